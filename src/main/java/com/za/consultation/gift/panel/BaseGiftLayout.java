/*
 * Builds the shared gift panel on top of the framework's AbsGiftLayout. The constructor looks up
 * views right after the base constructor and inflates two ViewStubs: one for the paged gift grid
 * with its page indicator, and one for the bottom bar with recharge, send, balance and the count
 * picker. setGifts either shows a tappable network error, whose tap reloads through the base
 * loader, or builds a GiftPagerAdapterImpl that preselects the first gift. The selected gift and
 * count live in base-class state, and onGiftChosen combines them with the receiver and hands them
 * to the base GiftSender.
 */
package com.za.consultation.gift.panel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.gift.R;
import com.za.consultation.gift.adapter.GiftCountAdapter;
import com.za.consultation.gift.model.GiftBatchEntity;
import com.za.consultation.gift.model.GiftEntity;
import com.za.consultation.gift.model.GiftListResponse;
import com.za.consultation.gift.widget.IndicatorLayout;
import com.talreren.SessionInfo;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.gift.GiftConfig;
import com.talreren.gift.combo.GiftSender;
import com.talreren.gift.panel.AbsGiftLayout;
import com.talreren.gift.panel.AbsGiftPagerAdapter;
import com.talreren.gift.panel.GiftPagerAdapter;
import com.talreren.gift.panel.OnGiftItemListener;
import com.talreren.statistics.event.ExpReporter;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseGiftLayout extends AbsGiftLayout<GiftListResponse, SessionInfo, GiftBatchEntity> {

    private GridView gridView;
    private GiftPagerAdapter<GiftEntity> giftGridAdapter;
    private ImageView receiverAvatar;
    private TextView receiverNickname;
    private TextView loadingView;
    private TextView giftTitle;
    private IndicatorLayout indicatorLayout;
    private GiftCountAdapter giftCountAdapter;
    /**
     * Updated by the listener from createGiftSelectListener each time a grid item is picked,
     * including the automatic pick of the first gift.
     */
    private GiftEntity selectedGift;
    private TextView balanceView;
    private int scrollOffset;
    private int selectionPosition;

    protected final GridView getMGridView() {
        return gridView;
    }

    protected final void setMGridView(GridView gridView) {
        this.gridView = gridView;
    }

    protected final GiftPagerAdapter<GiftEntity> getMGiftGridAdapter() {
        return giftGridAdapter;
    }

    protected final void setMGiftGridAdapter(GiftPagerAdapter<GiftEntity> giftGridAdapter) {
        this.giftGridAdapter = giftGridAdapter;
    }

    protected final ImageView getMIvReceiverAvatar() {
        return receiverAvatar;
    }

    protected final void setMIvReceiverAvatar(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.receiverAvatar = imageView;
    }

    protected final TextView getMTvReceiverNickname() {
        return receiverNickname;
    }

    protected final void setMTvReceiverNickname(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.receiverNickname = textView;
    }

    public BaseGiftLayout(Context context) {
        this(context, null);
    }

    public BaseGiftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //礼物接受者头像
        receiverAvatar = (ImageView) findViewById(R.id.iv_gift_receiver);

        //礼物接受者昵称
        receiverNickname = (TextView) findViewById(R.id.tv_gift_receiver);

        //加载中提示文字
        loadingView = (TextView) findViewById(R.id.tv_loading);

        //礼物面板标题
        giftTitle = (TextView) findViewById(R.id.tv_gift_title);

        //礼物面板中间部分
        ViewStub giftPanelListViewStub = (ViewStub) findViewById(R.id.view_stub_gift_panel_list);
        // A stub is no longer found once it has been inflated, because inflating replaces it in
        // the hierarchy, and it is absent from layouts that lack it; the guards skip that section
        // in both cases.
        if (giftPanelListViewStub != null) {
            giftPanelListViewStub.setLayoutResource(R.layout.layout_gift_panel_list_default);
            View subView = giftPanelListViewStub.inflate();
            //礼物面板Viewpager
            setMViewPager((ViewPager) subView.findViewById(R.id.view_pager));
            //礼物面板页码指示器
            indicatorLayout = (IndicatorLayout) subView.findViewById(R.id.indicator_layout);
        }
        //礼物标题行背景
        int strokeColor = ResourceUtils.getColor(R.color.color_fafafa);
        // Both gradient ends use the same color, so the title row gets a flat fill, with two 15dp
        // radii and two zero radii.
        UniversalDrawableFactory.createStateless()
                .shape(1).fillMode(2)
                .colorGradient(strokeColor, strokeColor)
                .linearGradientOrientation(0).radius(DensityUtils.dp2px(15.0F), DensityUtils.dp2px(15.0F), 0, 0)
                .asBackground(giftTitle);

        //礼物发送信息视图
        ViewStub giftPanelBottomViewStub = (ViewStub) findViewById(R.id.view_stub_gift_panel_bottom);
        if (giftPanelBottomViewStub != null) {
            giftPanelBottomViewStub.setLayoutResource(R.layout.layout_gift_panel_bottom_click_send);
            View subView = giftPanelBottomViewStub.inflate();
            //礼物充值按钮
            setMBtnRecharge(subView.findViewById(R.id.tv_recharge));
            //礼物发送按钮
            setMBtnSend(subView.findViewById(R.id.tv_send_gift));
            //仅发送一个礼物的提示
            setMTvOneOfGift((TextView) subView.findViewById(R.id.tv_gift_count_one));
            //礼物数量列表
            setMRvGiftCount((RecyclerView) subView.findViewById(R.id.rv_gift_count));
            // The count list can be missing from the inflated bar, so every use of it is guarded.
            if (getMRvGiftCount() != null) {
                getMRvGiftCount().setLayoutManager(new LinearLayoutManager(subView.getContext(), RecyclerView.HORIZONTAL, false));
            }
            giftCountAdapter = new GiftCountAdapter();
            giftCountAdapter.setListener(new GiftCountAdapter.OnGiftCountListener() {
                @Override
                public void onCountSelected(String giftCount) {
                    Intrinsics.checkParameterIsNotNull(giftCount, "giftCount");
                    // The picked count goes through setSelectCount, so subclass overrides also see
                    // picks from the list.
                    BaseGiftLayout.this.setSelectCount(giftCount);
                }
            });
            if (getMRvGiftCount() != null) {
                getMRvGiftCount().setAdapter(giftCountAdapter);
            }
            //充值/赠送提示余额
            balanceView = (TextView) subView.findViewById(R.id.tv_balance);
            //充值按钮监听
            getMBtnRecharge().setOnClickListener(this);
            //赠送按钮监听
            if (getMBtnSend() != null) {
                // Both buttons route to onClick, which passes anything other than the loading view
                // to the base class.
                getMBtnSend().setOnClickListener(this);
            }
        }
    }

    protected final GiftCountAdapter getMGiftCountAdapter() {
        return giftCountAdapter;
    }

    protected final void setMGiftCountAdapter(GiftCountAdapter giftCountAdapter) {
        this.giftCountAdapter = giftCountAdapter;
    }

    /**
     * 跟新购买礼物数量面板显示情况
     *
     * @param itemCount 礼物项数量
     */
    protected final void updateCountVisibility(int itemCount) {
        // With more than one count option the picker shows; otherwise the single-gift hint shows.
        // INVISIBLE keeps the space reserved, so the bar does not shift.
        if (itemCount > 1) {
            if (getMRvGiftCount() != null) {
                getMRvGiftCount().setVisibility(View.VISIBLE);
            }
            if (getMTvOneOfGift() != null) {
                getMTvOneOfGift().setVisibility(View.INVISIBLE);
            }
        } else {
            if (getMRvGiftCount() != null) {
                getMRvGiftCount().setVisibility(View.INVISIBLE);
            }
            if (getMTvOneOfGift() != null) {
                getMTvOneOfGift().setVisibility(View.VISIBLE);
            }
        }
    }

    protected final TextView getMTvBalance() {
        return balanceView;
    }

    protected final void setMTvBalance(TextView balanceView) {
        this.balanceView = balanceView;
    }

    @Override
    public void setGifts(GiftListResponse giftList) {
        super.setGifts(giftList);
        // A null or empty list counts as a failure only if no adapter has ever been set, so an
        // earlier successful list stays on screen.
        if (giftList == null || giftList.list == null || giftList.list.isEmpty()) {
            if (getMGiftPagerAdapter() == null && giftGridAdapter == null) {
                //礼物网络加载失败
                if (getMViewPager() != null) {
                    getMViewPager().setVisibility(INVISIBLE);
                }
                if (gridView != null) {
                    gridView.setVisibility(INVISIBLE);
                }
                // The error text becomes the retry button; onClick checks for this view.
                loadingView.setText(R.string.net_word_error);
                loadingView.setVisibility(VISIBLE);
                loadingView.setOnClickListener(this);
            }
        } else {
            loadingView.setVisibility(GONE);
            // Once gifts arrive, tapping the text no longer triggers a reload.
            loadingView.setOnClickListener(null);
            //礼物网络加载成功
            AbsGiftPagerAdapter<? extends GiftConfig> pagerAdapter = buildPagerAdapter(giftList);
            setMGiftPagerAdapter(pagerAdapter);
            if (getMViewPager() != null) {
                getMViewPager().setAdapter(getMGiftPagerAdapter());
                getMViewPager().setVisibility(VISIBLE);
            }
            if (indicatorLayout != null) {
                // The page indicator is shown only when there is more than one page.
                if (pagerAdapter.getCount() > 1) {
                    indicatorLayout.setVisibility(VISIBLE);
                    indicatorLayout.setupWithViewPager(getMViewPager());
                } else {
                    indicatorLayout.setVisibility(INVISIBLE);
                }
            }
        }

    }

    @Override
    public void setReceiver(SessionInfo receiver) {
        super.setReceiver(receiver);
        // Whatever the base stored is read back; when it is null, the nickname shown earlier
        // stays.
        if (getMReceiver() == null) {
            return;
        }
        receiverNickname.setText(getMReceiver().nickName);
    }

    @Override
    public void setBalance(String balance) {
        Intrinsics.checkParameterIsNotNull(balance, "balance");
        if (balanceView != null) {
            // The balance is shown with a fixed unit suffix appended.
            balanceView.setText(balance + "珍情币");
        }
    }

    public void setSelectCount(String count) {
        Intrinsics.checkParameterIsNotNull(count, "count");
        setMSelectedCount(count);
    }

    public AbsGiftPagerAdapter<? extends GiftConfig> buildPagerAdapter(GiftListResponse giftList) {
        Intrinsics.checkParameterIsNotNull(giftList, "giftList");
        // The adapter gets its listener before the first gift is preselected, so the preselection
        // reaches the listener too.
        GiftPagerAdapterImpl pagerAdapter = new GiftPagerAdapterImpl(giftList.list);
        pagerAdapter.setListener(createGiftSelectListener());
        //默认选中第一个礼物
        if (giftList.list != null && !giftList.list.isEmpty()) {
            GiftEntity giftEntity = giftList.list.get(0);
            pagerAdapter.setSelectedGift(giftEntity);
            if (pagerAdapter.getListener() != null) {
                // Firing the click by hand keeps the base-class selected gift in step with the
                // adapter's highlight; for list [A, B], both end up on A.
                pagerAdapter.getListener().onItemClick(0, giftEntity);
            }
        }
        return pagerAdapter;
    }

    protected OnGiftItemListener<GiftEntity> createGiftSelectListener() {
        return new OnGiftItemListener<GiftEntity>() {
            @Override
            public void onItemClick(int pos, GiftEntity giftEntity) {
                Intrinsics.checkParameterIsNotNull(giftEntity, "gift");
                BaseGiftLayout.this.setMSelectedGift(giftEntity);
            }
        };
    }

    protected final IndicatorLayout getMIndicatorLayout() {
        return indicatorLayout;
    }

    protected final void setMIndicatorLayout(IndicatorLayout indicatorLayout) {
        this.indicatorLayout = indicatorLayout;
    }

    protected final GiftEntity getMSelectedGift() {
        return selectedGift;
    }

    protected final void setMSelectedGift(GiftEntity giftEntity) {
        this.selectedGift = giftEntity;
    }

    protected final TextView getMTvLoading() {
        return loadingView;
    }

    protected final void setMTvLoading(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.loadingView = textView;
    }

    protected final TextView getMTvGiftTitle() {
        return giftTitle;
    }

    protected final void setMTvGiftTitle(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.giftTitle = textView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intrinsics.checkParameterIsNotNull(v, "v");
        // Only the error or loading text is handled here; all other clicks fall through to the
        // base layout.
        if (Intrinsics.areEqual(v, loadingView)) {
            // Switches the text to a loading message and asks the base loader to fetch again; if
            // no loader is set, nothing is fetched.
            loadingView.setText(R.string.loading);
            com.talreren.gift.loader.GiftListLoader<GiftListResponse> giftListLoader = getMGiftListLoader();
            if (giftListLoader != null) {
                giftListLoader.load();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onGiftChosen(GiftConfig giftInfo) {
        Intrinsics.checkParameterIsNotNull(giftInfo, "gift");
        SessionInfo receiver = getMReceiver();
        // Without a receiver, nothing is reported or sent.
        if (receiver != null) {
            GiftEntity giftEntity = (GiftEntity) giftInfo;
            // An exposure event carrying the room id is reported before the gift goes to the
            // sender.
            ExpReporter.create().setExpParams2("app_livevideo_detail_gift_btn")
                    .setExpParams4(String.valueOf(receiver.roomID)).report();

            GiftSender<SessionInfo, GiftBatchEntity> giftSender = getMGiftSender();
            if (giftSender != null) {
                giftSender.sendGift(giftEntity, getSelectedCount(), receiver);
            }
        }
    }

    private int getSelectedCount() {
        // An empty or null count defaults to 1; any other text is parsed as a decimal int, and
        // text that is not a number throws NumberFormatException.
        if (TextUtils.isEmpty(getMSelectedCount())) {
            return 1;
        }
        return Integer.parseInt(getMSelectedCount());
    }

    @Override
    public GiftConfig getSelectedGift() {
        // Null until a list has been loaded and an adapter set.
        AbsGiftPagerAdapter pagerAdapter = getMGiftPagerAdapter();
        if (pagerAdapter == null) {
            return null;
        }
        return pagerAdapter.getSelectedGift();
    }

    public final void scrollToSelection() {
        // Does nothing while both the position and the offset are zero, which is the grid's
        // resting state.
        if (selectionPosition > 0 || scrollOffset != 0) {
            if (gridView != null) {
                gridView.setSelection(selectionPosition);
            }
            // Posting lets the jump from setSelection take effect before the smooth scroll moves
            // the grid back by the offset.
            post(new Runnable() {
                @Override
                public final void run() {
                    if (gridView != null) {
                        gridView.smoothScrollBy(-scrollOffset, 0);
                    }
                }
            });
        }
    }
}
