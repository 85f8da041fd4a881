/*
 * Shows a live voice-room panel: the host's avatar and title, a flexible grid of guest views, a
 * row of up to five audience avatars, and mic and voice buttons. Callers push data in through
 * bindHostInfo, bindGuests, mergeGuests, addUserItem and the update methods. User actions flow out
 * through UserPanelListener, with mic, voice and guest-info clicks queued on ActionChain.DEFAULT
 * behind a LoginGuard precondition. guestList and userViews together hold guest state, so
 * bindGuests must run before per-user updates can reach any view. Child views are found through
 * getChildView and kept in viewCache.
 */
package com.za.consultation.interactive.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.interactive.entity.AnchorInfo;
import com.za.consultation.interactive.entity.GuestInfo;
import com.za.consultation.interactive.viewmodel.InteractiveViewModel;
import com.za.consultation.live.entity.AudienceListResponse;
import com.za.consultation.live.widget.TickListener;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.MyBaseInfoCache;
import com.talreren.android.im.business.entity.ImResponse;
import com.talreren.base.ActivityManager;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.Precondition;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.log.Logger;
import com.talreren.widget.FlexBoxLayout;
import me.yintaibing.universaldrawable.UniversalDrawableFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TickListener so onTick can clear the speaking animations for a given user ID.
 */
public final class UserPanelView extends FrameLayout implements TickListener {

    /**
     * Single receiver for all panel events; setMListener and setUserPanelListener both write it,
     * and every callback path checks it for null before calling.
     */
    private UserPanelListener listener;


    /**
     * Only stored and returned through getMViewModel and setMViewModel; nothing in this view reads
     * it.
     */
    private InteractiveViewModel viewModel;
    /**
     * Maps each guest user ID to its VoiceMirUserInfoView and is rebuilt by bindGuests. The linked
     * map keeps guest order, and a repeated ID leaves only the last view in the map, though both
     * stay on screen.
     */
    private Map<Long, VoiceMirUserInfoView> userViews = new LinkedHashMap<>();
    /**
     * Holds the list last passed to bindGuests or adopted by mergeGuests by reference, so changes
     * made here to its items are visible to whoever passed it.
     */
    private ArrayList<GuestInfo> guestList;
    /**
     * The last non-null host passed to bindHostInfo; onTick compares tick IDs against it.
     */
    private AnchorInfo hostInfo;
    /**
     * Audience users, in the same order as the avatar views in lin_user_list_container.
     * addUserItem changes both together, so index i in one matches index i in the other.
     */
    private List<AudienceListResponse.AudienceUser> userList;

    /**
     * The last mic state given to updateMicIcon. The mic button reports its inverse but does not
     * change it.
     */
    private boolean micMuted;


    /**
     * Static accessor so the anonymous mic click action can read micMuted.
     */
    public static final boolean isMicMuted(UserPanelView view) {
        return view.micMuted;
    }

    public final InteractiveViewModel getMViewModel() {
        return viewModel;
    }

    public final void setMViewModel(InteractiveViewModel interactiveViewModel) {
        viewModel = interactiveViewModel;
    }

    /**
     * For the host's ID, shows and restarts the circle ripple around the host avatar. For any ID,
     * turns off the speaking state on that guest's view if one exists. Both checks run, so a host
     * who is also in userViews gets both.
     */
    @Override
    public void onTick(long l) {
        Logger.info("userID = " + l);
        AnchorInfo anchorInfo = hostInfo;
        if (anchorInfo != null) {
            if (l == anchorInfo.getUserID()) {
                CircleSpreadView circleSpreadView = (CircleSpreadView) getChildView(R.id.circleSpreadView);
                if (circleSpreadView != null) {
                    circleSpreadView.setVisibility(View.VISIBLE);
                }

                CircleSpreadView circleSpreadView2 = (CircleSpreadView) getChildView(R.id.circleSpreadView);
                if (circleSpreadView2 != null) {
                    circleSpreadView2.startSpread(false);
                }
            }
        }

        // The long argument is boxed to Long before the lookup, so it matches the keys put in by
        // bindGuests.
        Map userViews = this.userViews;
        VoiceMirUserInfoView voiceMirUserInfoView;
        if (userViews != null) {
            if ((voiceMirUserInfoView = (VoiceMirUserInfoView) userViews.get(l)) != null) {
                voiceMirUserInfoView.setSpeaking(false);
            }
        }
    }

    public UserPanelView(Context context) {
        super(context);
        this.initViews(context);
    }

