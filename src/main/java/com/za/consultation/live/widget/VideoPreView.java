/*
 * Renders the pre-live or on-mic overlay of a video room inside a FrameLayout inflated from
 * video_pre_view, switching its sub-panels only by visibility. Callers set the host uid and
 * microphone permission, then push seat lists through updateMicLayout, which takes one of three
 * paths: host not seated, logged-in user is the host, or logged-in user is a viewer. Each path
 * compares seat user ids with hostUid and the cached current user id and toggles the no-host,
 * no-guest and has-guest panels plus the request, blur and top up-mic buttons. Button taps go to a
 * single VideoPreViewListener, and every child lookup goes through findCachedView's id map.
 */
package com.za.consultation.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.live.entity.MicSeatResponse;
import com.za.consultation.live.entity.VideoPosition;
import com.talreren.MyBaseInfoCache;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.MemberList;
import com.talreren.base.util.ResourceUtils;
import com.talreren.widget.DrawableCenterTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Collection;
import java.util.HashMap;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public final class VideoPreView extends FrameLayout {
    private int mode = 1;
    /**
     * When false, both guest panels are forced GONE at the end of each seat update, and the host's
     * no-host title uses the not-allowed text.
     */
    private boolean allowMicrophone = true;
    /**
     * Uid of the room's host, 0 until setHostUid runs; compared with each seat's userID and with
     * the logged-in user id to choose the layout path.
     */
    private long hostUid;
    /**
     * Starts true; each tap on tv_blur flips it, and the new value goes to onBlurChanged.
     */
    private boolean blurEnabled = true;

    /**
     * Whether the viewer has a pending mic request; while true, updateRequestViews shows
     * tv_request_des instead of tv_up_mic.
     */
    private boolean micRequested;
    /**
     * Single receiver for all button events; may be null, and every call site checks it before
     * invoking.
     */
    private VideoPreViewListener listener;
    // Views looked up by id, kept so findViewById runs once per id
    private HashMap<Integer, View> viewCache;

    /**
     * Callbacks raised by the buttons: tv_up_mic and the host's no-host button give onUpMicClick,
     * tv_top_up_mic gives onTopUpMicClick, the blur toggle gives onBlurChanged with the new state,
     * and a viewer's no-host button gives onAttentionClick.
     */
    public interface VideoPreViewListener {
        void onUpMicClick();

        void onTopUpMicClick();

        void onBlurChanged(boolean enabled);

        void onAttentionClick();
    }

    /**
     * Both constructors inflate the layout and wire the buttons at once, so the listener, host uid
     * and flags can be set any time afterwards.
     */
    public VideoPreView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Set only through setRequestMicState, which updateMicLayout also calls to clear it when the
     * host leaves.
     */
    public final boolean isMicRequested() {
        return micRequested;
    }

    /**
     * Stores the flag and refreshes only the up-mic and request-description pair; other panels
     * keep their current visibility.
     */
    public final void setRequestMicState(boolean micRequested) {
        this.micRequested = micRequested;
        updateRequestViews();
    }

    /**
     * Entry point for each seat update. A null seat list leaves everything unchanged. If hostUid
     * is not among the seats, the pending request is cleared first and the no-host panel is shown,
     * skipping the seat panels. Otherwise the host or viewer path is chosen by comparing hostUid
     * with the logged-in user id, so setHostUid must run first; while hostUid is still 0 a seated
     * host is found only if some seat has userID 0.
     */
    public final void updateMicLayout(MicSeatResponse micLayoutEntity, Boolean isAttention) {
        MemberList<VideoPosition> micSeats = micLayoutEntity.micSeats;
        if (micSeats != null) {
            if (!isHostOnMic(micSeats)) {
                setRequestMicState(false);
                updateNoHostView(isAttention);
                return;
            }
            if (hostUid == MyBaseInfoCache.getInstance().getUserId()) {
                updateHostSeats(micSeats);
            } else {
                updateGuestSeats(micSeats);
            }
        }
    }


    /**
     * Only viewers get the attention button restyled; for the host that same button serves as the
     * up-mic button and is left alone. A null flag is ignored.
     */
    public final void updateAttention(Boolean isAttention) {
        if (isAttention == null) {
            return;
        }
        boolean attention = isAttention.booleanValue();
        if (hostUid != MyBaseInfoCache.getInstance().getUserId()) {
            updateAttentionButton(attention);
        }
    }

    /**
     * Shown when the host is not seated. A new click handler is attached on every call; it
     * compares hostUid with the current user at tap time, so the host gets onUpMicClick and a
     * viewer gets onAttentionClick.
     */
    private final void updateNoHostView(Boolean isAttention) {
        View includ_no_host_view = findCachedView(R.id.includ_no_host_view);
        TextView textView = (TextView) findCachedView(R.id.tv_no_host_operate);
        if (includ_no_host_view != null) {
            includ_no_host_view.setVisibility(View.VISIBLE);
        }
        if (textView != null) {
            ViewClickKt.clickWithTrigger(textView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    if (hostUid == MyBaseInfoCache.getInstance().getUserId()) {
                        if (listener != null) {
                            listener.onUpMicClick();
                        }
                    } else {
                        if (listener != null) {
                            listener.onAttentionClick();
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }
        // The host sees a title chosen by allowMicrophone and an up-mic label on a gradient pill;
        // a viewer sees the follow prompt and an attention button styled from isAttention, which
        // stays as it was when isAttention is null.
        if (hostUid == MyBaseInfoCache.getInstance().getUserId()) {
            if (allowMicrophone) {
                TextView tv_no_host_title = (TextView) findCachedView(R.id.tv_no_host_title);
                if (tv_no_host_title != null) {
                    tv_no_host_title.setText(ResourceUtils.getString(R.string.video_allow_mic_room));
                }
            } else {
                TextView tv_no_host_title = (TextView) findCachedView(R.id.tv_no_host_title);
                if (tv_no_host_title != null) {
                    tv_no_host_title.setText(ResourceUtils.getString(R.string.video_not_allow_mic_room));
                }
            }
            TextView tv_no_host_operate = (TextView) findCachedView(R.id.tv_no_host_operate);
            if (tv_no_host_operate != null) {
                tv_no_host_operate.setText(ResourceUtils.getString(R.string.video_up_mic_direct));
            }
            // The background is rebuilt here because updateAttentionButton may have replaced it
            // with the grey followed style earlier.
            UniversalDrawableFactory.createStateless().shape(1).strokeWidth(DensityUtils.dp2px(1.0f)).fillMode(2).linearGradientOrientation(0).colorGradient(ResourceUtils.getColor(R.color.color_ff9070), ResourceUtils.getColor(R.color.color_f94139)).colorStroke(ResourceUtils.getColor(com.za.consultation.live.R.color.white)).radius(DensityUtils.dp2px((float) 20.0f)).asBackground((TextView) findCachedView(R.id.tv_no_host_operate));
        } else {
            TextView tv_no_host_title2 = (TextView) findCachedView(R.id.tv_no_host_title);
            if (tv_no_host_title2 != null) {
                tv_no_host_title2.setText(ResourceUtils.getString(R.string.live_not_start_attention_teacher));
            }
            if (isAttention != null) {
                updateAttentionButton(isAttention.booleanValue());
            }
        }
    }

    /**
     * Followed state uses grey text on a flat light fill; not followed uses white text on the same
     * orange-to-red gradient the host's button gets.
     */
    private final void updateAttentionButton(boolean isAttention) {
        if (isAttention) {
            TextView tv_no_host_operate = (TextView) findCachedView(R.id.tv_no_host_operate);
            if (tv_no_host_operate != null) {
                tv_no_host_operate.setText(ResourceUtils.getString(R.string.video_attentioned));
            }
            TextView tv_no_host_operate2 = (TextView) findCachedView(R.id.tv_no_host_operate);
            if (tv_no_host_operate2 != null) {
                tv_no_host_operate2.setTextColor(ResourceUtils.getColor(com.za.consultation.live.R.color.color_999999));
            }
            // Both gradient stops are color_F4F4F4, so the followed button ends up with a flat
            // fill.
            UniversalDrawableFactory.createStateless().shape(1).strokeWidth(DensityUtils.dp2px(1.0f)).fillMode(2).linearGradientOrientation(0).colorGradient(ResourceUtils.getColor(com.za.consultation.R.color.color_F4F4F4), ResourceUtils.getColor(R.color.color_F4F4F4)).colorStroke(ResourceUtils.getColor(com.za.consultation.live.R.color.white)).radius(DensityUtils.dp2px((float) 20.0f)).asBackground((TextView) findCachedView(R.id.tv_no_host_operate));
        } else {
            TextView tv_no_host_operate3 = (TextView) findCachedView(R.id.tv_no_host_operate);
            if (tv_no_host_operate3 != null) {
                tv_no_host_operate3.setText(ResourceUtils.getString(R.string.video_attention));
            }
            TextView tv_no_host_operate22 = (TextView) findCachedView(R.id.tv_no_host_operate);
            if (tv_no_host_operate22 != null) {
                tv_no_host_operate22.setTextColor(ResourceUtils.getColor(com.za.consultation.live.R.color.white));
            }
            UniversalDrawableFactory.createStateless().shape(1).strokeWidth(DensityUtils.dp2px(1.0f)).fillMode(2).linearGradientOrientation(0).colorGradient(ResourceUtils.getColor(com.za.consultation.R.color.color_ff9070), ResourceUtils.getColor(R.color.color_f94139)).colorStroke(ResourceUtils.getColor(com.za.consultation.live.R.color.white)).radius(DensityUtils.dp2px((float) 20.0f)).asBackground((TextView) findCachedView(R.id.tv_no_host_operate));
        }
    }

    /**
     * True when any seat's userID equals hostUid; an empty list returns false before the loop. The
     * loop visits every seat instead of stopping at the first match, which gives the same answer.
     */
    private final boolean isHostOnMic(MemberList<VideoPosition> micSeats) {
        boolean found = false;
        if (CollectionUtils.isEmpty((Collection) micSeats)) {
            return false;
        }
        for (VideoPosition videoPosition : micSeats) {
            if (videoPosition.userID == this.hostUid) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Viewer path with the host seated. hasGuest means some seat belongs to someone other than the
     * host; hasMe means the logged-in user holds a seat. For example seats for the host, this user
     * and one more give hasGuest and hasMe both true with 3 seats, so the blur button, top up-mic
     * button and poster all show.
     */
    private final void updateGuestSeats(MemberList<VideoPosition> micSeats) {
        View includ_no_host_view = findCachedView(R.id.includ_no_host_view);
        if (includ_no_host_view != null) {
            includ_no_host_view.setVisibility(View.GONE);
        }
        TextView tv_blur_tips = (TextView) findCachedView(R.id.tv_blur_tips);
        if (tv_blur_tips != null) {
            tv_blur_tips.setVisibility(View.VISIBLE);
        }
        boolean hasGuest = false;
        boolean hasMe = false;
        for (VideoPosition seat : micSeats) {
            if (seat.userID != hostUid) {
                hasGuest = true;
            }
        }
        for (VideoPosition seat2 : micSeats) {
            long userId = seat2.userID;
            if (userId == MyBaseInfoCache.getInstance().getUserId()) {
                hasMe = true;
            }
        }
        // The request pair is refreshed from micRequested alone; hasMe plays no part in it.
        updateRequestViews();
        if (hasGuest) {
            View includ_no_guest_view = findCachedView(R.id.includ_no_guest_view);
            if (includ_no_guest_view != null) {
                includ_no_guest_view.setVisibility(View.GONE);
            }
        } else {
            View includ_no_guest_view = findCachedView(R.id.includ_no_guest_view);
            if (includ_no_guest_view != null) {
                includ_no_guest_view.setVisibility(View.VISIBLE);
            }
        }
        if (hasGuest) {
            View includ_has_guest_view = findCachedView(R.id.includ_has_guest_view);
            if (includ_has_guest_view != null) {
                includ_has_guest_view.setVisibility(View.VISIBLE);
            }
            // Only a seated viewer gets the blur and top up-mic controls; the poster appears once
            // more than two seats are taken, such as host plus two guests.
            if (hasMe) {
                TextView tv_blur = (TextView) findCachedView(R.id.tv_blur);
                if (tv_blur != null) {
                    tv_blur.setVisibility(View.VISIBLE);
                }
                DrawableCenterTextView tv_top_up_mic = (DrawableCenterTextView) findCachedView(R.id.tv_top_up_mic);
                if (tv_top_up_mic != null) {
                    tv_top_up_mic.setVisibility(View.VISIBLE);
                }
                if (micSeats.size() > 2) {
                    ImageView iv_has_poster2 = (ImageView) findCachedView(R.id.iv_has_poster);
                    if (iv_has_poster2 != null) {
                        iv_has_poster2.setVisibility(View.VISIBLE);
                    }
                } else {
                    ImageView iv_has_poster3 = (ImageView) findCachedView(R.id.iv_has_poster);
                    if (iv_has_poster3 != null) {
                        iv_has_poster3.setVisibility(View.GONE);
                    }
                }
            } else {
                TextView tv_blur2 = (TextView) findCachedView(R.id.tv_blur);
                if (tv_blur2 != null) {
                    tv_blur2.setVisibility(View.GONE);
                }
                DrawableCenterTextView tv_top_up_mic2 = (DrawableCenterTextView) findCachedView(R.id.tv_top_up_mic);
                if (tv_top_up_mic2 != null) {
                    tv_top_up_mic2.setVisibility(View.GONE);
                }
                // An unseated viewer sees the has-guest panel only with more than two seats; with
                // exactly host plus one guest, the panel made VISIBLE above is hidden again here.
                if (micSeats.size() > 2) {
                    ImageView iv_has_poster4 = (ImageView) findCachedView(R.id.iv_has_poster);
                    if (iv_has_poster4 != null) {
                        iv_has_poster4.setVisibility(View.VISIBLE);
                    }
                    View includ_has_guest_view2 = findCachedView(R.id.includ_has_guest_view);
                    if (includ_has_guest_view2 != null) {
                        includ_has_guest_view2.setVisibility(View.VISIBLE);
                    }
                } else {
                    ImageView iv_has_poster5 = (ImageView) findCachedView(R.id.iv_has_poster);
                    if (iv_has_poster5 != null) {
                        iv_has_poster5.setVisibility(View.GONE);
                    }
                    View includ_has_guest_view3 = findCachedView(R.id.includ_has_guest_view);
                    if (includ_has_guest_view3 != null) {
                        includ_has_guest_view3.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            View includ_has_guest_view4 = findCachedView(R.id.includ_has_guest_view);
            if (includ_has_guest_view4 != null) {
                includ_has_guest_view4.setVisibility(View.GONE);
            }
        }
        // Runs last so that a disabled microphone overrides every panel visibility chosen above.
        if (!this.allowMicrophone) {
            View includ_no_guest_view3 = findCachedView(R.id.includ_no_guest_view);
            if (includ_no_guest_view3 != null) {
                includ_no_guest_view3.setVisibility(View.GONE);
            }
            View includ_has_guest_view5 = findCachedView(R.id.includ_has_guest_view);
            if (includ_has_guest_view5 != null) {
                includ_has_guest_view5.setVisibility(View.GONE);
            }
        }
    }

    /**
     * After this call exactly one of tv_up_mic and tv_request_des is visible, picked by
     * micRequested. The early returns only end the method once both views of that branch are set.
     */
    private final void updateRequestViews() {
        if (this.micRequested) {
            TextView tv_up_mic = (TextView) findCachedView(R.id.tv_up_mic);
            if (tv_up_mic != null) {
                tv_up_mic.setVisibility(View.GONE);
            }
            TextView tv_request_des = (TextView) findCachedView(R.id.tv_request_des);
            if (tv_request_des != null) {
                tv_request_des.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        TextView tv_up_mic2 = (TextView) findCachedView(R.id.tv_up_mic);
        if (tv_up_mic2 != null) {
            tv_up_mic2.setVisibility(View.VISIBLE);
        }
        TextView tv_request_des2 = (TextView) findCachedView(R.id.tv_request_des);
        if (tv_request_des2 != null) {
            tv_request_des2.setVisibility(View.GONE);
        }
    }

    /**
     * Host path. The host never gets the request, blur or top up-mic controls, and tv_request_des
     * is reused for the no-one-on-mic text, visible only while no guest is seated.
     */
    private final void updateHostSeats(MemberList<VideoPosition> micSeats) {
        View includ_no_host_view = findCachedView(R.id.includ_no_host_view);
        if (includ_no_host_view != null) {
            includ_no_host_view.setVisibility(View.GONE);
        }
        boolean hasGuest = false;
        for (VideoPosition seat : micSeats) {
            if (seat.userID != hostUid) {
                hasGuest = true;
            }
        }
        TextView tv_up_mic = (TextView) findCachedView(R.id.tv_up_mic);
        if (tv_up_mic != null) {
            tv_up_mic.setVisibility(View.GONE);
        }
        TextView tv_blur = (TextView) findCachedView(R.id.tv_blur);
        if (tv_blur != null) {
            tv_blur.setVisibility(View.GONE);
        }
        DrawableCenterTextView tv_top_up_mic = (DrawableCenterTextView) findCachedView(R.id.tv_top_up_mic);
        if (tv_top_up_mic != null) {
            tv_top_up_mic.setVisibility(View.GONE);
        }
        TextView tv_request_des = (TextView) findCachedView(R.id.tv_request_des);
        if (tv_request_des != null) {
            tv_request_des.setText(ResourceUtils.getString(R.string.video_no_people_on_mic));
        }
        TextView textView = (TextView) findCachedView(R.id.tv_blur_tips);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        if (hasGuest) {
            TextView textView2 = (TextView) findCachedView(R.id.tv_request_des);
            if (textView2 != null) {
                textView2.setVisibility(View.GONE);
            }
        } else {
            TextView textView3 = (TextView) findCachedView(R.id.tv_request_des);
            if (textView3 != null) {
                textView3.setVisibility(View.VISIBLE);
            }
        }
        if (hasGuest) {
            View includ_no_guest_view3 = findCachedView(R.id.includ_no_guest_view);
            if (includ_no_guest_view3 != null) {
                includ_no_guest_view3.setVisibility(View.GONE);
            }
            View includ_has_guest_view = findCachedView(R.id.includ_has_guest_view);
            if (includ_has_guest_view != null) {
                includ_has_guest_view.setVisibility(View.VISIBLE);
            }
            // Same more-than-two-seats poster rule as the viewer path; with the host alone
            // hasGuest is false and the no-guest panel shows instead.
            if (micSeats.size() > 2) {
                ImageView iv_has_poster2 = (ImageView) findCachedView(R.id.iv_has_poster);
                if (iv_has_poster2 != null) {
                    iv_has_poster2.setVisibility(View.VISIBLE);
                }
            } else {
                ImageView iv_has_poster3 = (ImageView) findCachedView(R.id.iv_has_poster);
                if (iv_has_poster3 != null) {
                    iv_has_poster3.setVisibility(View.GONE);
                }
            }
        } else {
            View includ_no_guest_view4 = findCachedView(R.id.includ_no_guest_view);
            if (includ_no_guest_view4 != null) {
                includ_no_guest_view4.setVisibility(View.VISIBLE);
            }
            View includ_has_guest_view2 = findCachedView(R.id.includ_has_guest_view);
            if (includ_has_guest_view2 != null) {
                includ_has_guest_view2.setVisibility(View.GONE);
            }
        }
        // Applied last, as on the viewer path, so a disabled microphone hides both guest panels
        // whatever was set above.
        if (!this.allowMicrophone) {
            View includ_no_guest_view5 = findCachedView(R.id.includ_no_guest_view);
            if (includ_no_guest_view5 != null) {
                includ_no_guest_view5.setVisibility(View.GONE);
            }
            View includ_has_guest_view3 = findCachedView(R.id.includ_has_guest_view);
            if (includ_has_guest_view3 != null) {
                includ_has_guest_view3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates into this view itself, then sizes the guest panels from screen width: the no-guest
     * panel gets half the width, the has-guest panel half the width and a quarter of it as height,
     * so a 1080 wide screen gives 540 by 270. The params are edited in place and set back so the
     * new size takes effect.
     */
    private final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_pre_view, this, true);
        View noGuestView = findCachedView(R.id.includ_no_guest_view);
        ViewGroup.LayoutParams noGuestViewLayoutParams = noGuestView != null ? noGuestView.getLayoutParams() : null;
        if (noGuestViewLayoutParams != null) {
            noGuestViewLayoutParams.width = DensityUtils.getScreenWidth(context) / 2;
        }
        View noGuestView2 = findCachedView(R.id.includ_no_guest_view);
        if (noGuestView2 != null) {
            noGuestView2.setLayoutParams(noGuestViewLayoutParams);
        }
        View hasGuestView = findCachedView(R.id.includ_has_guest_view);
        ViewGroup.LayoutParams hasGuestViewLayoutParams = hasGuestView != null ? hasGuestView.getLayoutParams() : null;
        if (hasGuestViewLayoutParams != null) {
            hasGuestViewLayoutParams.width = DensityUtils.getScreenWidth(context) / 2;
        }
        if (hasGuestViewLayoutParams != null) {
            hasGuestViewLayoutParams.height = DensityUtils.getScreenWidth(context) / 4;
        }
        View hasGuestView2 = findCachedView(R.id.includ_has_guest_view);
        if (hasGuestView2 != null) {
            hasGuestView2.setLayoutParams(hasGuestViewLayoutParams);
        }
        // Backgrounds for the four buttons: outlined pill for tv_up_mic, gradient pill for the
        // no-host button, grey fill with a smaller radius for blur and top up-mic. The no-host
        // background is later replaced by updateNoHostView or updateAttentionButton.
        UniversalDrawableFactory.createStateless().shape(1).strokeWidth(DensityUtils.dp2px(1.0f)).colorStroke(ResourceUtils.getColor(com.za.consultation.live.R.color.white)).radius(DensityUtils.dp2px((float) 20.0f)).asBackground((TextView) findCachedView(R.id.tv_up_mic));
        UniversalDrawableFactory.createStateless().shape(1).strokeWidth(DensityUtils.dp2px(1.0f)).colorGradient(ResourceUtils.getColor(com.za.consultation.R.color.color_ff9070), ResourceUtils.getColor(R.color.color_f94139)).linearGradientOrientation(1).colorStroke(ResourceUtils.getColor(com.za.consultation.live.R.color.white)).radius(DensityUtils.dp2px((float) 20.0f)).asBackground((TextView) findCachedView(R.id.tv_no_host_operate));
        UniversalDrawableFactory.createStateless().shape(1).strokeWidth(DensityUtils.dp2px(1.0f)).colorFill(ResourceUtils.getColor(R.color.color_979797)).linearGradientOrientation(1).colorStroke(ResourceUtils.getColor(com.za.consultation.live.R.color.white)).radius(DensityUtils.dp2px((float) 15.0f)).asBackground((TextView) findCachedView(R.id.tv_blur));
        UniversalDrawableFactory.createStateless().shape(1).strokeWidth(DensityUtils.dp2px(1.0f)).colorFill(ResourceUtils.getColor(R.color.color_979797)).linearGradientOrientation(1).colorStroke(ResourceUtils.getColor(com.za.consultation.live.R.color.white)).radius(DensityUtils.dp2px((float) 15.0f)).asBackground((DrawableCenterTextView) findCachedView(R.id.tv_top_up_mic));
        TextView tv_up_mic = (TextView) findCachedView(R.id.tv_up_mic);
        if (tv_up_mic != null) {
            // Each handler forwards only when a listener is set, so taps before
            // setVideoPreViewListener produce no callback.
            ViewClickKt.clickWithTrigger(tv_up_mic, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    if (listener != null) {
                        listener.onUpMicClick();
                    }
                    return Unit.INSTANCE;
                }
            });
        }
        TextView tv_blur = (TextView) findCachedView(R.id.tv_blur);
        if (tv_blur != null) {
            ViewClickKt.clickWithTrigger(tv_blur, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    // Flip first, then relabel: while blurEnabled is true the button shows
                    // video_cannel_blur, so the first tap (true to false) shows video_blur and
                    // reports false, and the second tap restores both.
                    blurEnabled = !blurEnabled;
                    if (blurEnabled) {
                        TextView blurView = (TextView) findCachedView(R.id.tv_blur);
                        if (blurView != null) {
                            blurView.setText(ResourceUtils.getString(R.string.video_cannel_blur));
                        }
                    } else {
                        TextView blurView = (TextView) findCachedView(R.id.tv_blur);
                        if (blurView != null) {
                            blurView.setText(ResourceUtils.getString(R.string.video_blur));
                        }
                    }
                    if (listener != null) {
                        listener.onBlurChanged(blurEnabled);
                    }
                    return Unit.INSTANCE;
                }
            });
        }
        DrawableCenterTextView tv_top_up_mic = (DrawableCenterTextView) findCachedView(R.id.tv_top_up_mic);
        if (tv_top_up_mic != null) {
            ViewClickKt.clickWithTrigger(tv_top_up_mic, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    if (listener != null) {
                        listener.onTopUpMicClick();
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Only stores the id; nothing is redrawn until the next updateMicLayout or updateAttention
     * call.
     */
    public final void setHostUid(long hostUid) {
        this.hostUid = hostUid;
    }

    /**
     * Enabling shows both guest panels at once without checking seats; the next seat update
     * chooses between them. Disabling hides both, matching the final step of both seat paths.
     */
    public final void setAllowMicrophone(boolean enabled) {
        this.allowMicrophone = enabled;
        if (this.allowMicrophone) {
            View noGuestView = findCachedView(R.id.includ_no_guest_view);
            if (noGuestView != null) {
                noGuestView.setVisibility(View.VISIBLE);
            }
            View hasGuestView = findCachedView(R.id.includ_has_guest_view);
            if (hasGuestView != null) {
                hasGuestView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        View noGuestView2 = findCachedView(R.id.includ_no_guest_view);
        if (noGuestView2 != null) {
            noGuestView2.setVisibility(View.GONE);
        }
        View hasGuestView2 = findCachedView(R.id.includ_has_guest_view);
        if (hasGuestView2 != null) {
            hasGuestView2.setVisibility(View.GONE);
        }
    }


    /**
     * Replaces any earlier listener; passing null detaches it, since every call site checks for
     * null.
     */
    public final void setVideoPreViewListener(VideoPreViewListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the map on first use and returns the stored view for an id, falling back to
     * findViewById. A null result is stored too, but since get then returns null, the lookup is
     * repeated on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
