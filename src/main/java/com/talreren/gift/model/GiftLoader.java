/*
 * Base for gift loaders: subclasses implement refresh, and the Listener stored here, null until
 * set, offers them onGiftsLoaded for a list of GiftInfo and onFinish.
 */
package com.talreren.gift.model;

import java.util.List;

public abstract class GiftLoader {

    private Listener listener;

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final Listener getListener() {
        return listener;
    }

    abstract public void refresh();

    public interface Listener {
        void onGiftsLoaded(List<? extends GiftInfo> gifts);

        void onFinish();
    }
}