    /**
     * Called from the constructor. The layout it inflates is what every getChildView lookup
     * searches, and it ends by putting the current user first in the avatar row.
     */
    public final void initViews(Context context) {
        userList = new ArrayList<>();

        LayoutInflater.from(context).inflate(R.layout.layout_user_panel_view, (ViewGroup) this, true);
        // This is the horizontal width left after four 74dp items and two 11dp margins, and it is
        // split over the three gaps between items. Example at 3 px per dp on a 1080 px screen:
        // 1080 - 888 - 66 = 126, so each gap is 42 px.
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(74.0F) * 4 - DensityUtils.dp2px(11.0F) * 2;
        ((FlexBoxLayout) getChildView(R.id.flexBoxLayout)).setHorizontalSpace((int) (1.0F * width / 3));
        ((FlexBoxLayout) getChildView(R.id.flexBoxLayout)).setVerticalSpace(DensityUtils.dp2px(6.0F));
        // Gives tv_host a gradient background from color_3DACFF to color_2D80FF with a 7dp corner
        // radius.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(R.color.color_3DACFF), ResourceUtils.getColor(R.color.color_2D80FF)).linearGradientOrientation(0).radius(DensityUtils.dp2px(7.0F)).asBackground((TextView) getChildView(R.id.tv_host));
        ((CircleSpreadView) getChildView(R.id.circleSpreadView)).setCircleColor(R.drawable.bg_circle_pink);
        ((CircleSpreadView) getChildView(R.id.circleSpreadView)).addCircles(1, DensityUtils.dp2px(54.0F));
        // On each click, the mic button queues an action that sends onMicToggled with the inverse
        // of micMuted. The icon changes only when a caller then calls updateMicIcon.
        ImageView voiceImageView = (ImageView) getChildView(R.id.iv_mic);
        if (voiceImageView != null) {
            ViewClickKt.clickWithTrigger((View) voiceImageView,
                    (Function1<? super View, Unit>) (new Function1() {
                        public Object invoke(Object view) {
                            this.onClick((View) view);
                            return Unit.INSTANCE;
                        }


                        public final void onClick(View it) {
                            // The action is added to ActionChain.DEFAULT with a LoginGuard
                            // precondition built from the top activity at click time, then runNext
                            // is called.
                            ActionChain.DEFAULT.getChain().addAction(new Action() {
                                public void call() {
                                    UserPanelView.UserPanelListener userPanelListener = UserPanelView.this.getMListener();
                                    if (userPanelListener != null) {
                                        userPanelListener.onMicToggled(!UserPanelView.isMicMuted(UserPanelView.this));
                                    }
                                }
                            }).addPrecondition((Precondition) (new LoginGuard(ActivityManager.getInstance().getTopActivity(), "xiaozulive"))).runNext();
                        }
                    }));
        }

        // The voice button's selected state is flipped when the queued action runs. onVoiceToggled
        // receives the state before the flip: true when the button had been selected.
        ImageView volumeImageView = (ImageView) getChildView(R.id.iv_voice);
        if (volumeImageView != null) {
            ViewClickKt.clickWithTrigger((View) volumeImageView,
                    (Function1<? super View, Unit>) (new Function1() {
                        public Object invoke(Object view) {
                            this.onClick((View) view);
                            return Unit.INSTANCE;
                        }

                        public final void onClick(View it) {
                            ActionChain.DEFAULT.getChain().addAction(new Action() {
                                public void call() {
                                    ImageView voiceView = (ImageView) UserPanelView.this.getChildView(R.id.iv_voice);
                                    if (voiceView.isSelected()) {
                                        ImageView iv_voice = (ImageView) UserPanelView.this.getChildView(R.id.iv_voice);
                                        iv_voice.setSelected(false);
                                        UserPanelListener userPanelListener = UserPanelView.this.getMListener();
                                        if (userPanelListener != null) {
                                            userPanelListener.onVoiceToggled(true);
                                        }
                                    } else {
                                        ImageView iv_voice = (ImageView) UserPanelView.this.getChildView(R.id.iv_voice);
                                        iv_voice.setSelected(true);
                                        UserPanelListener userPanelListener = UserPanelView.this.getMListener();
                                        if (userPanelListener != null) {
                                            userPanelListener.onVoiceToggled(false);
                                        }

                                    }
                                }
                            }).addPrecondition((Precondition) (new LoginGuard(ActivityManager.getInstance().getTopActivity(), "xiaozulive"))).runNext();
                        }
                    }));
        }

        // Builds an audience entry for the current user from MyBaseInfoCache and inserts it at the
        // front of the avatar row.
        AudienceListResponse.AudienceUser audienceUser = new AudienceListResponse.AudienceUser();
        audienceUser.userId = MyBaseInfoCache.getInstance().getUserId();
        audienceUser.avatar = MyBaseInfoCache.getInstance().getAvatar();
        audienceUser.nickname = MyBaseInfoCache.getInstance().getNickName();
        addUserItem(audienceUser, true);
    }

