/*
 * Debug menu screen whose rows each open a page with fixed sample arguments. findViews binds the
 * rows, initListener attaches this activity to each row through
 * ViewUtils.setThrottledClickListener, and onClick dispatches on the view id. The app test row
 * first asks for camera and microphone permissions. If they are granted, P2PVideoCallActivity
 * opens; if they are denied, a permission dialog is shown. init and initViewData do nothing here.
 */
package com.za.consultation.mine;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.base.PermissionDialogs;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.live.video.P2PVideoCallActivity;
import com.za.consultation.widget.ItemLayout;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.base.util.ViewUtils;
import com.talreren.permission.lib.ZAPermission;
import com.talreren.router.Router;

import java.util.List;

public class DeveloperOptionsActivity extends BaseActivity implements View.OnClickListener {
    private ItemLayout itemShare;
    private ItemLayout itemVoiceLiveReservation;
    private ItemLayout itemLiveRoom;
    private ItemLayout itemLiveReplay;
    private ItemLayout itemSchoolDetail;
    private ItemLayout itemStickyNav;
    private ItemLayout itemFmDetails;
    private ItemLayout itemFileDisplay;
    private ItemLayout itemOrderList;
    private ItemLayout itemPerfectContract;
    private ItemLayout itemAppTest;
    private ItemLayout itemPlaceholder;
    TextView spannableText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_develop_options;
    }

    @Override
    public void init() {

    }

    @Override
    public void findViews() {
        spannableText = find(R.id.tv_spannable);
        itemAppTest = find(R.id.il_app_test);
        itemShare = find(R.id.il_share);
        itemVoiceLiveReservation = find(R.id.il_voice_live_reservation);
        itemLiveRoom = find(R.id.il_ive_room);
        itemLiveReplay = find(R.id.il_ive_replay);
        itemSchoolDetail = find(R.id.il_school_detail);
        itemStickyNav = find(R.id.il_stickynavlayout);
        itemFmDetails = find(R.id.fm_details);
        itemFileDisplay = find(R.id.file_display);
        itemPerfectContract = find(R.id.perfect_contract);
        itemOrderList = find(R.id.order_list);
        itemPlaceholder = find(R.id.placeholder);
    }

    @Override
    public void initListener() {
        // Each row registered here also needs a case in onClick; otherwise its taps fall into the
        // default branch and do nothing.
        ViewUtils.setThrottledClickListener(itemAppTest, this);
        ViewUtils.setThrottledClickListener(itemShare, this);
        ViewUtils.setThrottledClickListener(itemVoiceLiveReservation, this);
        ViewUtils.setThrottledClickListener(itemLiveRoom, this);
        ViewUtils.setThrottledClickListener(itemLiveReplay, this);
        ViewUtils.setThrottledClickListener(itemSchoolDetail, this);
        ViewUtils.setThrottledClickListener(itemStickyNav, this);
        ViewUtils.setThrottledClickListener(itemFmDetails, this);
        ViewUtils.setThrottledClickListener(itemFileDisplay, this);
        ViewUtils.setThrottledClickListener(itemPerfectContract, this);
        ViewUtils.setThrottledClickListener(itemOrderList, this);
        ViewUtils.setThrottledClickListener(itemPlaceholder, this);
    }

    @Override
    public void initViewData() {

    }

    /**
     * Asks for CAMERA and RECORD_AUDIO together. The granted callback opens the video call and the
     * denied callback shows the failure dialog, and both callbacks receive the permission list.
     */
    public void requestCallPermissions() {
        ZAPermission.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted(permissions -> navigateToVideoCall(permissions))
                .onDenied(permissions -> showPermissionFailed(permissions))
                .start();
    }

    /**
     * The permission list is not read here; reaching this callback is enough to start the call
     * screen.
     */
    private void navigateToVideoCall(List<String> permissions) {
        // 音视频权限授予成功，跳转到视频通话页面
        Intent intent = new Intent(this, P2PVideoCallActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the same fixed title and message strings no matter which of the two permissions was
     * denied.
     */
    private void showPermissionFailed(List<String> permissions) {
        // 显示权限不足提示
        PermissionDialogs.showPermissionDialog(getContext(), 
                R.string.permission_fail_title, 
                R.string.permission_video_voice_fail_message);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Every branch passes hard-coded ids or arguments, so these entries open sample content
        // rather than data picked by the user.
        switch (view.getId()) {
            case R.id.il_app_test:
                requestCallPermissions();
                break;
            case R.id.il_voice_live_reservation:
                Navigator.toVoiceLiveReservation(1186259864666574850L, "");
                break;
            case R.id.il_ive_room:
                // The live room and replay rows route to the same VoiceLiveActivity path and
                // differ only in the roomID extra, 2 versus 10.
                Router.build("/base/VoiceLiveActivity")
                        .withLong("roomID", 2L)
                        .navigation();
                break;
            case R.id.il_ive_replay:
                Router.build("/base/VoiceLiveActivity")
                        .withLong("roomID", 10L)
                        .navigation();
                break;
            case R.id.il_school_detail:
                Navigator.toSchoolDetail();
                break;
            case R.id.il_stickynavlayout:
                // When resolveActivity returns null, no installed activity matches the intent and
                // startActivity would throw ActivityNotFoundException, so the launch is skipped
                // without any message.
                Intent launchIntent = new Intent();
                launchIntent.setClassName("", "Activity路径");
                launchIntent.setComponent(new ComponentName("", "Activity路径"));
                if (launchIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(launchIntent);
                }
                break;

            case R.id.fm_details:
                Navigator.toFmDetails(166L, 1);
                break;

            case R.id.file_display:
                Navigator.toFileDisplay("", 1);
                break;

            case R.id.perfect_contract:
                Navigator.toWebPage(this,  ConfigLoader.getUrl(UrlKeys.UrlKeyType.COMPACT) + "", "");
                break;

            case R.id.order_list:
                Navigator.toOrderList("");
                break;

            case R.id.placeholder:
                Navigator.toDebugPage("","");
                break;

            // Ids not listed above, including the unregistered spannable text view, are ignored.
            default:
                break;
        }
    }
}
