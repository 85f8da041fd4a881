/*
 * Lets the user drag image items in a RecyclerView grid to reorder them, and deletes an item
 * released into a strip at the bottom of the list. Reordering goes through the adapter's swapItems
 * on each move, and deletion through removeImageAt. Items tagged as cover, add button or delete
 * get no movement flags. The dragged item is scaled up when selected and reset in clearView.
 * isAnimating links getAnimationDuration to onChildDraw, so deletion can happen only after the
 * release animation has started.
 */
package com.za.consultation.media.view;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.framework.moments.MomentsMediaConfig;
import com.za.consultation.interlocution.adapter.ImageChooseAdapter;

/**
 * @Description: recyclerview 拖拽的回调类
 */
public final class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private ImageChooseAdapter adapter;
    private DragListener listener;
    /**
     * Set in getAnimationDuration and cleared in clearView or after a removal, so dragging over
     * the bottom strip deletes nothing until the item is released.
     */
    private boolean isAnimating = false;
    /**
     * The selected item grows by 10% on each axis until clearView resets it to 1.0.
     */
    private static float selectedScale = 1.1f;

    public ItemTouchHelperCallback(ImageChooseAdapter adapter) {
        this.adapter = adapter;
    }

    //这个因子可以决定能够进行的滑动操作或者可以判断是否有滑动操作发生；
    //每个按钮的动作类型我们都可以理解为一个整形值，我们可以用 | 符号来对表示对应位置的位区进行赋值，
    //来返回一个多个动作的合成值，这样我们在获取这个 flag 之后可以使用与操作来取出单个的按钮动作，
    //以此判断该种动作是否存在。
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //封面图，添加图片的图标不支持拖拽
        Object tagObject = viewHolder.itemView.getTag();
        String tag = tagObject != null ? tagObject.toString() : null;
        // A null tag is passed to these checks unchanged; returning 0 means ItemTouchHelper never
        // picks these items up.
        if (MomentsMediaConfig.isCover(tag) || MomentsMediaConfig.isAddBtn(tag) || MomentsMediaConfig.isDelete(
                tag)) {
            return 0;
        }
        //拖拽支持上下左右
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    //这是ItemTouchHelper在拖拽时并且在onChildDraw()后调用此回调方法，返回true表示可以拖拽。
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            RecyclerView.ViewHolder target) {

        //交换位置
        adapter.swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // The adapter order is swapped on every move, so it follows the drag step by step.
        return true;

    }

    //在某个Item被长按选中或者触摸被交互时调用
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Runs for any non-idle state; super is called afterwards in every case so the default
        // selection handling still happens.
        if (ItemTouchHelper.ACTION_STATE_IDLE != actionState) {
            if (viewHolder != null && viewHolder.itemView != null) {
                viewHolder.itemView.setScaleX(selectedScale);
            }
            if (viewHolder != null && viewHolder.itemView != null) {
                viewHolder.itemView.setScaleY(selectedScale);
            }
            if (listener != null) {
                listener.onDragStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setScaleY(1.0f);
        viewHolder.itemView.setScaleX(1.0f);
        isAnimating = false;
        if (listener != null) {
            listener.onDragEnd();
        }
    }

    //返回值这是RecyclerView的动画执行时间(例如拖动释放时回弹到初始位置)
    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx,
            float animateDy) {
        // The flag is raised here because ItemTouchHelper asks for a duration when the release
        // animation begins.
        isAnimating = true;
        if (listener != null) {
            listener.onAnimationStart();
        }

        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
            float dY, int actionState, boolean isCurrentlyActive) {
        int recyclerViewHeight = recyclerView.getHeight();
        int bottom = viewHolder.itemView.getBottom();

        // The test is bottom + dY ≥ height − removeAreaHeight, meaning the item's bottom edge has
        // entered the strip; with height 1000 and bottom 800 it fires once dY ≥ 200 −
        // removeAreaHeight.
        if (dY >= recyclerViewHeight - bottom - MomentsMediaConfig.removeAreaHeight
                && isAnimating) {
            //隐藏并删除该项
            viewHolder.itemView.setVisibility(View.INVISIBLE);
            adapter.removeImageAt(viewHolder.getAdapterPosition());
            // Resetting stops later frames of the same animation from removing a second position.
            isAnimating = false;
            return;
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * onDragStart fires on selection, onAnimationStart when the release animation's duration is
     * requested, and onDragEnd in clearView.
     */
    public interface DragListener {
        /**
         * 开始拖拽
         **/
        void onDragStart();

        /**
         * 动画开始
         **/
        void onAnimationStart();//回调函数

        /**
         * 拖拽结束
         **/
        void onDragEnd();//回调函数
    }
}