    /**
     * Stores the mic state and swaps the icon; micMuted changes only here.
     */
    public final void updateMicIcon(boolean isMicMuted) {
        this.micMuted = isMicMuted;
        ImageView imageView;
        if (this.micMuted) {
            imageView = (ImageView) this.getChildView(R.id.iv_mic);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_all_mic_close);
            }
        } else {
            imageView = (ImageView) this.getChildView(R.id.iv_mic);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_all_mic_open);
            }
        }

    }

    /**
     * Adds one avatar to the audience row, at the front when add is true and at the end otherwise.
     * It skips users already present by userId, and does nothing when the container is missing or
     * the user is null.
     */
    public final void addUserItem(AudienceListResponse.AudienceUser audienceUser, boolean add) {
        LinearLayout linearLayout = (LinearLayout) getChildView(R.id.lin_user_list_container);
        if (linearLayout != null) {
            if (((Boolean) containsUser(audienceUser)).booleanValue()) {
                return;
            } else {
                if (audienceUser != null) {
                    if (userList == null) {
                        userList = new ArrayList<>();
                    }

                    List list = userList;
                    // At most five avatars: the one after the first gives way
                    if (((list != null ? Integer.valueOf(list.size()) : null)).intValue() >= 5) {
                        // Worked case: with [A,B,C,D,E] and F added at the front, B is dropped and
                        // the row becomes [F,A,C,D,E]; appending F instead gives [A,C,D,E,F].
                        linearLayout.removeViewAt(1);
                        list.remove(1);
                    }

                    // This view is passed as parent only for layout params; attachToRoot is false,
                    // so the item is placed only by the addView calls below.
                    View itemView =
                            LayoutInflater.from(getContext()).inflate(R.layout.room_user_item, (ViewGroup) this, false);
                    ImageView imageView = (ImageView) itemView.findViewById(com.za.consultation.live.R.id.iv_avatar);
                    ImageDisplayUtils.displayAvatar(imageView, audienceUser.avatar);

                    if (add) {
                        linearLayout.addView(itemView, 0);
                        if (list != null) {
                            list.add(0, audienceUser);
                        }
                    } else {
                        linearLayout.addView(itemView);
                        if (list != null) {
                            list.add(audienceUser);
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear scan that compares userId only; a null user, null list or empty list all give false.
     */
    public final boolean containsUser(AudienceListResponse.AudienceUser audienceUser) {
        boolean found;
        if (audienceUser == null) {
            return false;
        } else {
            List users = userList;
            if (users != null) {
                if (users.isEmpty()) {
                    return false;
                }

                Iterator iterator = users.iterator();

                while (iterator.hasNext()) {
                    AudienceListResponse.AudienceUser user = (AudienceListResponse.AudienceUser) iterator.next();
                    if (user.userId == audienceUser.userId) {
                        return true;
                    }
                }

                found = false;
            } else {
                found = false;
            }

            return found;
        }
    }

    /**
     * A null host is ignored and leaves the previous hostInfo in place. Otherwise this fills the
     * avatar, name and title, and shows the mic button only when the host's user ID equals the
     * current user's ID from MyBaseInfoCache.
     */
    public final void bindHostInfo(final AnchorInfo info) {
        if (info != null) {
            hostInfo = info;

            ImageDisplayUtils.displayAvatar((ImageView) getChildView(R.id.iv_host),
                    ImageUrlUtils.centerCropSquareUrl(info.getAvatar(), 50));
            TextView textView = (TextView) getChildView(R.id.tv_teacher_name);
            if (textView != null) {
                textView.setText(info.getNickname());
            }

            textView = (TextView) getChildView(R.id.tv_teacher_desc);
            if (textView != null) {
                textView.setText(info.getTitle());
            }

            long userID = info.getUserID();
            if (userID == MyBaseInfoCache.getInstance().getUserId()) {
                ImageView imageView = (ImageView) getChildView(R.id.iv_mic);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            } else {
                ImageView imageView = (ImageView) getChildView(R.id.iv_mic);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Replaces all guest views: clears the grid and userViews, then creates one
     * VoiceMirUserInfoView per guest in list order. Passing null or an empty list leaves the grid
     * empty and sets guestList to the argument.
     */
    public final void bindGuests(final ArrayList<GuestInfo> guests) {
        guestList = guests;
        FlexBoxLayout flexBox = (FlexBoxLayout) getChildView(R.id.flexBoxLayout);
        if (flexBox != null) {
            flexBox.removeAllViews();
        }

        Map map = (Map) userViews;
        if (map != null) {
            map.clear();
        }

        if (guests != null) {
            if (!guests.isEmpty()) {
                int count = guests.size();

                for (int index = 0; index < count; ++index) {
                    // The ObjectRef holds this iteration's guest, so the ItemClickHandler built
                    // for this view reports the right entry.
                    final Ref.ObjectRef entity = new Ref.ObjectRef();
                    entity.element = guests.get(index);
                    Context context = this.getContext();
                    VoiceMirUserInfoView voiceMirUserInfoView = new VoiceMirUserInfoView(context);
                    // Selecting a user inside the guest view goes through ActionChain with a
                    // LoginGuard precondition and ends in onUserInfoClick. A click on the whole
                    // view goes through ItemClickHandler to onUserItemClick instead.
                    voiceMirUserInfoView.setVoiceMirUserInfoViewListener(new VoiceMirUserInfoView.VoiceMirUserInfoViewListener() {
                        @Override
                        public void onUserSelected(GuestInfo guest) {
                            ActionChain.DEFAULT.getChain().addAction(new Action() {
                                public void call() {
                                    UserPanelView.UserPanelListener userPanelListener = UserPanelView.this.getMListener();
                                    if (userPanelListener != null) {
                                        userPanelListener.onUserInfoClick(guest);
                                    }
                                }
                            }).addPrecondition((Precondition) (new LoginGuard(ActivityManager.getInstance().getTopActivity(), "xiaozulive"))).runNext();
                        }
                    });
                    voiceMirUserInfoView.bindUser(index, (GuestInfo) entity.element);
                    // Registering the view by user ID lets onTick, setUserSpeaking,
                    // updateUserState and updateUserInfo reach it later.
                    userViews.put(guests.get(index).getUserID(), voiceMirUserInfoView);
                    View child = voiceMirUserInfoView;
                    ViewClickKt.clickWithTrigger(child,
                            (Function1<? super View, Unit>) (new ItemClickHandler(entity, this)));
                    FlexBoxLayout flexBoxLayout = (FlexBoxLayout) this.getChildView(R.id.flexBoxLayout);
                    flexBoxLayout.addView((View) voiceMirUserInfoView);
                }
            }
        }
    }

    /**
     * Returns a new list of guest IDs in guestList order, or an empty list when no guests are
     * bound.
     */
    public final List<Long> getAllGuestUserID() {
        ArrayList ids = new ArrayList();
        ArrayList guests = guestList;
        if (guests != null) {
            if (!guests.isEmpty()) {
                Iterator iterator = ((Iterable) guests).iterator();

                while (iterator.hasNext()) {
                    GuestInfo guest = (GuestInfo) iterator.next();
                    ids.add(guest.getUserID());
                }
            }
        }

        return ids;
    }

    public final UserPanelListener getMListener() {
        return listener;
    }

    public final void setMListener(UserPanelListener userPanelListener) {
        listener = userPanelListener;
    }

    /**
     * Same effect as setMListener.
     */
    public final void setUserPanelListener(UserPanelListener listener) {
        this.listener = listener;
    }

    /**
     * Updates mic flags on guests already held, without rebuilding views. With no list yet, the
     * argument is adopted as guestList but no views are created. Otherwise each incoming guest is
     * matched to the first held guest with the same ID, and incoming guests with no match are
     * ignored.
     */
    public final void mergeGuests(ArrayList<GuestInfo> guests) {
        if (guests != null) {
            ArrayList guestList = this.guestList;
            if (guestList == null) {
                this.guestList = guests;
            } else if (guestList != null) {
                Iterator newIterator = guests.iterator();

                while (true) {
                    while (true) {
                        if (!newIterator.hasNext()) {
                            return;
                        }

                        GuestInfo newItem = (GuestInfo) newIterator.next();
                        Iterator oldIterator = ((Iterable) guestList).iterator();

                        while (oldIterator.hasNext()) {
                            GuestInfo oldItem = (GuestInfo) oldIterator.next();
                            if (newItem.getUserID() == oldItem.getUserID()) {
                                oldItem.setMicrophonePrivate(newItem.isMicrophonePrivate());
                                oldItem.setMicrophonePublic(newItem.isMicrophonePublic());
                                // Speaking is shown only when both copied mic flags are true.
                                // Example: held guest 7 has private true and public false;
                                // incoming guest 7 has both true, so this calls setUserSpeaking(7,
                                // true).
                                this.setUserSpeaking(oldItem.getUserID(), oldItem.isMicrophonePrivate() && oldItem.isMicrophonePublic());
                                break;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Sets the online flag on the first guest with the user's ID, then passes the user and flag to
     * that guest's view. A null user is ignored.
     */
    public final void updateUserState(ImResponse.ResponseUser user, boolean isOnline) {
        if (user != null) {
            ArrayList guests = this.guestList;
            Iterator iterator;
            if (guests != null) {
                if (!((Collection) guests).isEmpty()) {
                    iterator = ((Iterable) guests).iterator();

                    while (iterator.hasNext()) {
                        GuestInfo guest = (GuestInfo) iterator.next();
                        if (guest.getUserID() == user.userID) {
                            guest.setOnline(isOnline);
                            break;
                        }
                    }
                }
            }

            Map map = this.userViews;
            if (map != null) {
                if (!map.isEmpty()) {
                    VoiceMirUserInfoView voiceMirUserInfoView = (VoiceMirUserInfoView) map.get(user.userID);
                    if (voiceMirUserInfoView != null) {
                        voiceMirUserInfoView.showUser(user, isOnline);
                    }
                }
            }

        }
    }

    /**
     * The selected state of iv_voice is read as voice on; with no such view it reports true.
     */
    public final boolean isVoiceOn() {
        ImageView voiceImageView = (ImageView) this.getChildView(R.id.iv_voice);
        return voiceImageView == null || voiceImageView.isSelected();
    }

    /**
     * Scans every entry rather than calling get, but map keys are unique, so at most one view is
     * changed.
     */
    public final void setUserSpeaking(long userID, boolean isSpeaking) {
        Map map = this.userViews;
        if (map != null) {
            if (!map.isEmpty()) {
                Iterator it = ((Iterable) map.entrySet()).iterator();
                while (it.hasNext()) {
                    Map.Entry item = (Map.Entry) it.next();
                    long itUserId = ((Number) item.getKey()).longValue();
                    VoiceMirUserInfoView voiceMirUserInfoView = (VoiceMirUserInfoView) item.getValue();
                    if (itUserId == userID && voiceMirUserInfoView != null) {
                        voiceMirUserInfoView.setMicSpeaking(isSpeaking);
                    }
                }
            }
        }
    }

    /**
     * Sets the room nickname on the first guest whose ID matches and the username on that guest's
     * view; a null ID does nothing.
     */
    public final void updateUserInfo(Long userID, String userName) {
        if (userID != null) {
            long longValue = ((Number) userID).longValue();
            ArrayList list = this.guestList;
            if (list != null) {
                if (!list.isEmpty()) {
                    Iterator it = ((Iterable) list).iterator();

                    // The inner do-while stops at the first matching guest, or sets guestInfo to
                    // null when none matches; the outer loop always runs once.
                    while (true) {
                        GuestInfo guestInfo;
                        do {
                            if (!it.hasNext()) {
                                guestInfo = null;
                                break;
                            }

                            guestInfo = (GuestInfo) it.next();
                        } while (guestInfo.getUserID() != longValue);

                        if (guestInfo != null) {
                            guestInfo.setRoomNickname(userName);
                        }
                        break;
                    }
                }
            }

            Map map = this.userViews;
            if (map != null) {
                if (!map.isEmpty()) {
                    VoiceMirUserInfoView voiceMirUserInfoView = (VoiceMirUserInfoView) map.get(longValue);
                    if (voiceMirUserInfoView != null) {
                        voiceMirUserInfoView.setUsername(userName);
                    }
                }
            }

        }
    }


    /**
     * Looks each ID up once and caches the result. A cached null reads back as null, so IDs that
     * are not found are looked up again on every call.
     */
    public View getChildView(int id) {
        if (viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Events the panel sends out: mic and voice button clicks, a selection inside a guest view,
     * and a click on a whole guest view.
     */
    public interface UserPanelListener {
        void onMicToggled(boolean isOn);

        void onVoiceToggled(boolean isOn);

        void onUserInfoClick(GuestInfo guestInfo);

        void onUserItemClick(GuestInfo guestInfo);
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Created on first use in getChildView; maps view IDs to the views found for them.
     */
    private HashMap viewCache;

    /**
     * Has no members; it exists only behind the static Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
