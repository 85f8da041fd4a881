/*
 * Base ConstraintLayout for a gift panel: it inflates the subclass's layout, stores the gift list,
 * loader, sender, receiver and balance pushed in through the GiftPanel setters, and routes clicks.
 * A click on the recharge view calls onRecharge; a click on the send view calls onGiftChosen only
 * when getSelectedGift returns a gift and a receiver is set. Subclasses read and replace this
 * state through the protected getM and setM accessors and must assign the recharge view before any
 * click arrives, since onClick throws while it is null.
 */
package com.talreren.gift.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.talreren.gift.GiftConfig;
import com.talreren.gift.combo.GiftSender;
import com.talreren.gift.loader.GiftListLoader;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbsGiftLayout<GiftList, Receiver, Result>
        extends ConstraintLayout
        implements View.OnClickListener, GiftPanel<GiftList, Receiver, Result>
{
    /**
     * Default count is "1", held as a string exactly as set.
     */
    private String selectedCount = "1";

    private AbsGiftPagerAdapter<? extends GiftConfig> giftPagerAdapter;

    /**
     * Also reachable directly by subclasses; getMBtnRecharge and onClick throw while it is still
     * null.
     */
    protected View btnRecharge;
    private View btnSend;
    private TextView tvOneOfGift;

    /**
     * Written by both setGiftPanelType and setMGiftPanelType; they share this one field.
     */
    private int giftPanelType;

    private GiftList giftList;

    private GiftListLoader<GiftList> giftListLoader;

    private GiftSender<Receiver, Result> giftSender;

    private Receiver receiver;

    /**
     * Defaults to "0" and is stored exactly as passed to setBalance, with no parsing.
     */
    private String balance = "0";

    private RecyclerView rvGiftCount;

    private ViewPager viewPager;

    public AbsGiftLayout(Context context) {
        this(context, null);
        // The this(...) call must come first, so the null check runs only after the whole
        // constructor chain, inflation included.
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public AbsGiftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public AbsGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // getLayoutId runs during construction, before subclass field initializers, so it must not
        // depend on subclass fields; the inflated views are attached to this layout.
        View.inflate(this.getContext(), this.getLayoutId(), this);
    }

    /**
     * The getM and setM accessors expose private state to subclasses; the string setters reject
     * null.
     */
    protected final String getMBalance() {
        return this.balance;
    }

    protected final void setMBalance(String balance) {
        Intrinsics.checkParameterIsNotNull(balance, "<set-?>");
        this.balance = balance;
    }

    protected final String getMSelectedCount() {
        return this.selectedCount;
    }

    protected final void setMSelectedCount(String selectedCount) {
        Intrinsics.checkParameterIsNotNull(selectedCount, "<set-?>");
        this.selectedCount = selectedCount;
    }

    protected final ViewPager getMViewPager() {
        return this.viewPager;
    }

    protected final void setMViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    protected final View getMBtnRecharge() {
        View button = this.btnRecharge;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtnRecharge");
        }

        return button;
    }

    protected final void setMBtnRecharge(View button) {
        Intrinsics.checkParameterIsNotNull(button, "<set-?>");
        this.btnRecharge = button;
    }

    protected final View getMBtnSend() {
        return this.btnSend;
    }

    protected final void setMBtnSend(View button) {
        this.btnSend = button;
    }

    protected final RecyclerView getMRvGiftCount() {
        return this.rvGiftCount;
    }

    protected final void setMRvGiftCount(RecyclerView recyclerView) {
        this.rvGiftCount = recyclerView;
    }

    protected final TextView getMTvOneOfGift() {
        return this.tvOneOfGift;
    }

    protected final void setMTvOneOfGift(TextView textView) {
        this.tvOneOfGift = textView;
    }

    protected final AbsGiftPagerAdapter<? extends GiftConfig> getMGiftPagerAdapter() {
        return giftPagerAdapter;
    }

    protected final void setMGiftPagerAdapter(AbsGiftPagerAdapter<? extends GiftConfig> adapter) {
        this.giftPagerAdapter = adapter;
    }

    protected final int getMGiftPanelType() {
        return giftPanelType;
    }

    protected final void setMGiftPanelType(int type) {
        this.giftPanelType = type;
    }

    protected final GiftList getMGiftList() {
        return giftList;
    }

    /**
     * The panel's view is this layout itself.
     */
    public View getView() {
        return this;
    }

    @Override
    public void setGiftPanelType(int type) {
        this.giftPanelType = type;
    }

    /**
     * Only stores the list; nothing here refreshes the displayed views.
     */
    @Override
    public void setGifts(GiftList gifts) {
        this.giftList = gifts;
    }

    @Override
    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void setGiftListLoader(GiftListLoader<GiftList> loader) {
        this.giftListLoader = loader;
    }

    @Override
    public void setGiftSender(GiftSender<Receiver, Result> sender) {
        this.giftSender = sender;
    }

    @Override
    public void setBalance(String balance) {
        Intrinsics.checkParameterIsNotNull(balance, "balance");
        this.balance = balance;
    }


    protected final void setMGiftList(GiftList gifts) {
        this.giftList = gifts;
    }

    protected final GiftListLoader<GiftList> getMGiftListLoader() {
        return giftListLoader;
    }

    protected final void setMGiftListLoader(GiftListLoader<GiftList> loader) {
        this.giftListLoader = loader;
    }

    protected final GiftSender<Receiver, Result> getMGiftSender() {
        return giftSender;
    }

    protected final void setMGiftSender(GiftSender<Receiver, Result> sender) {
        this.giftSender = sender;
    }

    protected final Receiver getMReceiver() {
        return receiver;
    }

    protected final void setMReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Drops references only: release is not called on the sender, and the receiver, balance, count
     * and panel type are kept.
     */
    @Override
    public void clear() {
        this.giftPagerAdapter = null;
        this.giftList = null;
        this.giftListLoader = null;
        this.giftSender = null;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before any check, so every click is recorded, even
        // ignored ones.
        VdsAgent.onClick(this, v);


        Intrinsics.checkParameterIsNotNull(v, "v");
        // The recharge view is checked first; if it was never set this throws even for clicks on
        // the send view.
        View target = this.btnRecharge;
        if (target == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtnRecharge");
        }

        if (Intrinsics.areEqual(v, target)) {
            this.onRecharge();
        } else {
            target = this.btnSend;
            if (Intrinsics.areEqual(v, target)) {
                // Without a selected gift or a receiver the send click is ignored without any
                // message.
                GiftConfig selectedGift = this.getSelectedGift();
                if (selectedGift != null) {
                    if (this.receiver != null) {
                        this.onGiftChosen(selectedGift);
                    }
                }
            }
        }
    }

    @Override
    public void onCountChanged(int count) {
    }

    /**
     * Called from the constructor, before subclass fields are initialized.
     */
    abstract public int getLayoutId();

    /**
     * Returning null marks that nothing is selected, which makes a send click do nothing.
     */
    abstract public GiftConfig getSelectedGift();

    abstract public void onRecharge();

    /**
     * Called only from onClick, with a non-null gift and a receiver already set.
     */
    abstract public void onGiftChosen(GiftConfig selectedGift);

}
