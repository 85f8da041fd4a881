/*
 * Lays out live-video seats as absolutely positioned tiles inside a frame. A LiveSeatAdapter holds
 * the VideoSlot list, and each change made here edits that list first and then notifies the
 * adapter. The adapter's SeatDispatcher calls back into an inner SeatObserver, which adds, moves
 * or removes the matching child views. Each child is found again by its tag, which subclasses set
 * to the slot's userID in createUserView. Slot geometry is multiplied by layoutWidth and
 * layoutHeight, which stay 0 until setLiveLayStyle runs, so that method must be called before
 * seats are added or every tile gets zero size.
 */
package com.za.consultation.live.group_chat_video;

import android.content.Context;
import android.database.Observable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.za.consultation.live.entity.VideoPosition;
import com.za.consultation.live.entity.VideoSlot;
import com.za.consultation.live.listener.LiveEventListener;
import com.za.consultation.live.widget.CaptureConfig;
import com.za.consultation.live.widget.TickListener;
import com.talreren.base.util.MemberList;

import java.util.Iterator;
import java.util.ListIterator;

public abstract class BaseVideoLiveLayout extends FrameLayout implements TickListener {

    private static final String TAG = BaseVideoLiveLayout.class.getSimpleName();

    /**
     * Owns the seat list; it is set only by the private setLiveAdapter, which only the constructor
     * calls, so it is non-null and never replaced for the view's lifetime.
     */
    protected LiveSeatAdapter adapter;
    /**
     * Kept as a field so setLiveAdapter can unregister the same instance from a previous adapter
     * before registering it on the new one.
     */
    protected SeatObserver observer;
    /**
     * Pixel size of the whole layout, copied from the capture style; slot coordinates are
     * multiplied by these, e.g. a width of 0.5 on 720 gives a 360-pixel tile.
     */
    protected int layoutWidth;
    protected int layoutHeight;


