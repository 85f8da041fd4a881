/*
 * Stacks gift-count widgets in a fixed number of vertical slots (two by default) that overlap by a
 * negative spacing, and slides the lower widgets up when one leaves. Each widget keeps its own
 * logical position in getMyPos(). onMeasure sets that position to the running top for every widget
 * that is not shifting, and onLayout places the widget from it. removeWidget compacts the seats
 * array, records the freed y in shiftTargetY and calls notifyShiftDone, which starts
 * TranslateAnimations through shiftWidgets and pauses the SmallGiftQueue while they run. Each
 * ShiftEndListener stores the final y, lowers shiftingCount and calls notifyShiftDone again, which
 * resumes the queue once nothing more has to move.
 */
package com.za.consultation.gift.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.za.consultation.gift.R;
import com.za.consultation.gift.animation.AnimationEndListener;
import com.za.consultation.gift.queue.GiftPlayInfo;
import com.za.consultation.gift.queue.SmallGiftQueue;
import com.talreren.base.util.DensityUtils;

public class SmallGiftLayout extends ViewGroup {
    /**
     * 该布局显示的总分页数量
     */
    private int seatCount;
    /**
     * 当前正在平移的分页数
     */
    private int shiftingCount;
    /**
     * 每个项之间的间隔距离
     */
    private int childSpacing;
    /**
     * 子项数组
     */
    private GiftCountWidget[] seats;
    /**
     * 外部送礼消息队列
     */
    private SmallGiftQueue giftQueue;

    /**
     * 当前正在平移的Y坐标
     */
    private int shiftTargetY = -1;

