/*
 * Sits in front of a lazily created GiftPanel, storing the panel type, gifts, receiver, list
 * loader, sender and balance, and passing each one on to the panel whenever a panel exists. The
 * panel is built only in onCountChanged through createPanel, and it then receives the stored type,
 * gifts, receiver, loader and sender, so settings made earlier are kept. showPanel runs the usual
 * flow: set the type, create the panel with a count of 1, then ask the loader for gifts, which
 * come back through onGiftListLoaded. clear tears everything down, including the context.
 */
package com.talreren.gift;

import android.content.Context;

import com.talreren.gift.combo.GiftSender;
import com.talreren.gift.loader.GiftListLoader;
import com.talreren.gift.panel.GiftPanel;
import com.talreren.gift.panel.OnGiftSendListener;

public abstract class GiftPanelController<GiftList, Receiver, Result>
        implements GiftListLoader.GiftListListener<GiftList>, GiftPanel<GiftList, Receiver, Result> {

    private Context context;
    private GiftPanel<GiftList, Receiver, Result> panel;
    private int panelType;
    private GiftList gifts;
    private Receiver receiver;
    private GiftListLoader<GiftList> giftListLoader;
    private GiftSender<Receiver, Result> giftSender;
    private GiftSender.Listener<Receiver, Result> senderCallback;
    private OnGiftSendListener helper;

    private String balance;

    public GiftPanelController(Context context) {
        this.context = context;
        // The balance starts as "0" until setBalance is called.
        balance = "0";
    }

    protected final Context getContext() {
        return context;
    }

    protected final GiftPanel<GiftList, Receiver, Result> getPanel() {
        return panel;
    }

    protected final int getPanelType() {
        return panelType;
    }

    protected final GiftListLoader<GiftList> getGiftListLoader() {
        return giftListLoader;
    }

    protected final GiftSender<Receiver, Result> getGiftSender() {
        return giftSender;
    }

    public final GiftSender.Listener<Receiver, Result> getSenderCallback() {
        return senderCallback;
    }

    protected final OnGiftSendListener getHelper() {
        return helper;
    }

    protected final String getBalance() {
        return balance;
    }

    @Override
    public void setGiftPanelType(int panelType) {
        this.panelType = panelType;
        // Each setter stores its value first, so a panel created later in onCountChanged picks
        // that value up.
        if (panel != null) {
            panel.setGiftPanelType(panelType);
        }
    }

    @Override
    public void setGifts(GiftList gifts) {
        this.gifts = gifts;
        if (panel != null) {
            panel.setGifts(gifts);
        }
    }

    @Override
    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
        if (panel != null) {
            panel.setReceiver(receiver);
        }
    }

    @Override
    public void setGiftListLoader(GiftListLoader<GiftList> loader) {
        this.giftListLoader = loader;
        if (panel != null) {
            panel.setGiftListLoader(loader);
        }
    }

    @Override
    public void setGiftSender(GiftSender<Receiver, Result> sender) {
        this.giftSender = sender;
        if (panel != null) {
            panel.setGiftSender(sender);
        }
    }


    @Override
    public void onCountChanged(int count) {
        // The panel is created on the first call; if createPanel returns null, later calls try
        // again.
        if (panel == null) {
            panel = createPanel();
            if (panel != null) {
                panel.setGiftPanelType(panelType);

                // Null gifts are not pushed to a new panel, while the receiver, loader and sender
                // are pushed even when null.
                if (gifts != null) {
                    panel.setGifts(gifts);
                }
                panel.setReceiver(receiver);
                panel.setGiftListLoader(giftListLoader);
                panel.setGiftSender(giftSender);
            }
        }
        GiftSender<Receiver, Result> sender = giftSender;
        if (sender != null) {
            // The count also becomes the sender's batch size, which showPanel sets to 1.
            sender.setBatchSize(count);
        }
        if (panel != null) {
            panel.onCountChanged(count);
        }
    }

    public abstract GiftPanel<GiftList, Receiver, Result> createPanel();

    @Override
    public void setBalance(String balance) {
        this.balance = balance;
        if (panel != null) {
            panel.setBalance(balance);
        }
    }

    @Override
    public void clear() {
        // Each collaborator is released before its field is nulled: the panel is cleared, the
        // loader's listener is dropped and the sender is released.
        GiftPanel<GiftList, Receiver, Result> currentPanel = panel;
        if (currentPanel != null) {
            currentPanel.clear();
        }

        panel = null;
        gifts = null;

        GiftListLoader<GiftList> loader = this.giftListLoader;
        if (loader != null) {
            loader.clearListener();
        }

        giftListLoader = null;

        GiftSender<Receiver, Result> sender = this.giftSender;
        if (sender != null) {
            sender.release();
        }

        giftSender = null;
        senderCallback = null;
        receiver = null;
        // getContext returns null from here on.
        context = null;
    }

    /**
     * 显示面板：面板按需创建（默认赠送数量 1），并请求礼物列表
     */
    public void showPanel(int panelType) {
        // Order matters here: the type is set before onCountChanged so that a newly created panel
        // gets it, and only then are gifts requested.
        setGiftPanelType(panelType);
        onCountChanged(1);
        requestGifts();
    }

    public void release() {
        clear();
    }

    public final void requestGifts() {
        GiftListLoader<GiftList> loader = this.giftListLoader;
        if (loader != null) {
            // If no loader is set, no request is made.
            loader.load();
        }
    }

    @Override
    public void onGiftListLoaded(GiftList data) {
        // Goes through setGifts so that the list is stored and also reaches the panel if one
        // exists.
        this.setGifts(data);
    }

    @Override
    public void onLoadFinished() {
        // Sends the gifts already stored to the panel again without changing them.
        setGifts(gifts);
    }
}