    public BaseVideoLiveLayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoLiveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseVideoLiveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list is empty here, so refreshSeats adds no views and createUserView is not called
        // while the subclass is still being constructed.
        setLiveAdapter(new LiveSeatAdapter(context));
    }

    /**
     * Must return a view tagged with the slot's userID as a Long, because the observer later finds
     * it with findViewWithTag(userId) to move or remove it.
     */
    protected abstract View createUserView(VideoSlot user, int maxUserCount);

    public VideoSlot findUser(long userId) {
        for (VideoSlot user : adapter.getUsers()) {
            if (user.userID == userId) {
                return user;
            }
        }
        return null;
    }

    public void removeUser(long userId) {
        Iterator<VideoSlot> userIterator = adapter.getUsers().iterator();
        while (userIterator.hasNext()) {
            VideoSlot next = userIterator.next();
            // The scan continues after a match, so every entry with this userID is removed and
            // each removal fires its own notification.
            if (next.userID == userId) {
                userIterator.remove();
                adapter.notifyUserRemoved(userId);
            }
        }
    }

    /**
     * The slot is in the list before updateUsers runs, so it takes its geometry from newSlots; a
     * layout-change notice for it finds no view yet and returns early. notifyUserAdded then builds
     * the view with the updated geometry. If updateUsers dropped the slot, onUserAdded finds no
     * match and adds nothing.
     */
    public void addUser(VideoSlot videoSlot, MemberList<VideoPosition> newSlots) {
        if (adapter.getUsers().add(videoSlot)) {
            updateUsers(newSlots);
            adapter.notifyUserAdded(videoSlot.userID, newSlots.size());
        }
    }

    public void setLiveLayStyle(CaptureConfig mCaptureConfig) {
        this.layoutWidth = mCaptureConfig.getStyle().width;
        this.layoutHeight = mCaptureConfig.getStyle().height;

        // Reuses the existing params, so the view must already have layout params (for example
        // from its parent), otherwise getLayoutParams returns null.
        ViewGroup.LayoutParams originLayoutParams = getLayoutParams();
        originLayoutParams.width = layoutWidth;
        originLayoutParams.height = layoutHeight;
        setLayoutParams(originLayoutParams);
    }

    public MemberList<VideoSlot> getUserSeat() {
        return adapter.getUsers();
    }

    private void setLiveAdapter(LiveSeatAdapter newAdapter) {
        if (adapter != null && observer != null) {
            adapter.removeObserver(observer);
        }
        this.adapter = newAdapter;
        if (newAdapter != null) {
            if (observer == null) {
                observer = new SeatObserver();
            }
            newAdapter.addObserver(observer);
            refreshSeats();
        }
    }

    private void refreshSeats() {
        removeAllViews();
        for (int i = 0; i < adapter.getUserCount(); i++) {
            View view = createUserView(adapter.getUsers().get(i), adapter.getUserCount());
            addView(view);
        }
    }

    /**
     * Empties the list without per-user notifications and removes the views directly. Passing true
     * also unregisters this layout's own observer, and nothing here registers it again, so later
     * add, remove or update calls change only the list.
     */
    public void clearSeats(boolean clearObservers) {
        if (adapter != null) {
            if (clearObservers) {
                adapter.clearObservers();
            }
            adapter.clearUsers();
            removeAllViews();
        }
    }

    private LiveEventListener.MemberListListener liveInfoListener;

    public void setLiveInfoListener(LiveEventListener.MemberListListener liveListener) {
        this.liveInfoListener = liveListener;
    }

    /**
     * Reconciles the list with newSlots: slots that newSlots does not contain are removed with a
     * notice, and slots whose position differs copy the new geometry and get a layout-change
     * notice.
     */
    public void updateUsers(MemberList<VideoPosition> newSlots) {
        ListIterator<VideoSlot> userListIterator = adapter.getUsers().listIterator();
        while (userListIterator.hasNext()) {
            VideoSlot oldSlot = userListIterator.next();
            if (!newSlots.contains(oldSlot)) {
                userListIterator.remove();
                adapter.notifyUserRemoved(oldSlot.userID);
                continue;
            }
            VideoPosition newSlot = newSlots.get(newSlots.indexOf(oldSlot));
            // 位置改变
            if (!oldSlot.isSamePosition(newSlot)) {
                // The slot is replaced through the iterator at the same index; after add the
                // cursor sits past it, so the loop moves to the next slot without revisiting it.
                // The list is updated before the notice because the observer reads the geometry
                // back from it.
                userListIterator.remove();
                oldSlot.x = newSlot.x;
                oldSlot.y = newSlot.y;
                oldSlot.z = newSlot.z;
                oldSlot.width = newSlot.width;
                oldSlot.height = newSlot.height;
                userListIterator.add(oldSlot);
                adapter.notifyLayoutChanged(oldSlot.userID, newSlots.size());
            }
        }
    }


    /**
     * Walks observers from last to first, so an observer that unregisters itself during its
     * callback does not shift the ones still to be called.
     */
    static class SeatDispatcher extends Observable<SeatObserver> {
        public void dispatchLayoutChanged(long userId, int maxUserCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onLayoutChanged(userId, maxUserCount);
            }
        }

        public void dispatchUserAdded(long userId, int maxUserCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onUserAdded(userId, maxUserCount);
            }
        }

        public void dispatchUserRemoved(long userId) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onUserRemoved(userId);
            }
        }
    }

    public abstract static class SeatObservable {
        private final SeatDispatcher dispatcher = new SeatDispatcher();

        public void notifyLayoutChanged(long userId, int maxUserCount) {
            this.dispatcher.dispatchLayoutChanged(userId, maxUserCount);
        }

        public void notifyUserRemoved(long userId) {
            this.dispatcher.dispatchUserRemoved(userId);
        }

        public void notifyUserAdded(long userId, int maxUserCount) {
            this.dispatcher.dispatchUserAdded(userId, maxUserCount);
        }

        public void addObserver(SeatObserver observer) {
            this.dispatcher.registerObserver(observer);
        }

        public void removeObserver(SeatObserver observer) {
            this.dispatcher.unregisterObserver(observer);
        }

        public void clearObservers() {
            this.dispatcher.unregisterAll();
        }
    }

    /**
     * An inner class, so its callbacks reach this layout's adapter, layout size and child views;
     * maxUserCount is only used on add, where it goes to createUserView.
     */
    public class SeatObserver {

        public void onLayoutChanged(long userId, int maxUserCount) {
            View unitView = findViewWithTag(userId);
            if (unitView == null) {
                return;
            }
            for (VideoSlot slot : adapter.getUsers()) {
                if (slot.userID == userId) {
                    FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
                            (int) Math.ceil(slot.width * layoutWidth),
                            (int) Math.ceil(slot.height * layoutHeight)
                    );
                    // The surface was added to its container with a fixed size, so it has to be
                    // resized along with the container.
                    if (slot.surfaceView != null) {
                        slot.surfaceView.setLayoutParams(new FrameLayout.LayoutParams(
                                (int) Math.ceil(slot.width * layoutWidth),
                                (int) Math.ceil(slot.height * layoutHeight)));
                    }
                    // Size rounds up and offset rounds down, so the tile always covers its exact
                    // span: x 0.25 and width 0.5 on 720 pixels give margin 180 and width 360.
                    containerLayoutParams.leftMargin = (int) Math.floor(slot.x * layoutWidth);
                    containerLayoutParams.topMargin = (int) Math.floor(slot.y * layoutHeight);
                    unitView.setLayoutParams(containerLayoutParams);
                }
            }
        }

        public void onUserAdded(long userId, int maxUserCount) {
            for (VideoSlot user : adapter.getUsers()) {
                if (user.userID == userId) {
                    View newView = createUserView(user, maxUserCount);
                    addView(newView);
                }
            }
        }

        public void onUserRemoved(long userId) {
            // Looks up the same Long tag that createUserView set.
            View userView = findViewWithTag(userId);
            removeView(userView);
        }


    }


}
