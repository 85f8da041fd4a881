/*
 * Shows the settings screen: rows that open other pages, clear cached files and log the user out,
 * with analytics events sent on entry and on most clicks. The base activity's init hooks bind the
 * rows, attach throttled click listeners and start a background scan of cache size, and onClick
 * then dispatches by view id. Cache work is split across threads: sizing and deleting run on
 * BackgroundExecutor and each posts its result back through MainHandler, where the view is updated
 * only if the activity is not finishing. Logout goes through a single reused confirmation dialog.
 */
package com.za.consultation.mine;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.fm.FmDownloadManager;
import com.za.consultation.utils.PermissionUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.CustomDialog;
import com.za.consultation.widget.ItemLayout;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.FilePathUtils;
import com.talreren.base.util.FileUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.StringResUtils;
import com.talreren.base.util.ViewsUtil;
import com.talreren.base.util.thread.BackgroundExecutor;
import com.talreren.base.util.thread.MainHandler;
import com.talreren.base.widget.dialog.CommonDialog;
import com.talreren.router.Router;
import com.talreren.statistics.event.ExpReporter;

import java.io.File;

/**
 * 设置
 */
public class SettingActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Row views looked up in initView; initListener and initData read these fields, so both depend
     * on initView having run first.
     */
    private ItemLayout modifyPwdItem;
    private ItemLayout developerOptionsItem;
    private TextView exitLoginText;
    private ItemLayout clearCacheItem;
    private ItemLayout aboutMeItem;
    private ItemLayout feedbackItem;
    private ItemLayout serviceItem;

    @Override
    public void initTitleBar() {
        getBaseTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
        getBaseTitleBar().setTitleText(R.string.setting);
    }

    @Override
    public void initView() {
        modifyPwdItem = (ItemLayout) findView(R.id.il_modify_pwd);
        developerOptionsItem = (ItemLayout) findView(R.id.il_developer_options);
        exitLoginText = (TextView) findView(R.id.tv_exit_login);
        clearCacheItem = (ItemLayout) findView(R.id.il_clear_cache);
        aboutMeItem = (ItemLayout) findView(R.id.il_mine_about_me);
        feedbackItem = (ItemLayout) findView(R.id.il_mine_feedback);
        serviceItem = (ItemLayout) findView(R.id.il_mine_service);

        // Hidden on every open while its listener is still attached in initListener, so the
        // DevelopOptionsActivity branch in onClick runs only while the row is visible.
        developerOptionsItem.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // Throttled listeners guard against rapid repeat taps; all seven views route to this
        // activity's onClick.
        ViewsUtil.setThrottledClickListener(modifyPwdItem, this);
        ViewsUtil.setThrottledClickListener(developerOptionsItem, this);
        ViewsUtil.setThrottledClickListener(exitLoginText, this);
        ViewsUtil.setThrottledClickListener(clearCacheItem, this);
        ViewsUtil.setThrottledClickListener(aboutMeItem, this);
        ViewsUtil.setThrottledClickListener(feedbackItem, this);
        ViewsUtil.setThrottledClickListener(serviceItem, this);
    }

    @Override
    public void initData() {
        // Sets the cache row's right-hand text to 14dp; the row keeps its current text until
        // computeCacheSize posts the measured size back.
        clearCacheItem.getRightText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        refreshCacheSize();
        ExpReporter.create().setExpParams2("app_myspace_setup_enter").buildBean();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes each click to the GrowingIO agent before the id switch, including ids that fall
        // through to default.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.il_mine_service:
                Navigator.toServicePage();
                break;
            case R.id.il_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.il_mine_feedback:
                Navigator.toFeedback();
                StatisticsReporter.reportMySpaceFeedbackButton();
                break;
            case R.id.il_mine_about_me:
                Navigator.toAboutUs(SettingActivity.this);
                ExpReporter.create().setExpParams2("app_myspace_aboutus_click").buildBean();
                break;
            case R.id.il_modify_pwd:
                Navigator.toModifyPassword(SettingActivity.this);
                ExpReporter.create().setExpParams2("app_myspace_setup_codeclick").buildBean();
                break;
            case R.id.il_developer_options:
                Router.buildPostcard("/base/DevelopOptionsActivity").navigation();
                break;
            case R.id.tv_exit_login:
                showLogoutDialog();
                ExpReporter.create().setExpParams2("app_myspace_setup_logout_click").buildBean();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before clearing; confirming leads to a storage permission request,
     * cancelling only dismisses.
     */
    public void showClearCacheDialog() {
        new CommonDialog.Builder(this)
                .setContent(getString(R.string.setting_clear_cache))
                .setPositiveListener((dialog, which) -> onClearCacheConfirmed(dialog, which))
                .setNegativeListener((dialog, which) -> onClearCacheCanceled(dialog, which))
                .build().showDialog();
    }

    /**
     * Dismisses first, then clears only once storage permission is granted; a denial leaves both
     * the cache and the size text as they were.
     */
    private void onClearCacheConfirmed(CommonDialog dialog, int which) {
        dialog.dismissDialog();
        PermissionUtils.requestStoragePermission(this, R.string.permission_des_storage, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                startClearCache();
            }

            @Override
            public void onDenied() {
            }
        });
    }

    private static void onClearCacheCanceled(CommonDialog dialog, int which) {
        dialog.dismissDialog();
    }

    private void refreshCacheSize() {
        // Sizing walks directory trees, so it runs off the main thread and reports back through
        // computeCacheSize's post.
        BackgroundExecutor.execute(() -> computeCacheSize());
    }

    /**
     * Sums the internal and external cache directory sizes, skipping a path that is empty or a
     * directory that does not exist; with neither present the total stays 0 and the formatted 0 is
     * shown.
     */
    private void computeCacheSize() {
        String cacheDir = FilePathUtils.getCacheDirPath();
        String externalCacheDir = FilePathUtils.getExternalCacheDirPath();
        long totalSize = 0;
        if (!TextUtils.isEmpty(cacheDir)) {
            File dir = new File(cacheDir);
            if (dir.exists()) {
                totalSize += FileUtils.getFileSize(dir);
            }
        }
        if (!TextUtils.isEmpty(externalCacheDir)) {
            File dir = new File(externalCacheDir);
            if (dir.exists()) {
                totalSize += FileUtils.getFileSize(dir);
            }
        }
        // Format and update UI on the main thread
        String sizeText = FileUtils.formatFileSize(totalSize);
        // If the activity finishes before this runs, updateCacheSizeText drops the value.
        MainHandler.post(() -> updateCacheSizeText(sizeText));
    }

    /**
     * Runs on the main thread and skips the update once the activity is finishing, so a late
     * background result does not touch a closing screen.
     */
    private void updateCacheSizeText(String sizeText) {
        if (isFinishing()) {
            return;
        }
        if (clearCacheItem != null) {
            clearCacheItem.setRightText(sizeText);
        }
    }

    private void startClearCache() {
        // The loading indicator stays up until onCacheCleared hides it after the deletes finish.
        LoadingUtils.showLoading(this, getString(R.string.setting_clear_cache_loading));
        BackgroundExecutor.execute(() -> clearCacheFiles());
    }

    /**
     * Deletes three directory trees in turn: internal cache, external cache and the one returned
     * by FilePathUtils.getDirPath(0), each only when its path is non-empty and exists. It then
     * posts onCacheCleared whether or not anything was deleted.
     */
    private void clearCacheFiles() {
        String cacheDir = FilePathUtils.getCacheDirPath();
        if (!TextUtils.isEmpty(cacheDir)) {
            File dir = new File(cacheDir);
            if (dir.exists()) {
                FileUtils.deleteFile(dir);
            }
        }
        String externalCacheDir = FilePathUtils.getExternalCacheDirPath();
        if (!TextUtils.isEmpty(externalCacheDir)) {
            File dir = new File(externalCacheDir);
            if (dir.exists()) {
                FileUtils.deleteFile(dir);
            }
        }
        String typeDir = FilePathUtils.getDirPath(0);
        if (!TextUtils.isEmpty(typeDir)) {
            File dir = new File(typeDir);
            if (dir.exists()) {
                FileUtils.deleteFile(dir);
            }
        }
        MainHandler.post(() -> onCacheCleared());
    }

    /**
     * Cancels all FmDownloadManager downloads before the finishing check, so that step runs even
     * when the screen is closing. The row is then set to the default size string instead of being
     * measured again.
     */
    private void onCacheCleared() {
        FmDownloadManager.Companion.getInstance().cancelAll();
        if (isFinishing()) {
            return;
        }
        if (clearCacheItem != null) {
            clearCacheItem.setRightText(getString(R.string.setting_clear_cache_default_size));
        }
        LoadingUtils.hideLoading(this);
    }

    /**
     * Created on the first logout tap and reused, so its title, message and button texts are set
     * only once.
     */
    private CustomDialog logoutDialog;


    private void showLogoutDialog() {

        if (logoutDialog == null) {
            logoutDialog = new CustomDialog(this);
            logoutDialog.setTitle(StringResUtils.getString(this, R.string.exit_login_dialog_title));
            logoutDialog.setMessage(StringResUtils.getString(this, R.string.exit_login_dialog_content));
            logoutDialog.setButtonTexts(StringResUtils.getString(this, R.string.cancel),
                    StringResUtils.getString(this, R.string.confirm));
        }

        // The callback is reattached on each show. The left button cancels and the right one
        // confirms, matching the cancel/confirm order given to setButtonTexts; confirming
        // dismisses before ZAApplication.exitLogin is called and success is reported.
        logoutDialog.setCallback((buttonType, dialog) -> {
            switch (buttonType) {
                case leftButton:
                    dialog.dismiss();
                    ExpReporter.create().setExpParams2("app_myspace_setup_logout_cancle").buildBean();
                    break;
                case rightButton:
                    dialog.dismiss();
                    ZAApplication.exitLogin();
                    ExpReporter.create().setExpParams2("app_myspace_setup_logout_success").buildBean();
                    break;
                default:
                    break;
            }
        });

        // Skips show when the reused dialog is already on screen, so a second tap does not show it
        // twice.
        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }
    }

}
