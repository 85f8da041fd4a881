// Stand-in for RecyclerView-FlexibleDivider's base decoration (com.yqritc:recyclerview-flexibledivider, served
// by no registry): a divider of the provider's size in one colour below each item but the last.
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    protected final Paint paint = new Paint();
    protected final SizeProvider sizeProvider;

    protected FlexibleDividerDecoration(int color, SizeProvider sizeProvider) {
        paint.setColor(color);
        this.sizeProvider = sizeProvider;
    }

    protected int dividerSize(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1) {
            return 0;
        }
        return sizeProvider != null ? sizeProvider.dividerSize(position, parent) : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This stub always puts the gap below the item, whereas the library puts it above when the
        // LinearLayoutManager lays out in reverse.
        outRect.set(0, 0, 0, dividerSize(parent.getChildAdapterPosition(view), parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int size = dividerSize(parent.getChildAdapterPosition(child), parent);
            if (size > 0) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }

    public interface SizeProvider {

        int dividerSize(int position, RecyclerView parent);
    }
}
