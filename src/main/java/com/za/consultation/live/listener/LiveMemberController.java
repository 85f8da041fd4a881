/*
 * Live controller base that also keeps a member list of video positions. findMember scans it in
 * order and returns the first entry with the given userID, or null when none matches, including
 * when the list is empty.
 */
package com.za.consultation.live.listener;

import android.content.Context;

import com.za.consultation.live.entity.VideoPosition;
import com.za.consultation.live.widget.TickListener;
import com.talreren.base.util.MemberList;

public abstract class LiveMemberController<TLiveLayout extends TickListener> extends BaseLiveController {
    protected MemberList<VideoPosition> members = new MemberList<>();
    protected TLiveLayout liveLayout2;
    public LiveMemberController(Context context) {
        super(context);
    }

    public VideoPosition findMember(long userId) {
        for(VideoPosition v : members) {
            if (v.userID == userId) {
                return v;
            }
        }
        return null;
    }
}
