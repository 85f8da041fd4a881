/*
 * Shows one guest seat in a voice room: a layout with a spreading-circle animation, a username
 * label, an avatar and a mic-state icon. bindUser stores the guest, styles the name for the
 * current user or for others, then fills the label, avatar and mic icon. showUser and
 * setMicSpeaking later adjust the avatar and mic icon from other data without touching the stored
 * guest. A click on the name reads the stored guest and reaches the listener only for the current
 * user's own seat. Every child lookup goes through getCachedView, which memoizes findViewById by
 * id.
 */
package com.za.consultation.interactive.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.interactive.entity.GuestInfo;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.UserManager;
import com.talreren.android.im.business.entity.ImResponse;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.widget.DrawableCenterTextView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VoiceMirUserInfoView extends FrameLayout {

   /**
    * The nested Companion declares only constructors, so this instance carries no state or
    * behaviour.
    */
   public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

   /**
    * Maps Integer view ids to views found by findViewById; created lazily on the first
    * getCachedView call.
    */
   private HashMap viewCache;
   /**
    * The guest last passed to bindUser, possibly null; the click handler and updateNameStyle read
    * it at the time they run.
    */
   private GuestInfo userInfo;

    /**
     * Static accessor the anonymous click handler uses to reach the private guest; it returns null
     * until bindUser has stored a guest.
     */
    public static final GuestInfo getUserInfo(VoiceMirUserInfoView view) {
         return view.userInfo;
      }

    public static final VoiceMirUserInfoView.VoiceMirUserInfoViewListener getListener(VoiceMirUserInfoView view) {
         return view.listener;
      }

    /**
     * Set through setVoiceMirUserInfoViewListener; while it is null, clicks on the user's own name
     * do nothing.
     */
    private VoiceMirUserInfoView.VoiceMirUserInfoViewListener listener;

    /**
     * Inflates the content during construction, so cached lookups work as soon as the view exists.
     */
    public VoiceMirUserInfoView(Context context) {
       super(context);
       this.initView(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this FrameLayout,
     * which lets findViewById in getCachedView find them; no lookup succeeds before this runs.
     */
    public final void initView(Context context) {
       LayoutInflater.from(context).inflate(R.layout.layout_voice_mir_userinfo_view, this, true);
       ((CircleSpreadView)this.getCachedView(R.id.circleSpreadView)).setCircleColor(R.drawable.bg_circle_pink);
       ((CircleSpreadView)this.getCachedView(R.id.circleSpreadView)).addCircles(1, DensityUtils.dpToPx(54.0F));
       ((CircleSpreadView)this.getCachedView(R.id.circleSpreadView)).setAnimListener(new CircleSpreadView.AnimListener() {
          @Override
          public void onStart() {
          }

          @Override
          public void onEnd() {
             // Each time a spread animation ends, the mic icon is set to the speaking drawable,
             // replacing whatever bindUser or setMicSpeaking set before.
             ImageView micStateView = (ImageView)VoiceMirUserInfoView.this.getCachedView(R.id.iv_mic_state);
             if(micStateView != null) {
                micStateView.setImageResource(R.drawable.icon_speaking);
             }

          }
       });
       // The name label is the click target; if the layout lacks it, no click action is
       // registered.
       DrawableCenterTextView usernameView = (DrawableCenterTextView)this.getCachedView(R.id.tv_username);
       if(usernameView != null) {
          View clickView = usernameView;
          // Adapts the click to a Kotlin Function1 for clickWithTrigger; invoke forwards to
          // onClick and returns Unit.
          Function1 clickAction = new Function1() {
             @Override
             public Object invoke(Object view) {
                this.onClick((View)view);
                return Unit.INSTANCE;
             }

             public final void onClick(View it) {
                // The guest is read at click time, so a later bindUser changes which guest a click
                // reports.
                GuestInfo guestInfo = VoiceMirUserInfoView.getUserInfo(VoiceMirUserInfoView.this);
                if(guestInfo != null) {
                   long userId = guestInfo.getUserID();
                   UserManager userManager = UserManager.getInstance();
                   // only the user's own seat reacts to a click
                   if(userId == userManager.getUserId()) {
                      VoiceMirUserInfoView.VoiceMirUserInfoViewListener viewListener = VoiceMirUserInfoView.getListener(VoiceMirUserInfoView.this);
                      if(viewListener != null) {
                         viewListener.onUserSelected(VoiceMirUserInfoView.getUserInfo(VoiceMirUserInfoView.this));
                      }
                   }
                }

             }
          };
          ViewClickKt.clickWithTrigger(clickView, clickAction);
       }

    }

    /**
     * The spread view is always made visible here and is never hidden. Only
     * the speaking flag is passed on.
     */
    public final void setSpeaking(boolean speaking) {
       // Both lookups return the same view; the second is served from the cache.
       CircleSpreadView spreadView = (CircleSpreadView)this.getCachedView(R.id.circleSpreadView);
       if(spreadView != null) {
          spreadView.setVisibility(View.VISIBLE);
       }

       spreadView = (CircleSpreadView)this.getCachedView(R.id.circleSpreadView);
       if(spreadView != null) {
          // The speaking flag goes straight to the spread view, which decides what to animate.
          spreadView.startSpread(speaking);
       }

    }

    /**
     * position is zero-based and shown one higher; a null guest clears the stored guest, skips all
     * updates, and leaves the views showing the previous guest.
     */
    public final void bindUser(int position, GuestInfo guestInfo) {
       this.userInfo = guestInfo;
       // This must follow the assignment above, because updateNameStyle reads the field and not
       // the parameter.
       this.updateNameStyle();
       if(guestInfo != null) {
          DrawableCenterTextView usernameView;
          // TextUtils.isEmpty is true for both null and an empty nickname, so either falls back to
          // the numbered seat label.
          if(TextUtils.isEmpty(guestInfo.getRoomNickname())) {
             usernameView = (DrawableCenterTextView)this.getCachedView(R.id.tv_username);
             if(usernameView != null) {
                // For example, position 0 formats R.string.position_number_mic with 1, and
                // position 2 formats it with 3.
                usernameView.setText(ResourceUtils.getString(R.string.position_number_mic, position + 1));
             }
          } else {
             usernameView = (DrawableCenterTextView)this.getCachedView(R.id.tv_username);
             if(usernameView != null) {
                usernameView.setText(guestInfo.getRoomNickname());
             }
          }

          // There are three avatar cases: an online guest gets the loaded avatar, an offline other
          // user gets the offline icon, and the current user gets the loaded avatar even when
          // marked offline.
          boolean online = guestInfo.isOnline();
          ImageView imageView;
          if(online) {
             imageView = (ImageView)this.getCachedView(R.id.iv_avatar);
             String avatarUrl = ImageUrlUtils.centerCropSquareUrl(guestInfo.getAvatar(), 50);
             ImageDisplayUtils.displayCircleImage(imageView, avatarUrl, R.drawable.img_avatar_default_circle);
          } else {
             long userId = guestInfo.getUserID();
             UserManager userManager = UserManager.getInstance();
             if(userId != userManager.getUserId()) {
                imageView = (ImageView)this.getCachedView(R.id.iv_avatar);
                if(imageView != null) {
                   imageView.setImageResource(R.drawable.icon_user_not_online);
                }
             } else {
                imageView = (ImageView)this.getCachedView(R.id.iv_avatar);
                String avatarUrl = ImageUrlUtils.centerCropSquareUrl(guestInfo.getAvatar(), 50);
                ImageDisplayUtils.displayCircleImage(imageView, avatarUrl, R.drawable.img_avatar_default_circle);
             }
          }

          // The mic icon follows isMicrophone alone, independent of the online state.
          boolean microphone = guestInfo.isMicrophone();
          if(microphone) {
             imageView = (ImageView)this.getCachedView(R.id.iv_mic_state);
             if(imageView != null) {
                imageView.setImageResource(R.drawable.icon_speaking);
             }
          } else {
             imageView = (ImageView)this.getCachedView(R.id.iv_mic_state);
             if(imageView != null) {
                imageView.setImageResource(R.drawable.icon_forbidden_black);
             }
          }

       }

    }

    /**
     * The current user gets a right-hand edit drawable and a colored name; anyone else gets no
     * drawable, white text and centered gravity. Gravity is set only in the second branch. With no
     * guest stored, nothing changes.
     */
    private final void updateNameStyle() {
       if(this.userInfo != null) {
          long userId = this.userInfo.getUserID();
          UserManager userManager = UserManager.getInstance();
          if(userId == userManager.getUserId()) {
             Drawable editDrawable = ResourceUtils.getDrawable(R.drawable.icon_edit_live_nickname);
             // setCompoundDrawables draws using the drawable's own bounds, so they are set first
             // to its minimum size; without them the icon would have no area to draw in.
             editDrawable.setBounds(0, 0, editDrawable.getMinimumWidth(), editDrawable.getMinimumHeight());
             DrawableCenterTextView usernameView = (DrawableCenterTextView)this.getCachedView(R.id.tv_username);
             if(usernameView != null) {
                usernameView.setCompoundDrawables(null, null, editDrawable, null);
             }

             usernameView = (DrawableCenterTextView)this.getCachedView(R.id.tv_username);
             if(usernameView != null) {
                usernameView.setTextColor(ResourceUtils.getColor(R.color.color_ff706a));
             }
          } else {
             DrawableCenterTextView usernameView = (DrawableCenterTextView)this.getCachedView(R.id.tv_username);
             if(usernameView != null) {
                usernameView.setCompoundDrawables(null, null, null, null);
             }

             usernameView = (DrawableCenterTextView)this.getCachedView(R.id.tv_username);
             if(usernameView != null) {
                usernameView.setTextColor(ResourceUtils.getColor(R.color.color_white));
             }

             usernameView = (DrawableCenterTextView)this.getCachedView(R.id.tv_username);
             if(usernameView != null) {
                usernameView.setGravity(Gravity.CENTER);
             }
          }
       }

    }

    /**
     * In the online branch user.avatar is dereferenced, so user must be non-null there; the
     * offline branch never reads user. Only the offline branch changes the mic icon.
     */
    public final void showUser(ImResponse.ResponseUser user, boolean online) {
       if(online) {
          ImageDisplayUtils.displayCircleImage((ImageView)this.getCachedView(R.id.iv_avatar), ImageUrlUtils.centerCropSquareUrl(user.avatar, 50), R.drawable.img_avatar_default_circle);
       } else {
          ImageView imageView = (ImageView)this.getCachedView(R.id.iv_avatar);
          if(imageView != null) {
             // Clears the view's R.id.imageTag tag before the offline icon is set.
             imageView.setTag(R.id.imageTag, "");
          }

          imageView = (ImageView)this.getCachedView(R.id.iv_avatar);
          if(imageView != null) {
             imageView.setImageResource(R.drawable.icon_user_not_online);
          }

          imageView = (ImageView)this.getCachedView(R.id.iv_mic_state);
          if(imageView != null) {
             imageView.setImageResource(R.drawable.icon_forbidden_black);
          }
       }

    }

    /**
     * Uses the same two drawables as bindUser's mic branch, keyed on the given flag instead of the
     * guest's isMicrophone.
     */
    public final void setMicSpeaking(boolean speaking) {
       ImageView micStateView;
       if(speaking) {
          micStateView = (ImageView)this.getCachedView(R.id.iv_mic_state);
          if(micStateView != null) {
             micStateView.setImageResource(R.drawable.icon_speaking);
          }
       } else {
          micStateView = (ImageView)this.getCachedView(R.id.iv_mic_state);
          if(micStateView != null) {
             micStateView.setImageResource(R.drawable.icon_forbidden_black);
          }
       }

    }

    /**
     * Passing null detaches the listener, so later clicks on the own seat are ignored.
     */
    public final void setVoiceMirUserInfoViewListener(VoiceMirUserInfoView.VoiceMirUserInfoViewListener listener) {
       this.listener = listener;
    }

    public final void setUsername(String username) {
       CharSequence name = username;
       // Null or empty names are ignored, and the label keeps its previous text.
       if(!TextUtils.isEmpty(name)) {
          DrawableCenterTextView usernameView = (DrawableCenterTextView)this.getCachedView(R.id.tv_username);
          if(usernameView != null) {
             usernameView.setText(name);
          }
       }

    }

    /**
     * On a miss the view is looked up and stored. A stored null also reads as a miss, so ids not
     * in the layout are searched again on every call. For example, the first call with tv_username
     * runs findViewById, and later calls return the stored view.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }

        return view;
    }

    /**
     * Receives the bound guest when the current user clicks the name on their own seat.
     */
    public interface VoiceMirUserInfoViewListener {
        void onUserSelected(GuestInfo guestInfo);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