    public SmallGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setTotalSeatCount recreates the array empty, so a different count has to be set before
        // any widget is shown.
        setTotalSeatCount(2);
        setChildSpacing(-DensityUtils.dp(15));
    }

    public SmallGiftLayout(Context context) {
        this(context, null, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The inherited View measure sets this layout's own size from the specs; the loop below
        // only measures the children and fixes their positions.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 记录Y轴上下一个子项的top坐标
        int nextTop;

        final int left = getPaddingLeft();
        nextTop = getPaddingTop();

        for (int i = 0; i < seatCount; i++) {
            GiftCountWidget child = seats[i];
            // INVISIBLE widgets are still measured and keep their slot's space; only GONE ones are
            // skipped.
            if (child == null || child.getVisibility() == GONE) {
                // 子项为空或已隐藏，直接跳过
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A widget gets its x and its first y the first time it is measured.
            Point myPos = child.getMyPos();
            if (myPos == null) {
                myPos = new Point();
                myPos.x = left;
                myPos.y = nextTop;
                child.setMyPos(myPos);
            }
            // A shifting widget keeps its y and its running translation; any other widget loses a
            // leftover fill-after translation and snaps to the running top.
            if (!child.isShifting()) {
                clearWidgetAnimation(child);
                // 非平移状态时，纠正位置坐标
                myPos.y = nextTop;
            }
            // Next top = this widget's y + revised height + spacing; for a y of 0, a revised
            // height of 150 and a spacing of -45, the next widget starts at 105 and overlaps this
            // one by 45 px.
            nextTop = getWidgetBottom(child);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int paddingRight = getPaddingRight();
        for (int i = 0; i < seatCount; i++) {
            GiftCountWidget child = seats[i];
            if (child == null || child.getVisibility() == GONE) {
                // 子项为空或已隐藏，直接跳过
                continue;
            }

            // 按子项的上折叠线修正top坐标
            Point myPos = child.getMyPos();
            // getTopRevision lifts the drawn view above its logical y, and the bottom follows from
            // the measured height.
            top = myPos.y - child.getTopRevision();
            bottom = top + child.getMeasuredHeight();
            final int childLeft = myPos.x;
            final int childRight = right - paddingRight;
            child.layout(childLeft, top, childRight, bottom);
        }
    }

    /**
     * 关联外部礼物消息队列，作为布局变化的“阻塞/放行”控制器
     */
    public void setSmallGiftQueue(SmallGiftQueue giftQueue) {
        this.giftQueue = giftQueue;
    }

    /**
     * 设置布局中总分页数量
     */
    public void setTotalSeatCount(int count) {
        // The array is recreated empty, so widgets held in the old array are no longer tracked by
        // the slot logic.
        seatCount = count;
        seats = new GiftCountWidget[count];
    }

    /**
     * 设置布局中表项之间的间隔
     */
    public void setChildSpacing(int childSpacing) {
        this.childSpacing = childSpacing;
    }

    /**
     * Matches by equals on visible widgets that are not exiting and returns the stored instance
     * rather than the argument, so the caller can pass it to updateGift or replaceGift, which
     * match by identity.
     */
    public GiftPlayInfo findEffectParams(GiftPlayInfo params) {
        for (GiftCountWidget child : seats) {
            if (child == null || child.isExiting() || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            final GiftPlayInfo eachParams = child.getGiftEffectParams();
            if (eachParams == null) {
                continue;
            }
            // 送礼消息已存在
            if (eachParams.equals(params)) {
                return eachParams;
            }
        }
        return null;
    }

    /**
     * 当前分页是否有空闲的分页
     */
    public boolean hasFreeSeat() {
        // A slot counts as free when it is empty or its widget is INVISIBLE or GONE.
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] == null || seats[i].getVisibility() != View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将送礼消息显示到布局中空闲的子项上，布局中不存在空闲子项时不做处理。
     *
     * @param giftQueue 交给子项的礼物消息队列
     * @param params    送礼消息
     */
    public void showGift(SmallGiftQueue giftQueue, GiftPlayInfo params) {
        // If every slot holds a visible widget the gift is dropped here; hasFreeSeat tells the
        // caller beforehand.
        final GiftCountWidget child = getAvailableChild();
        if (child == null) {
            return;
        }
        child.bindWithCallback(giftQueue, params);
    }

    /**
     * 更新子项中的送礼消息
     *
     * @param params 包含更新值的送礼消息
     */
    public void updateGift(GiftPlayInfo params) {
        // Matches by identity, so params must be the same instance the widget is bound to; only
        // the first match is updated.
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] == null) {
                continue;
            }
            if (seats[i].getGiftEffectParams() == params) {
                seats[i].bind(params);
                return;
            }
        }
    }

    /**
     * 使用新的送礼消息替换布局中旧的数据
     *
     * @param params    带有更新值的新送礼消息
     * @param oldParams 用来辅助定位子项位置的送礼消息，该送礼消息是渲染子项UI的旧数据
     */
    public void replaceGift(GiftPlayInfo params, GiftPlayInfo oldParams) {
        // Locates the slot by the identity of oldParams and rebinds that one widget with params;
        // no slot changes if none matches.
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] == null) {
                continue;
            }
            if (seats[i].getGiftEffectParams() == oldParams) {
                seats[i].rebind(params);
                return;
            }
        }
    }

    /**
     * Scans the slots from the top. An empty slot gets a newly inflated widget that is added as a
     * child but left INVISIBLE, a hidden widget is made VISIBLE and reused, and a visible widget
     * is skipped. Returns null when all slots are visible.
     */
    private GiftCountWidget getAvailableChild() {
        GiftCountWidget result = null;
        for (int i = 0; i < seatCount; i++) {
            result = seats[i];
            if (result == null) {
                result = (GiftCountWidget) LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_gift_count_widget, this, false);
                result.setVisibility(INVISIBLE);
                addView(result);
                seats[i] = result;
                break;
            } else if (result.getVisibility() != VISIBLE) {
                result.setVisibility(VISIBLE);
                break;
            }
            // Clearing result keeps a skipped visible widget from being returned when the loop
            // ends.
            result = null;
        }
        return result;
    }

    /**
     * Precondition: the widget must be held in seats, because compactSeats indexes the array with
     * the index found below.
     */
    public void removeWidget(final GiftCountWidget widget, boolean hasAnimation) {
        widget.setVisibility(GONE);
        clearWidgetAnimation(widget);
        // Ending the shift here cancels the widget's pending ShiftEndListener and lowers
        // shiftingCount, so a removal during an animation does not leave the count raised.
        setWidgetShifting(widget, false);

        // 找到widget在seats中的索引
        int emptyIndex = -1;
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] != widget) {
                continue;
            }
            emptyIndex = i;
            break;
        }
        // 对分页进行重新整理
        emptyIndex = compactSeats(emptyIndex);

        // The removed widget's stored y becomes the candidate target for the widgets below it.
        final Point myPos = widget.getMyPos();
        if (myPos != null) {
            final int newShiftTarget = myPos.y;
            // The smallest freed y wins, so several removals before a shift share one target; -1
            // means no target is pending.
            if (shiftTargetY < 0 || shiftTargetY > newShiftTarget) {
                // 更新平移目标Y坐标
                shiftTargetY = newShiftTarget;
            }
            // 重新触发布局平移
            notifyShiftDone();
        }

        // With an animation the view is removed on a later message-loop turn and its slot stays
        // empty; without one, the GONE widget goes back into the empty slot returned by
        // compactSeats so getAvailableChild can reuse it.
        if (hasAnimation) {
            // 延后从布局中移除控件
            post(new Runnable() {
                @Override
                public void run() {
                    removeView(widget);
                    removeCallbacks(this);
                }
            });
        } else {
            seats[emptyIndex] = widget;
        }
    }

    /**
     * 移除中间的一个空位widget，并将后面的分页向前填满，并返回空位widget的最新索引
     */
    private int compactSeats(int emptyIndex) {
        // Widgets after the gap move up one slot each until the first empty slot. The return value
        // is the first empty slot after emptyIndex, or the last slot when none is empty. For seats
        // [A, B], removing A gives [B, null] and returns 1, and removing B clears index 1 and also
        // returns 1.
        seats[emptyIndex] = null;
        for (int i = emptyIndex + 1; i < seatCount; i++) {
            final GiftCountWidget child = seats[i];
            if (child == null) {
                break;
            }
            seats[i - 1] = child;
            seats[i] = null;
        }
        for (int i = emptyIndex + 1; i < seatCount; i++) {
            if (seats[i] == null) {
                return i;
            }
        }
        return seatCount - 1;
    }

    private void clearWidgetAnimation(GiftCountWidget child) {
        // Exiting widgets keep their animation running.
        if (child == null || child.getAnimation() == null || child.isExiting()) {
            return;
        }
        child.clearAnimation();
    }

    private int getWidgetBottom(GiftCountWidget child) {
        if (child != null) {
            // Uses the widget's stored logical y, not the place an unfinished animation is taking
            // it to.
            return child.getMyPos().y + child.getRevisedHeight() + childSpacing;
        }
        return getPaddingTop();
    }

    /**
     * 对布局中所有的子项进行平移处理
     */
    private boolean shiftWidgets() {
        // With no pending target there is nothing to move.
        if (shiftTargetY < 0) {
            return false;
        }

        boolean hasShiftWidget = false;
        // The first widget lying below the target moves to the target, and each later one is
        // compared with the bottom of the widget before it. With a target of 0 and B at y 105, B
        // slides up by 105 px to 0.
        int preViewY = shiftTargetY;
        for (int i = 0; i < seatCount; i++) {
            final GiftCountWidget child = seats[i];
            if (child == null) {
                // 平移到空子项，平移结束
                break;
            }
            // A widget still moving ends the pass and reports true, so notifyShiftDone does not
            // resume the queue yet.
            if (child.isShifting()) {
                // 发现正在平移的子项，平移暂停
                hasShiftWidget = true;
                break;
            }
            if (child.getVisibility() != VISIBLE) {
                // 跳过无效子项
                continue;
            }
            final Point parentPos = child.getMyPos();
            if (parentPos == null) {
                continue;
            }
            // 子项是否需要移动
            if (parentPos.y > preViewY) {
                // 平移期间暂停消费送礼队列
                notifyShiftStart();
                // 执行具体的平移
                animateShift(child, preViewY);
                // 修改标志，表示有子项需要进行移动处理
                hasShiftWidget = true;
            }
            // The next expected top comes from this widget's stored y, which is not yet updated
            // for a shift that has just started.
            preViewY = getWidgetBottom(child);
        }
        return hasShiftWidget;
    }

    /**
     * 抽调子项执行平移逻辑。需要记录平移状态，并设置平移完成回调
     *
     * @param child   平移的子项
     * @param offsetY 子项平移后的新的Y坐标
     */
    private void animateShift(GiftCountWidget child, int offsetY) {
        // Marking the widget as shifting first keeps onMeasure from resetting its y while it
        // moves.
        setWidgetShifting(child, true);
        // Moves by targetY minus the current y, which is negative when sliding up; fill-after
        // holds the view there until the end listener stores the new y and layout catches up.
        final Animation animation = new TranslateAnimation(0f, 0f,
                0f, offsetY - child.getMyPos().y);
        animation.setDuration(200);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        final ShiftEndListener listener = new ShiftEndListener(child, offsetY);
        animation.setAnimationListener(listener);
        // The listener is kept in the view's tag so setWidgetShifting can cancel it; because the
        // tag is cast to ShiftEndListener there, it must hold nothing else.
        child.setTag(listener);
        child.startAnimation(animation);
    }

    private void setWidgetShifting(GiftCountWidget child, boolean isShifting) {
        child.setIsShifting(isShifting);
        if (isShifting) {
            shiftingCount++;
        } else {
            // The count stays at 0 or above even if a widget is marked as not shifting twice.
            shiftingCount = Math.max(shiftingCount - 1, 0);
            final ShiftEndListener listener = (ShiftEndListener) child.getTag();
            if (listener != null) {
                listener.cancel();
                child.setTag(null);
            }
        }
    }

    /**
     * 子项开始平移时，通知送礼队列暂停消费。
     */
    private void notifyShiftStart() {
        if (giftQueue != null) {
            giftQueue.pause();
        }
    }

    private void notifyShiftDone() {
        // Nothing happens while any shift is in flight; the last ShiftEndListener to finish calls
        // back in.
        if (shiftingCount > 0) {
            return;
        }
        if (shiftWidgets()) {
            // 平移动画尚未完成
            return;
        }
        // 恢复动效排队队列可轮询状态
        if (giftQueue != null) {
            giftQueue.resume();
        }
    }

    private class ShiftEndListener extends AnimationEndListener {
        GiftCountWidget widget;
        int targetY;
        boolean cancelled;

        public ShiftEndListener(GiftCountWidget widget, int targetY) {
            this.widget = widget;
            this.targetY = targetY;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The final y is stored even by a cancelled listener; the flag only skips the
            // bookkeeping below.
            widget.getMyPos().y = targetY;
            // The do-while(false) is a block that break can leave early.
            do {
                if (cancelled) {
                    break;
                }

                // Clears the target once the widget's new y is at or above it, after which
                // shiftWidgets stops moving widgets.
                if (shiftTargetY >= targetY) {
                    shiftTargetY = -1;
                }
                setWidgetShifting(widget, false);
                if (shiftingCount == 0) {
                    // 如果全部子项平移完毕，则重新布局
                    widget.requestLayout();
                }
                // 可能又产生了新的平移控件，重新通知布局平移
                notifyShiftDone();
            } while (false);
            // Dropping the reference releases the widget once its animation is over.
            widget = null;
        }

        /**
         * Called from setWidgetShifting(false), so a widget ended early does not lower
         * shiftingCount a second time when its animation ends.
         */
        void cancel() {
            cancelled = true;
        }
    }
}
