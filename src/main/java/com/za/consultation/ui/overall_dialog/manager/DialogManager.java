/*
 * Runs global dialogs one at a time: it holds at most one current OverallCallback and keeps the
 * rest in a DialogQueue. enqueue adds to the queue and, when nothing is current, pops the head at
 * once and calls its onAction. When the current dialog finishes, showNext must be called to clear
 * it and start the next one; otherwise later dialogs wait in the queue. The has-methods scan the
 * current dialog and the queue by runtime type. The single instance is built in InstanceHolder and
 * reached through Companion.getInstance().
 */
package com.za.consultation.ui.overall_dialog.manager;

import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.OverallDialogHelper;
import com.za.consultation.widget.dialog.SimpleDialog;
import com.za.consultation.widget.dialog.VerificationCodeDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DialogManager {

    private final DialogQueue queue = new DialogQueue();
    public static final ManagerFactory Companion = new ManagerFactory(null);
    private OverallCallback currentDialog;
    /**
     * Takes the instance that InstanceHolder constructs, so every getInstance path returns the
     * same object.
     */
    private static final DialogManager INSTANCE = InstanceHolder.INSTANCE.getInstance();

    private DialogManager() {
    }

    public /* synthetic */ DialogManager(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    // 单例持有类
    private final static class InstanceHolder {

        public static final InstanceHolder INSTANCE = new InstanceHolder();
        private static final DialogManager instance = new DialogManager(null);

        public static final DialogManager getInstance() {
            return instance;
        }
    }

    public static final DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Example: on an idle manager, enqueue(A) dequeues A and calls A.onAction(); a following
     * enqueue(B) only queues B until showNext runs.
     */
    public final void enqueue(OverallCallback dialog) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        queue.enqueue(dialog);
        if(this.currentDialog == null){
            currentDialog = queue.dequeue();
            if (this.currentDialog != null) {
                currentDialog.onAction();
            }
        }
    }

    /**
     * If the queue is empty, currentDialog stays null, so the next enqueue shows its dialog
     * immediately.
     */
    public final void showNext() {
        currentDialog = null;
        currentDialog = queue.dequeue();
        if (currentDialog != null) {
            currentDialog.onAction();
        }
    }

    public static final class ManagerFactory {

        private ManagerFactory() {
        }

        public /* synthetic */ ManagerFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final DialogManager getInstance() {
            return DialogManager.getInstance();
        }
    }

    /**
     * True while a dialog is on screen or waiting in the queue.
     */
    public final boolean hasDialog() {
        return currentDialog != null || !queue.isEmpty();
    }

    /**
     * Checks for OverallDialogHelper, the wrapper DialogDispatcher puts around every model it
     * enqueues.
     */
    public final boolean hasLiveDialog() {
        if (currentDialog instanceof OverallDialogHelper) {
            return true;
        }
        if (this.queue.isEmpty()) {
            return false;
        }
        // getDialogs returns the queue's backing list, so this iterates the live pending dialogs.
        for (Object next : this.queue.getDialogs()) {
            if (next instanceof OverallDialogHelper) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasSimpleDialog() {
        if (currentDialog instanceof SimpleDialog) {
            return true;
        }
        if (this.queue.isEmpty()) {
            return false;
        }
        for (Object next : this.queue.getDialogs()) {
           if (next instanceof SimpleDialog) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasVerificationCodeDialog() {
        if (currentDialog instanceof VerificationCodeDialog) {
            return true;
        }
        if (this.queue.isEmpty()) {
            return false;
        }
        for (Object next : this.queue.getDialogs()) {
            if (next instanceof VerificationCodeDialog) {
                return true;
            }
        }
        return false;

    }

    /**
     * Only pending dialogs are removed, and only the first equal one; the current dialog is
     * untouched and still needs showNext.
     */
    public final void removeDialog(OverallCallback mDialog) {
        Intrinsics.checkParameterIsNotNull(mDialog, "mDialog");
        if (this.queue.isEmpty()) {
            return;
        }
        this.queue.remove(mDialog);
    }
}
