/*
 * Shows a swipeable ViewPager preview of a PhotoItem list with a position-over-total title. When
 * opened as editable, it lets the user delete local images. initViewData wraps the intent-filled
 * list and position in a MediaListState and a MediaFragmentPagerAdapter. Page selections and
 * adapter data changes both go through setCurrentPosition, which keeps the provider's index in
 * step with the pager and refreshes the title. The screen closes once the list is empty, and
 * destruction clears the adapter's fragments and LongPicCache.
 */
package com.za.consultation.media;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.R;
import com.za.consultation.media.longpic.LongPicCache;
import com.za.consultation.media.photo.PhotoItem;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.AppUtils;
import com.talreren.base.widget.dialog.CommonDialog;
import com.talreren.base.widget.dialog.DialogCallback;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.router.Router;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预览图片/图片+视频 界面
 */
public final class MediaPreviewActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener, MediaFragmentPagerAdapter.OnDataChangeListener {
    public int type;
    /**
     * Total shown in the title; it drops by one per deletion rather than being read from the list
     * size.
     */
    public int photoCount;
    public boolean isEditable;
    public int position;
    public ArrayList<PhotoItem> mediaInfoList;
    private MediaPreviewContract.MediaListProvider mediaProvider;
    private MediaFragmentPagerAdapter pagerAdapter;
    /**
     * Cache for getViewById, keyed by view id.
     */
    private HashMap viewCache;
    public String source = "";

    @Override
    public void init() {
        Router.injectServices(this);
        getBaseTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
        initImmersionBar();
    }

    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        if (immersionBar != null) {
            ImmersionBar configuredBar = immersionBar.statusBarDarkFont(true, 0.2f);
            if (configuredBar != null) {
                ImmersionBar fittedBar = configuredBar.fitsSystemWindows(true);
                if (fittedBar != null) {
                    fittedBar.init();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_preview;
    }

    @Override
    public void bindListener() {
        // Only editable previews get the delete button, so read-only previews can never reach
        // showDeleteDialog.
        if (isEditable) {
            getBaseTitleBar().setRightButton(R.drawable.ic_delete_black, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showDeleteDialog();
                }
            });
        }
    }

    @Override
    public void findViews() {

    }

    @Override
    public void initData() {

    }

    /**
     * 显示删除图片的对话框
     */
    private void showDeleteDialog() {
        new CommonDialog.Builder(this)
                .setMessage("删除当前图片")
                .setPositiveListener(new DialogCallback.OnDialogClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int which) {
                        dialog.dismiss();
                        // 获取当前媒体
                        PhotoItem currentMedia = null;
                        if (mediaProvider != null) {
                            currentMedia = mediaProvider.getCurrentMedia();
                        }
                        if (currentMedia == null || currentMedia.getPath() == null) {
                            return;
                        }
                        String currentPath = currentMedia.getPath();
                        // 判断是否是网络图片
                        if (currentPath != null && kotlin.text.StringsKt.startsWith(currentPath, "http", false)) {
                            return;
                        }

                        // 将当前适配器的页面删除
                        pagerAdapter.removeItem(
                                mediaProvider == null ? -1 : mediaProvider.getCurrentIndex()
                        );
                        // photoCount drops only while positive, so the title total never goes
                        // below 0. For example, deleting one of 3 photos leaves a total of 2.
                        if (photoCount > 0) {
                            photoCount--;
                            updateTitle();
                        }
                        // Tells event-bus subscribers which local path was removed.
                        EventBusUtils.post(new MediaPath(currentPath == null ? "" : currentPath));

                        // Closes the screen when the provider's list is null or empty after the
                        // removal.
                        if (AppUtils.isCollectionEmpty(mediaProvider == null ? null : mediaProvider.getMediaList())) {
                            finish();
                        }
                    }
                })
                .setNegativeListener(DismissDialogListener.INSTANCE)
                .build()
                .show();
    }

    @Override
    public void initViewData() {
        mediaProvider = new MediaListState(mediaInfoList, position);
        pagerAdapter = new MediaFragmentPagerAdapter(getSupportFragmentManager(), mediaInfoList);
        pagerAdapter.setListener(this);
        ((ViewPager) getViewById(R.id.view_pager)).setAdapter(pagerAdapter);
        ((ViewPager) getViewById(R.id.view_pager)).addOnPageChangeListener(this);
        ((ViewPager) getViewById(R.id.view_pager)).setCurrentItem(mediaProvider == null ? 0 : mediaProvider.getCurrentIndex());
        if (mediaProvider != null) {
            mediaProvider.setCurrentIndex(position);
        }
        // Setting the index and title here makes the title match the start page even if the pager
        // fires no selection callback.
        setCurrentPosition(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 更新当前位置
     */
    private void setCurrentPosition(int position) {
        if (mediaProvider != null) {
            mediaProvider.setCurrentIndex(position);
        }

        updateTitle();
    }

    /**
     * 更新标题
     */
    private void updateTitle() {
        if (mediaProvider != null && mediaProvider.getMediaList() != null) {
            ArrayList<PhotoItem> mediaList;
            // The title shows only for a non-empty list; a null provider or a null or empty list
            // hides the title bar. For example, index 0 with photoCount 4 formats the string with
            // 1 and 4.
            if (mediaProvider == null || (mediaList = mediaProvider.getMediaList()) == null || mediaList.size() != 0) {
                getBaseTitleBar().setVisibility(View.VISIBLE);
                getBaseTitleBar().setTitleText(getString(R.string.n_cut_line_n,
                        mediaProvider == null ? null : mediaProvider.getCurrentIndex() + 1, photoCount));
                return;
            }
        }
        getBaseTitleBar().setVisibility(View.GONE);
    }

    /**
     * Caches findViewById results by id. A missing view is stored as null, and since null counts
     * as a miss, it is looked up again on the next call.
     */
    public View getViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onDataChanged(ArrayList<PhotoItem> mediaInfoList) {
        // Runs the interface's default handling first, then closes the screen if the new list is
        // empty. Otherwise the provider takes the new list, and the index is re-read from the
        // pager, which may have shifted after a removal.
        MediaFragmentPagerAdapter.OnDataChangeListener.ListenerDefaults.onDataChanged(this, mediaInfoList);

        // 如果图片数据为空
        if (mediaInfoList.isEmpty()) {
            finish();
            return;
        }

        if (this.mediaProvider != null) {
            this.mediaProvider.setMediaList(mediaInfoList);
        }
        setCurrentPosition(((ViewPager) getViewById(R.id.view_pager)).getCurrentItem());
    }

    @Override
    public void finish() {
        // Passes 0 for both animations, so every finish() closes without a transition.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (pagerAdapter != null) {
            pagerAdapter.clearFragments();
        }
        // Clears LongPicCache along with the screen, releasing long-image data cached during the
        // preview.
        LongPicCache.clear();
    }

    /**
     * 只关闭对话框的监听器
     */
    private static final class DismissDialogListener implements DialogCallback.OnDialogClickListener {
        /**
         * A single stateless instance serves every negative button.
         */
        static final DismissDialogListener INSTANCE = new DismissDialogListener();

        @Override
        public void onClick(CommonDialog dialog, int which) {
            dialog.dismiss();
        }
    }
}
