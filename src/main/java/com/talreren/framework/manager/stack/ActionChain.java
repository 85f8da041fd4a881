/*
 * Runs one final action after a queue of preconditions, one precondition at a time, on a shared
 * chain that Holder builds and that getInstance, Companion and InterceptorChainHolder all return.
 * Callers set the action first, since addAction resets the queue, then add preconditions, then
 * call runNext or one of its aliases: proceed, start, run or execute. Each runNext does one of
 * three things: it waits while the current precondition still fails its check, it starts the next
 * precondition's run, or, with none left, it calls the final action and resets. The chain moves
 * only when runNext is called again, so something outside it has to drive it.
 */
package com.talreren.framework.manager.stack;

import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.Precondition;

public final class ActionChain {
    public static final ActionChain.Companion Companion = new ActionChain.Companion();
    public static final ActionChain.Companion DEFAULT = Companion;
    private final ActionQueue queue = new ActionQueue();

    public final ActionChain addAction(Action action) {
        // Resetting first drops any leftover preconditions and current step, so preconditions
        // added before this call are lost.
        this.reset();
        this.queue.setFinalAction(action);
        return this;
    }

    public final ActionChain setAction(Action action) {
        return addAction(action);
    }

    public final ActionChain addPrecondition(Precondition valid) {
        // A precondition that is already satisfied is never queued, so when all of them pass,
        // runNext goes straight to the final action.
        if (valid.check()) {
            return this;
        } else {
            this.queue.addPrecondition(valid);
            return this;
        }
    }

    public final ActionChain addGuard(Precondition guard) {
        return addPrecondition(guard);
    }

    /**
     * Runs the next pending precondition, or the final action once all preconditions are done.
     * Does nothing while the current precondition is still unsatisfied.
     */
    public final void runNext() {
        Precondition currentPrecondition = this.queue.getCurrentPrecondition();

        boolean blocked;
        // The chain is blocked only when a current precondition exists and its check still fails;
        // with no current one, it can advance.
        if (currentPrecondition != null) {
            boolean notPassed;
            if (!currentPrecondition.check()) {
                notPassed = true;
            } else {
                notPassed = false;
            }

            blocked = notPassed;
        } else {
            blocked = false;
        }

        if (!blocked) {
            // Example: action A with P1 and P2 queued. The first call runs P1. Later calls do
            // nothing while P1 fails its check; once P1 passes, P2 runs. Once P2 passes, A is
            // called and the chain resets.
            if (this.queue.getPreconditions().size() == 0) {
                // With an empty queue and no final action, the call changes nothing.
                if (this.queue.getFinalAction() != null) {
                    Action finalAction = this.queue.getFinalAction();
                    if (finalAction != null) {
                        finalAction.call();
                    }

                    this.reset();
                }
            } else {
                Precondition nextPrecondition = this.queue.getPreconditions().poll();
                // The polled precondition becomes current before its run, so the next runNext
                // checks it.
                this.queue.setCurrentPrecondition(nextPrecondition);
                nextPrecondition.run();
            }
        }

    }


    public final void proceed() {
        runNext();
    }

    public final void start() {
        runNext();
    }

    public final void run() {
        runNext();
    }

    public final void execute() {
        runNext();
    }

    public static ActionChain getInstance() {
        return Companion.getChain();
    }

    public final void reset() {
        // The queue, the final action and the current precondition are cleared together, so
        // nothing carries over into the next chain.
        if (!this.queue.getPreconditions().isEmpty()) {
            this.queue.getPreconditions().clear();
        }

        this.queue.setFinalAction(null);
        this.queue.setCurrentPrecondition(null);
    }

    public static final class Companion {
        public final ActionChain getChain() {
            return ActionChain.Holder.INSTANCE.getChain();
        }

        public final ActionChain getInstance() {
            return getChain();
        }

        public final ActionChain get() {
            return getChain();
        }

        public final ActionChain getInterceptorChainHolder() {
            return getChain();
        }

        public final ActionChain addAction(Action action) {
            return getChain().addAction(action);
        }

        private Companion() {
        }
    }

    /**
     * The same process-wide chain.
     */
    public static final class InterceptorChainHolder {
        public static ActionChain getInstance() {
            return Companion.getChain();
        }

        private InterceptorChainHolder() {
        }
    }

    private static final class Holder {
        public static final ActionChain.Holder INSTANCE;
        private static final ActionChain chain;

        public final ActionChain getChain() {
            return chain;
        }

        static {
            INSTANCE = new ActionChain.Holder();
            // Holder's static initializer builds the shared chain the first time Holder is used,
            // so every accessor gets the same instance.
            chain = new ActionChain();
        }
    }
}
