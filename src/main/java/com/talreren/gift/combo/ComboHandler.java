/*
 * Main-thread Handler that turns AbsComboSender's delayed message 1 into a flush call, ending a
 * combo once its timeout passes.
 */
package com.talreren.gift.combo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class ComboHandler extends Handler {

    /**
     * Weak reference so a pending message does not keep the sender reachable; if it has been
     * collected, the message does nothing.
     */
    private final WeakReference<AbsComboSender<?, ?>> owner;

    public ComboHandler(AbsComboSender<?, ?> absComboSender) {
        // Bound to the main looper, so flush runs on the main thread whichever thread created the
        // sender.
        super(Looper.getMainLooper());
        Intrinsics.checkParameterIsNotNull(absComboSender, "absComboSender");
        this.owner = new WeakReference<>(absComboSender);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null && msg.what == 1) {
            AbsComboSender<?, ?> absComboSender = this.owner.get();
            if (absComboSender != null) {
                absComboSender.flush();
            }
        }
    }
}
