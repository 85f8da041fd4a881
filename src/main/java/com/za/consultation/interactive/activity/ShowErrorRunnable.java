/*
 * Queued by SendMessageCallback.onError through MainHandler, it shows the error text as a tip on
 * the callback's activity.
 */
package com.za.consultation.interactive.activity;

final class ShowErrorRunnable implements Runnable {
    final String message;
    final SendMessageCallback callback;
    final int code;

    @Override
    public final void run() {
        callback.activity.showTip(message);
    }

    ShowErrorRunnable(String message, SendMessageCallback sendMessageCallback, int code) {
        this.message = message;
        this.callback = sendMessageCallback;
        this.code = code;
    }
}
