package com.talreren.gift.queue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Comparator;
import java.util.LinkedList;

/**
 * 礼物动画消息队列
 *
 * @param <T> 消息实体类
 */
public abstract class MessageQueue<T> implements Handler.Callback {

    /** 消息分发的消息类型标识符 */
    protected static final int MESSAGE_DISPATCH = 1;

    /** 消息更新的消息类型标识符 */
    protected static final int MESSAGE_UPDATE = 2;

    /** 消息处理的消息类型标识符 */
    protected static final int MESSAGE_HANDLE = 3;

    /** 等待队列 */
    protected LinkedList<T> pendingQueue = new LinkedList<>();

    /** 暂存队列：消息队列暂停展示时，消息加入该队列，当展示时，先消费该队列 */
    protected LinkedList<T> deferredQueue = new LinkedList<>();

    /** 消息通信处理器 */
    private Handler handler;

    /** 用于比较两任务的优先级 */
    protected Comparator<T> comparator;

    /** 消息队列是否已释放 */
    private boolean released;

    /** 消息队列是否为暂停状态 */
    private boolean paused;

    /** 是否占线，当前正在展示一条消息，占线 */
    private boolean busy;

    /**
     * Every handler message, and so playGift, handleGift and updateGift, runs on this looper.
     */
    public MessageQueue(Looper looper) {
        this.handler = new Handler(looper, this);
    }

