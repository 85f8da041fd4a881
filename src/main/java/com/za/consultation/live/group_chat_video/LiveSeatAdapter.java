/*
 * Holds the seat list for a BaseVideoLiveLayout and inherits the notify methods that drive its
 * observer. getUsers creates the list lazily, while getUserCount and clearUsers never create it.
 * Clearing keeps the same instance, so references obtained from getUserSeat stay valid.
 */
package com.za.consultation.live.group_chat_video;

import android.content.Context;

import com.za.consultation.live.entity.VideoSlot;
import com.talreren.base.util.MemberList;

public class LiveSeatAdapter extends BaseVideoLiveLayout.SeatObservable {

    private MemberList<VideoSlot> users;
    private Context context;

    public LiveSeatAdapter(Context context) {
        this.context = context;
    }

    public MemberList<VideoSlot> getUsers() {
        if (users != null) {
            return users;
        }
        users = new MemberList<>();
        return users;
    }

    public int getUserCount() {
        return users == null ? 0 : users.size();
    }

    public void clearUsers() {
        if (users != null) {
            users.clear();
        }
    }
}
