/*
 * Announces that a live session has started, with the teacher's avatar, nickname and topic taken
 * from a LiveDialog in overallData. The close and ignore buttons just finish; the go button opens
 * the live room for the dialog's room ID and then finishes, which through the base class moves the
 * dialog queue on. Views are looked up through findCachedView and kept in a map.
 */
package com.za.consultation.ui.overall_dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.ui.overall_dialog.model.BaseOverallDialogModel;
import com.za.consultation.ui.overall_dialog.model.LiveDialog;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.util.ViewUtils;

import java.util.HashMap;

public final class LiveStartOverallDialog extends BaseOverallDialog {

    /**
     * No action here; this dialog's work happens in its click listeners.
     */
    @Override
    public void onAction() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.live_start_dialog;
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {
        ViewUtils.setThrottledClickListener((ImageView) findCachedView(R.id.iv_close), v -> LiveStartOverallDialog.this.finish());
        ViewUtils.setThrottledClickListener((TextView) findCachedView(R.id.tv_go), v -> {
            BaseOverallDialogModel entity = LiveStartOverallDialog.this.overallData;
            // Data that is null or not a LiveDialog skips navigation, but the dialog still
            // finishes.
            if (entity != null && (entity instanceof LiveDialog)) {
                LiveDialog liveDialog = ((LiveDialog) entity);
                Navigator.openLiveRoom(liveDialog.getRoomID(), "live_start_dialog");
            }
            LiveStartOverallDialog.this.finish();
        });
        ViewUtils.setThrottledClickListener((TextView) findCachedView(R.id.tv_ignore), v -> LiveStartOverallDialog.this.finish());
    }

    @Override
    public void bindData() {
        BaseOverallDialogModel entity = overallData;
        // Any other data leaves the views as inflated.
        if (entity != null && (entity instanceof LiveDialog)) {
            LiveDialog liveDialog = (LiveDialog) entity;
            ImageDisplayUtils.displayAvatar((ImageView) findCachedView(R.id.iv_avatar), liveDialog.getTeacherAvatar());
            TextView tv_username = (TextView) findCachedView(R.id.tv_username);
            tv_username.setText(liveDialog.getTeacherNickname());
            TextView tv_live_title = (TextView) findCachedView(R.id.tv_live_title);
            tv_live_title.setText(liveDialog.getLiveTopic());
        }
    }

    private HashMap viewCache;

    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        // A null lookup is also stored, and since get then returns null, a missing id is searched
        // again on every call.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }
}