    public void setComparator(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    /**
     * 释放消息队列
     */
    synchronized public void release() {
        // Pending handler messages are dropped, and later sends become no-ops.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        pendingQueue.clear();
        deferredQueue.clear();
        released = true;
    }

    /**
     * 是否还有消息可以展示，前提是等待队列中有消息
     */
    public boolean hasPending() {
        return !pendingQueue.isEmpty();
    }

    /** 是否还有消息未展示 */
    public boolean hasDeferred() {
        return !deferredQueue.isEmpty();
    }

    /**
     * 根据消息判断消息队列的各种情况暂停、繁忙等，
     * 通常将消息插入等待队列中。
     *
     * @param task 当前需要处理的消息
     * @return 0 队列已释放，结束本轮消息处理，1 新消息，2 消息更新
     */
    synchronized public int offer(T task) {
        if (isReleased()) {
            return 0;
        }
        // A match is merged into the queued message and never queued twice.
        T idle = findExisting(task);
        if (idle == null) { // 消息中心不存在相同消息，加入消息中心
            addToPending(task);
            dispatchNext();
            return 1;
        }
        // 消息中心存在相同消息，消息合并
        mergeGift(idle, task);
        sendMessage(MESSAGE_UPDATE, idle);
        // Equals 2, the documented update result.
        return MESSAGE_UPDATE;
    }

    /**
     * 检索是否存在相同的消息，
     *
     * @param task 需要存储的消息
     * @return 已存在的相同消息，没有时返回 null
     */
    protected abstract T findExisting(T task);

    /**
     * 找到待处理的相同消息
     */
    protected T findPending(T task) {
        // Matching uses equals, so T must define equality for merging to work.
        if (!pendingQueue.isEmpty()) {
            for (T messenger : pendingQueue) {
                if (messenger.equals(task)) {
                    return messenger;
                }
            }
        }
        return null;
    }

    /**
     * 根据指定规则，将消息放入等待消息队列中，
     * 根据消息的优先级，消息放入消息队列中不同的位置。
     *
     * @param task 需要放入等待消息队列中消息
     */
    protected void addToPending(T task) {
        if (comparator == null || pendingQueue.isEmpty()) {
            // 不需要或者无法排序的队列
            pendingQueue.add(task);
        } else {
            // 需要或者可以排序的队列
            int size = pendingQueue.size();
            int index = 0;
            for (; index < size; ++index) {
                // Inserts before the first element the task compares greater than. Equal
                // priorities keep arrival order. With [5,3,3], a new 4 goes to index 1, and a new
                // 3 goes to the end.
                if (comparator.compare(task, pendingQueue.get(index)) > 0) {
                    break;
                }
            }
            pendingQueue.add(index, task);
        }
    }

    /**
     * 处理消息下一步，通常在消息处理完成之后触发
     */
    protected void dispatchNext() {
        if (!hasPending() && !hasDeferred()) {
            // 消息中心空闲，不需要做任何其它的处理
        } else if (paused) {
            // 消息中心被暂停，可处理的队首消息移到暂存队列中
            if (isIdle(pendingQueue.peek())) {
                T task = pendingQueue.poll();
                deferredQueue.add(task);
            }
        } else {
            // 消息中心分发下一个消息
            requestDispatch(null);
        }
    }

    /**
     * 分发消息，在当前队列中查找下一条需要处理的消息，
     * 然后处理
     */
    protected void requestDispatch(T next) {
        if (canDispatch()) {
            boolean available = false;
            if (next == null) {
                // Only peeks. The null payload makes onDispatchReady take whatever is at the head
                // then, so a higher-priority message added meanwhile goes first.
                next = takeNext(false);
            } else {
                available = true;
            }
            if (isIdle(next)) {
                // Blocks further dispatch until the posted message is handled.
                busy = true;
                sendMessage(MESSAGE_DISPATCH, available ? next : null);
            }
        }
    }

    /** 是否可以消息分发，当消息队列繁忙时，不能分发消息 */
    protected boolean canDispatch() {
        return !busy;
        // 当前消息队列不繁忙，可以执行分发
    }

    /**
     * 消息分发处理
     *
     * @param task 需要分发的消息
     */
    protected abstract void playGift(T task);

    /**
     * 收到分发消息时的处理
     */
    synchronized private void onDispatchReady(T task) {
        // Cleared before the pause check so a paused queue can dispatch again after resume.
        busy = false;
        if (isReleased() || paused) { // 消息队列被释放，或者消息队列已暂停
            return;
        }
        if (task == null) {
            task = takeNext(true);
        }
        if (task != null) {
            playGift(task);
            // busy is already false, so the next message is posted right after playGift returns;
            // pacing rests on isIdle.
            dispatchNext();
        }
    }

    /**
     * 获取下一个需要处理的消息，先查暂存队列，再查等待队列
     *
     * @param remove true 取出并移除，false 只查看不移除
     * @return 需要处理的消息
     */
    private T takeNext(boolean remove) {
        T next;
        if (remove) {
            // Deferred messages, held during a pause, always go before pending ones.
            next = deferredQueue.poll();
        } else {
            next = deferredQueue.peek();
        }
        if (next == null) {
            next = remove ? pendingQueue.poll() : pendingQueue.peek();
        }
        return next;
    }

    /** 可以处理该消息 */
    protected abstract boolean isIdle(T task);

    /**
     * 处理消息
     *
     * @param task 需要处理的消息
     */
    protected abstract void handleGift(T task);

    /**
     * 消息合并处理
     *
     * @param origin origin
     * @param update update
     */
    protected abstract void mergeGift(T origin, T update);

    /**
     * 消息更新处理
     *
     * @param task 需要更新的消息
     */
    protected abstract void updateGift(T task);

    /**
     * 暂停该消息队列
     */
    synchronized public void pause() {
        // Already posted dispatch messages are not cancelled; onDispatchReady leaves their tasks
        // queued.
        paused = true;
    }

    /** 恢复该消息队列 */
    synchronized public void resume() {
        this.paused = false;
        dispatchNext();
    }

    /**
     * 发送消息通信
     *
     * @param what    消息类型
     * @param payload 需要处理或更新的消息
     */
    protected void sendMessage(int what, Object payload) {
        sendDelayedMessage(what, 0, 0, payload, 0);
    }

    /**
     * 发送延迟消息通信
     *
     * @param what    消息类型
     * @param arg0    arg0
     * @param arg1    arg1
     * @param payload 需要处理或更新的消息
     * @param delay   延迟
     */
    protected void sendDelayedMessage(int what, int arg0, int arg1, Object payload, long delay) {
        if (!isReleased() && handler != null) {
            Message msg = handler.obtainMessage(what, arg0, arg1, payload);
            // Negative delays are sent as 0.
            handler.sendMessageDelayed(msg, Math.max(delay, 0));
        }
    }

    /** 消息队列是否已释放 */
    protected boolean isReleased() {
        return released;
    }

    /**
     * 消息分发通信处理
     *
     * @param message what 代表消息类型，obj需要处理该消息
     */
    @Override
    public boolean handleMessage(Message message) {
        if (!isReleased()) {
            switch (message.what) {
                case MESSAGE_DISPATCH:
                    onDispatchReady(message.obj != null ? (T) message.obj : null);
                    break;
                case MESSAGE_HANDLE:
                    // No method here posts this type; it arrives only through sendMessage or
                    // sendDelayedMessage.
                    handleGift((T) message.obj);
                    break;
                case MESSAGE_UPDATE:
                    updateGift((T) message.obj);
                    break;
            }
        }
        // Returning true marks every message handled, so the Handler's own handleMessage is never
        // called.
        return true;
    }

}
