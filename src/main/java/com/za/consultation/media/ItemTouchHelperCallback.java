/*
 * Lets the user reorder images in an ImageChooseAdapter by drag, and remove one by dragging it
 * into a strip at the bottom of the RecyclerView. ItemTouchHelper calls getMovementFlags to decide
 * what may be dragged, onMove to swap items, onSelectedChanged and clearView to scale the picked
 * item up and back, and onChildDraw on each frame to test the delete area. The dragging flag links
 * these callbacks: getAnimationDuration sets it, onChildDraw deletes only while it is true and
 * clears it after deleting, and clearView clears it. No swipe flags are returned, so onSwiped does
 * nothing.
 */
package com.za.consultation.media;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.framework.moments.MomentsMediaConfig;
import com.za.consultation.interlocution.adapter.ImageChooseAdapter;

/**
 * desc: 图片列表拖拽排序，拖到底部区域时删除
 */
public final class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Lets the host react when an item is picked up, when interaction ends, and when
     * ItemTouchHelper asks for an animation duration.
     */
    public interface Listener {

        void onSelected();

        void onClear();

        void onAnimationStart();
    }

    private final ImageChooseAdapter adapter;

    private Listener listener;

    /**
     * 是否处于拖拽的状态
     */
    private boolean dragging;

    /**
     * Applied to both axes of the picked item, so 1.1f enlarges it by 10 percent; clearView
     * restores 1.0.
     */
    private static float selectedScale = 1.1f;

    /**
     * Holds no members.
     */
    public static final Companion Companion = new Companion();

    public ItemTouchHelperCallback(ImageChooseAdapter mAdapter) {
        super();
        this.adapter = mAdapter;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        /*
         * 设置只允许上下、左右滑动的方向
         */
        View itemView = viewHolder.itemView;
        // The tag text decides draggability; a null tag passes null text to the MomentsMediaConfig
        // checks.
        Object tag = itemView.getTag();
        String tagText;
        if (tag != null) {
            tagText = tag.toString();
        } else {
            tagText = null;
        }

        // Only ordinary image items can be dragged, in all four directions; add, header and footer
        // items get 0 and never move.
        if (!MomentsMediaConfig.isAddItem(tagText) && !MomentsMediaConfig.isHeaderItem(
                tagText) && !MomentsMediaConfig.isFooterItem(tagText)) {
            return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        } else {
            return 0;
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Swaps the two adapter positions on each move step; returning true tells ItemTouchHelper
        // the move took place.
        adapter.swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state scales the item and notifies the listener; the idle state only goes
        // to super.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (null != viewHolder) {
                View itemView = viewHolder.itemView;
                if (null != itemView) {
                    itemView.setScaleX(selectedScale);
                }
            }

            if (null != viewHolder) {
                View itemView = viewHolder.itemView;
                if (null != itemView) {
                    itemView.setScaleY(selectedScale);
                }
            }

            if (null != listener) {
                listener.onSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder) {
        // Restores normal scale and clears dragging when interaction ends, whether or not an item
        // was deleted.
        super.clearView(recyclerView, viewHolder);
        View itemView = viewHolder.itemView;
        itemView.setScaleX(1.0F);
        itemView = viewHolder.itemView;
        itemView.setScaleY(1.0F);
        dragging = false;
        if (listener != null) {
            listener.onClear();
        }

    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView,
                                     int animationType, float animateDx, float animateDy) {
        // Marks dragging and notifies the listener as a side effect, then returns the default
        // duration.
        dragging = true;
        if (listener != null) {
            listener.onAnimationStart();
        }

        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onChildDraw(Canvas c,
                            RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX, float dY,
                            int actionState,
                            boolean isCurrentlyActive) {
        // The delete threshold is the gap between the item's bottom and the list's bottom, minus
        // removeAreaHeight: height 1000, item bottom 600 and area 100 give 300, so a dY of 300 or
        // more while dragging deletes the item.
        int recyclerViewHeight = recyclerView.getHeight();
        View itemView = viewHolder.itemView;
        // 拖到底部删除区域时移除该项
        if (dY >= recyclerViewHeight - itemView.getBottom()
                - MomentsMediaConfig.removeAreaHeight && dragging) {
            // The item is hidden and removed through the adapter, and super.onChildDraw is skipped
            // for that frame, so the view is not moved.
            itemView.setVisibility(View.INVISIBLE);
            adapter.removeImageAt(viewHolder.getAdapterPosition());
            dragging = false;
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

    }

    public static final class Companion {
        private Companion() {
        }

    }
}
