/*
 * Plain state for ActionChain: the final action, the precondition currently running, and a FIFO of
 * preconditions waiting their turn.
 */
package com.talreren.framework.manager.stack;

import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.Precondition;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ActionQueue {
    private Action finalAction;
    private Precondition currentPrecondition;
    /**
     * ArrayDeque keeps insertion order, so preconditions run in the order they were added; it
     * rejects null elements.
     */
    private Queue<Precondition> preconditions = new ArrayDeque<>();

    public final Action getFinalAction() {
        return finalAction;
    }

    public final void setFinalAction(Action finalAction) {
        this.finalAction = finalAction;
    }

    public final Queue<Precondition> getPreconditions() {
        return preconditions;
    }

    public final void setCurrentPrecondition(Precondition currentPrecondition) {
        this.currentPrecondition = currentPrecondition;
    }

    public final Precondition getCurrentPrecondition() {
        return currentPrecondition;
    }

    public final ActionQueue addPrecondition(Precondition valid) {
        preconditions.add(valid);
        return this;
    }
}
