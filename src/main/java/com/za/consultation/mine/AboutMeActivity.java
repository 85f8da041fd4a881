/*
 * Shows the about screen: a version line, a check-update row, tappable agreement and privacy
 * links, a copyable ID row and two hidden tap-sequence switches. The framework hooks init,
 * findViews, initListener and initViewData set it up. init builds the upgrade checker and dialog
 * helper. findViews has to run before initListener and initViewData, because both use the views it
 * stores. Every row click goes through onClick into onSecretClick, which dispatches on the view id
 * and keeps a tap timer for each of the two hidden switches. As the UpgradeView, this activity
 * receives upgrade results in showUpgradeDialog.
 */
package com.za.consultation.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.base.GlobalFlag;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.framework.upgrade.UpgradeDialogHelper;
import com.za.consultation.framework.upgrade.contract.UpgradeContract;
import com.za.consultation.framework.upgrade.entity.UpgradeInfo;
import com.za.consultation.framework.upgrade.model.UpgradeChecker;
import com.za.consultation.login.UserAgreementActivity;
import com.za.consultation.utils.PermissionUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.PreferenceUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.framework.device.DeviceInfo;
import com.talreren.network.NetworkManager;
import com.talreren.statistics.event.ExpReporter;

public class AboutMeActivity extends BaseTitleActivity implements View.OnClickListener,
        UpgradeContract.UpgradeView {

    private TextView tvVersion;
    private TextView tvProtocolSecret;
    private TextView tvCopyrightText;
    private TextView tvAppName;
    private TextView tvProtocolSdk;
    private View wechatIdLayout;
    private TextView tvCheckUpdate;

    /**
     * The last tap time and the running count of taps that were each under 500 ms apart, one pair
     * per hidden switch; only onSecretClick reads and updates them.
     */
    private long lastCopyrightClickTime;
    private int copyrightClickCount;
    private long lastAppNameClickTime;
    private int appNameClickCount;
    /**
     * The checker is created with this activity as its view, and the dialog helper is used in
     * showUpgradeDialog to offer the download.
     */
    private UpgradeChecker upgradeChecker;
    private UpgradeDialogHelper upgradeDownloader;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_me;
    }

    @Override
    public void init() {
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
        getTitleBar().setTitleText(R.string.about_me);

        this.upgradeChecker = new UpgradeChecker(this);
        this.upgradeDownloader = new UpgradeDialogHelper(this);
    }

    @Override
    public void findViews() {
        tvVersion = find(R.id.tv_version);
        tvProtocolSecret = find(R.id.tv_protocol_secret);
        tvCopyrightText = find(R.id.tv_copyright_text);
        tvAppName = find(R.id.tv_app_name);
        tvProtocolSdk = find(R.id.tv_protocol_sdk);
        wechatIdLayout = find(R.id.wechat_id_layout);
        tvCheckUpdate = find(R.id.tv_check_update);
    }

    @Override
    public void initListener() {
        tvCopyrightText.setOnClickListener(this);
        tvAppName.setOnClickListener(this);
        wechatIdLayout.setOnClickListener(this);
        tvCheckUpdate.setOnClickListener(this);
        tvProtocolSdk.setOnClickListener(this);
    }

    @Override
    public void initViewData() {
        String checkUpdateTips = ResourceUtils.getString(R.string.check_update_tips);
        String currentVersion = ResourceUtils.getString(R.string.current_version, DeviceInfo.getInstance().getSdkVersion());
        // Joins the tips text and the version text, then colors only the version part. The span
        // starts at the tips length and runs to the end, so with a tips string of 4 characters and
        // a version string of 6, characters 4 to 9 get the color.
        SpannableString ss = new SpannableString(checkUpdateTips + currentVersion);
        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_4A90E2)), checkUpdateTips.length(),
                ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCheckUpdate.setText(ss);

        tvVersion.setText(getString(R.string.version_n, DeviceInfo.getInstance().getSdkVersion()));

        setUserServiceAgreement();

        // 打点统计
        ExpReporter.getInstance().setEventId("app_myspace_aboutus_enter").report();
    }

    /**
     * Turns two ranges of the text already shown in tvProtocolSecret into colored links without
     * underlines. The first range opens the service agreement page and the second opens the
     * privacy page. Each range gets a click span and a color span over the same indices.
     */
    private void setUserServiceAgreement() {
        String text = tvProtocolSecret.getText().toString();
        SpannableString ss = new SpannableString(text);

        int firstStart = text.indexOf("");
        int firstEnd = text.indexOf("") + 1;
        int secondStart = text.indexOf("", firstStart + 1);
        int secondEnd = text.indexOf("", firstEnd + 1) + 1;

        // 用户服务协议
        ss.setSpan(new ServiceAgreementSpan(this), firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_4A90E2)),
                firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 隐私政策
        ss.setSpan(new PrivacyPolicySpan(this), secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_4A90E2)),
                secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpans react to taps. The transparent
        // highlight hides the pressed background, and BufferType.SPANNABLE keeps the spans on the
        // text that is set.
        tvProtocolSecret.setHighlightColor(Color.TRANSPARENT);
        tvProtocolSecret.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocolSecret.setText(ss, TextView.BufferType.SPANNABLE);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The current time is passed in so onSecretClick can measure the gap since the previous
        // tap on the same row.
        onSecretClick(view.getId(), System.currentTimeMillis());
    }

    /**
     * 处理点击；应用名或版权文字间隔500毫秒内连续点击8次开启隐藏功能
     */
    private void onSecretClick(int id, long currentClickTime) {
        switch (id) {

            case R.id.tv_app_name:
                // A tap within 500 ms of the previous one extends the run; otherwise the run
                // restarts at 1. Taps at 0, 300 and 700 ms give counts 1, 2 and 3, and a next tap
                // at 1300 ms resets the count to 1. The eighth tap flips the stored statistics
                // flag and restarts the count at 1, so eight more quick taps flip it back.
                if (currentClickTime - lastAppNameClickTime <= 500) {
                    appNameClickCount++;
                    if (appNameClickCount == 8) {
                        boolean showOptimizationSwitch = PreferenceUtils.isShowStatistics(this);
                        PreferenceUtils.setShowStatistics(this, !showOptimizationSwitch);
                        ToastUtils.show(this, !showOptimizationSwitch ? "" : "不显示打桩统计");
                        appNameClickCount = 1;
                    }
                } else {
                    appNameClickCount = 1;
                }
                // Updated on every tap, quick or not, so the gap is always measured from the tap
                // just before.
                lastAppNameClickTime = currentClickTime;
                break;

            case R.id.wechat_id_layout:
                copyWechatId();
                break;

            case R.id.tv_check_update:
                StatisticsReporter.reportCheckUpdateClick();
                // The checker was given this activity as its UpgradeView in init.
                upgradeChecker.checkUpgrade();
                break;

            case R.id.tv_protocol_sdk:

                // SDK协议
                Navigator.toWebView(this, ConfigLoader.getUrl(UrlKeys.UrlKeyType.AGREEMENT_SDK_ANDROID), true);
                break;

            case R.id.tv_copyright_text:
                // Uses the same 500 ms run counting as the app name row. Reaching eight turns on
                // GlobalFlag.debugToastsEnabled and shows the base URL, the channel and the
                // channel version in a long toast.
                if (currentClickTime - lastCopyrightClickTime <= 500) {
                    copyrightClickCount++;
                    if (copyrightClickCount == 8) {
                        //开启全局标志
                        GlobalFlag.debugToastsEnabled = true;

                        String deviceInfo = NetworkManager.getBaseUrl() +
                                "\n" + DeviceInfo.getInstance().getChannel() +
                                "_" + DeviceInfo.getInstance().getChannelVersion();
                        ToastUtils.show(this, deviceInfo, Toast.LENGTH_LONG);
                    }

                } else {
                    copyrightClickCount = 1;
                }
                lastCopyrightClickTime = currentClickTime;
                break;

            default:
                break;
        }
    }

    /**
     * 复制微信号
     */
    private void copyWechatId() {
        // getSystemService may return null; in that case nothing is copied and no toast is shown.
        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("Label", getResources().getText(R.string.weichat_id)));
            showToast(R.string.weichat_id_copy_suc);
        }
    }

    /**
     * A tips-only result shows a toast with the version. Otherwise the download dialog appears
     * only if storage permission is already held. Without that permission the method requests it
     * and returns without showing the dialog.
     */
    @Override
    public void showUpgradeDialog(UpgradeInfo upgradeInfo, boolean isTipsOnly) {
        if (isTipsOnly) {
            String tipsText = ResourceUtils.getString(R.string.new_version_update_tips, DeviceInfo.getInstance().getSdkVersion());
            showToast(tipsText);
        } else {
            if (!PermissionUtils.hasStoragePermission(this)) {
               PermissionUtils.requestStoragePermission(this, R.string.permission_des_storage_for_download, null);
               return;
            }
            if (upgradeDownloader != null) {
                StatisticsReporter.reportUpgradeDialogShow();
                upgradeDownloader.showDialog(upgradeInfo);
            }
        }
    }

    /**
     * Base class for the agreement links: it turns off the underline and only forwards the click
     * to VdsAgent, so subclasses supply the navigation.
     */
    class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        @Instrumented
        public void onClick(@NonNull View view) {
            VdsAgent.onClick(this, view);
        }
    }

    /**
     * 用户服务协议链接
     */
    static class ServiceAgreementSpan extends AboutMeActivity.NoUnderlineClickableSpan {
        final AboutMeActivity activity;

        ServiceAgreementSpan(AboutMeActivity activity) {
            // NoUnderlineClickableSpan is an inner class, so this static subclass has to name an
            // enclosing AboutMeActivity for the super constructor call. The same activity is kept
            // to provide the context for opening the page.
            activity.super();
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(@NonNull View view) {
            VdsAgent.onClick(this, view);
            // The service agreement opens in Navigator's web view with the configured URL. The
            // privacy link opens UserAgreementActivity instead.
            String url = ConfigLoader.getUrl(UrlKeys.UrlKeyType.SERVICE);
            Navigator.toWebView(activity.getContext(), url, true);
        }
    }

    /**
     * 隐私政策链接
     */
    static class PrivacyPolicySpan extends AboutMeActivity.NoUnderlineClickableSpan {
        final AboutMeActivity activity;

        PrivacyPolicySpan(AboutMeActivity activity) {
            // Same qualified super call as ServiceAgreementSpan, for the same reason.
            activity.super();
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(@NonNull View view) {
            VdsAgent.onClick(this, view);
            String url = ConfigLoader.getUrl(UrlKeys.UrlKeyType.PRIVACY);
            UserAgreementActivity.Companion.start(activity.getContext(), url, "");
        }
    }
}
