/*
 * A first-in, first-out list of pending dialogs backed by a LinkedList: enqueue appends at the
 * tail and dequeue takes from the head. dequeue returns null when the list is empty. getDialogs
 * hands out the backing list itself, so callers see and can change the queue.
 */
package com.za.consultation.ui.overall_dialog.manager;

import com.za.consultation.ui.overall_dialog.OverallCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedList;

public final class DialogQueue {

    private final LinkedList<OverallCallback> dialogs = new LinkedList<>();

    public final LinkedList<OverallCallback> getDialogs() {
        return this.dialogs;
    }

    public final boolean isEmpty() {
        return this.dialogs.isEmpty();
    }

    public final void enqueue(OverallCallback o) {
        Intrinsics.checkParameterIsNotNull(o, "o");
        this.dialogs.addLast(o);
    }

    public final OverallCallback dequeue() {
        // removeFirst throws on an empty list, hence the emptiness check before it.
        return !this.dialogs.isEmpty() ? this.dialogs.removeFirst() : null;
    }

    public final void remove(OverallCallback iDialog) {
        Intrinsics.checkParameterIsNotNull(iDialog, "iDialog");
        this.dialogs.remove(iDialog);
    }
}
