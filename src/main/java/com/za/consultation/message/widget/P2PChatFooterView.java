/*
 * Builds the chat footer, where one operation panel holds either a voice-recording layout or a
 * photo layout, and passes footer events to a SendVoiceListener. Both constructors call initViews,
 * which inflates the layout, stores the child views in fields and wires up the photo button and
 * the VoiceSendLayout record callbacks. showVoicePanel and the photo button each first tell the
 * listener whether the panel is about to appear, then show the panel with only one of the two
 * layouts visible. A finished recording reaches the listener through onVoiceSent, while a
 * recording reported with zero time has its file deleted.
 */
package com.za.consultation.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.home.MediaPlaybackManager;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.MyBaseInfoCache;
import com.talreren.base.frame.activity.BasePermissionActivity;
import com.talreren.base.util.PermissionHelper;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.floatingview.FloatingViewManager;
import com.talreren.log.Logger;

import java.io.File;

public final class P2PChatFooterView extends FrameLayout {

    /**
     * Made visible by showVoicePanel and hidden when the photo layout opens; initViews registers
     * its recording callbacks.
     */
    private VoiceSendLayout voiceSendLayout;
    private View photoSendLayout;

    /**
     * Container for both layouts; the show paths and hideOperationPanel switch it between VISIBLE
     * and GONE.
     */
    private ConstraintLayout operationPanel;

    private ImageView publishImage;
    private ImageView ivVoiceImg;

    public P2PChatFooterView(Context context) {
        super(context);
        initViews(context);
    }

