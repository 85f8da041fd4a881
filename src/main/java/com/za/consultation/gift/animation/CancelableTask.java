/*
 * Wraps a task body so that calling cancel before the task runs makes run skip execute entirely.
 */
package com.za.consultation.gift.animation;

/**
 * 描述：可取消的任务
 */
public abstract class CancelableTask implements Runnable {
    private boolean cancelled = false;

    @Override
    public void run() {
        if (!cancelled) {
            execute();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public abstract void execute();
}