    public P2PChatFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void showVoicePanel() {
        SendVoiceListener listener = this.sendVoiceListener;
        if (listener != null) {
            ConstraintLayout panel = this.operationPanel;
            // The listener gets true only when the panel is GONE right now, which means this call
            // is about to reveal it; the value is read before the visibility changes below.
            listener.onPanelVisibilityChanged(panel != null && panel.getVisibility() == View.GONE);
        }
        ConstraintLayout panel = this.operationPanel;
        if (panel != null && panel.getVisibility() == View.GONE) {
            ConstraintLayout panelTemp = this.operationPanel;
            if (panelTemp != null) {
                panelTemp.setVisibility(View.VISIBLE);
            }
            // The statistic is reported only when the panel goes from hidden to shown, not when it
            // was already open.
            StatisticsReporter.reportVoicePanelShown();
        }
        View photoLayout = this.photoSendLayout;
        if (photoLayout != null) {
            photoLayout.setVisibility(View.GONE);
        }

        VoiceSendLayout voiceLayout = this.voiceSendLayout;
        if (voiceLayout != null) {
            voiceLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_footer_view, this, true);
        this.voiceSendLayout = view.findViewById(R.id.voice_send_layout);
        this.photoSendLayout = view.findViewById(R.id.photo_send_view);
        this.operationPanel = view.findViewById(R.id.cl_operation_panel);
        this.publishImage = view.findViewById(R.id.iv_publish_img);
        this.ivVoiceImg = view.findViewById(R.id.iv_voice_img);

        // Whether the voice icon shows is decided once, when the view is inflated, from the cached
        // user info.
        if (MyBaseInfoCache.getInstance().isSpecialUser()) {
            if (ivVoiceImg != null) ivVoiceImg.setVisibility(View.VISIBLE);
        } else {
            if (ivVoiceImg != null) ivVoiceImg.setVisibility(View.GONE);
        }

        // The photo button uses a throttled listener; the anonymous classes below reach the outer
        // view's fields through the static accessors.
        ViewUtils.setThrottledClickListener(publishImage, new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View v) {
                VdsAgent.onClick(this, v);
                SendVoiceListener listener = getSendVoiceListener(P2PChatFooterView.this);
                if (listener != null) {
                    ConstraintLayout panel = getOperationPanel(P2PChatFooterView.this);
                    listener.onPanelVisibilityChanged(panel != null && panel.getVisibility() == View.GONE);
                }

                // The panel switch runs 200 ms later on the photo layout's message queue, and only
                // if that layout exists; the listener was already told the visibility the panel
                // had when the button was clicked.
                View photoLayout = getPhotoSendLayout(P2PChatFooterView.this);
                if (photoLayout != null) {
                    photoLayout.postDelayed((Runnable) (new Runnable() {
                        @Override
                        public final void run() {
                            ConstraintLayout panel = getOperationPanel(P2PChatFooterView.this);
                            if (panel != null && panel.getVisibility() == View.GONE) {
                                ConstraintLayout panelTemp = getOperationPanel(P2PChatFooterView.this);
                                if (panelTemp != null) {
                                    panelTemp.setVisibility(View.VISIBLE);
                                }
                            }

                            View photoView = getPhotoSendLayout(P2PChatFooterView.this);
                            if (photoView != null) {
                                photoView.setVisibility(View.VISIBLE);
                            }

                            VoiceSendLayout voiceLayout = getVoiceSendLayout(P2PChatFooterView.this);
                            if (voiceLayout != null) {
                                voiceLayout.setVisibility(View.GONE);
                            }

                        }
                    }), 200L);
                }

            }
        });

        VoiceSendLayout voiceLayout = this.voiceSendLayout;

        if (voiceLayout != null) {
            // Connects VoiceSendLayout recording events to this footer's listener; nothing is
            // registered if the inflated layout has no voice layout.
            voiceLayout.setAudioRecordListener(new VoiceSendLayout.AudioRecordListener() {
                @Override
                public void onRecordStart() {
                    // When recording starts, the MediaPlaybackManager instance is paused and the
                    // floating view is hidden.
                    MediaPlaybackManager.getInstance().pause();
                    FloatingViewManager.getInstance().hide();
                }

                @Override
                public void onRecordFinish(float time, String path, long voiceSize) {
                    Logger.debug("VoiceRecord", "time: " + time + ", path: " + path + ", voiceSize: " + voiceSize);
                    // VoiceSendLayout sends the time in whole seconds, using integer division of
                    // milliseconds by 1000. So 2500 ms arrives as 2.0 and is sent, while anything
                    // that truncates to 0, such as 900 ms, goes to the delete branch.
                    if (time > 0f) {
                        if (getSendVoiceListener(P2PChatFooterView.this) != null) {
                            SendVoiceListener listener = getSendVoiceListener(P2PChatFooterView.this);
                            if (listener != null) {
                                listener.onVoiceSent(time, path, voiceSize);
                            }
                        }
                    } else {
                        // Only the file at the reported path is removed, and only if it exists.
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }

                @Override
                public void onStateChanged(int state) {
                }

                @Override
                public void onRecordCancel() {
                }
            });
        }

    }

    public final PermissionHelper getPermissionHelper() {
        Context context = this.getContext();
        // Returns null unless the view is hosted in a BasePermissionActivity, so callers must
        // handle null.
        return context instanceof BasePermissionActivity ? ((BasePermissionActivity) context).getPermissionHelper() : null;
    }

    public final void hideOperationPanel() {
        ConstraintLayout panel = this.operationPanel;
        // Acts only when the panel is VISIBLE; an INVISIBLE or missing panel is left unchanged.
        if (panel != null && panel != null && panel.getVisibility() == View.VISIBLE) {
            panel = this.operationPanel;
            if (panel != null) {
                panel.setVisibility(View.GONE);
            }

        }
    }

    private SendVoiceListener sendVoiceListener;

    public final void setSendVoiceListener(SendVoiceListener listener) {
        sendVoiceListener = listener;
    }

    /**
     * Static accessors that take the view as a parameter; the anonymous listeners in initViews
     * read fields through them.
     */
    public static final SendVoiceListener getSendVoiceListener(P2PChatFooterView p2PChatFooterView) {
        return p2PChatFooterView.sendVoiceListener;
    }

    public static final ConstraintLayout getOperationPanel(P2PChatFooterView p2PChatFooterView) {
        return p2PChatFooterView.operationPanel;
    }

    public static final View getPhotoSendLayout(P2PChatFooterView p2PChatFooterView) {
        return p2PChatFooterView.photoSendLayout;
    }

    public static final VoiceSendLayout getVoiceSendLayout(P2PChatFooterView p2PChatFooterView) {
        return p2PChatFooterView.voiceSendLayout;
    }

    public final ImageView getIvVoiceImg() {
        return ivVoiceImg;
    }

    public final void setIvVoiceImg(ImageView ivVoiceImg) {
        this.ivVoiceImg = ivVoiceImg;
    }


    /**
     * onPanelVisibilityChanged receives true when the operation panel was GONE at the moment of
     * the request.
     */
    public interface SendVoiceListener {
        void onVoiceSent(float time, String voicePath, long voiceSize);

        void onPanelVisibilityChanged(boolean visible);
    }

}
