/*
 * Drives a DragRecyclerView inside a Robolectric activity, using a 40-row adapter of 100 px text
 * rows and a listener that counts refresh and load-more calls. It checks that the first adapter
 * row follows the refresh header and that a long downward drag fires exactly one refresh. It then
 * checks that an idle scroll state at the end of the list fires exactly one load-more.
 */
package com.jcodecraeer.xrecyclerview.hull;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A paged list as the list pages set it up: rows shown, pull down refreshes, the end loads more. */
@RunWith(RobolectricTestRunner.class)
public class DragRecyclerViewTest {
    /**
     * Kept as fields so the anonymous listener can increment them.
     */
    private int refreshes;
    private int loadMores;

    @Test
    public void listShowsRowsRefreshesOnPullAndLoadsMoreAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragRecyclerView list = new DragRecyclerView(activity);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setOnLoadListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loadMores++;
            }

            @Override
            public void onSkip() {
            }
        });
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setHeight(100);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 40;
            }
        });
        // Runs the pending main-looper tasks so that the list lays out its rows before its child
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        XRecyclerView recyclerView = list.getRecyclerView();
        // Row 0 is the refresh header; the adapter's first row follows it.
        assertEquals("row 0", ((TextView) recyclerView.getChildAt(1)).getText().toString());

        long now = SystemClock.uptimeMillis();
        // A down at y 10, moves to y 300 and 600, and an up at 600 make one long downward pull;
        // the up event ends it.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 600, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 50, 600, 0));
        assertEquals(1, refreshes);
        // Finishes the refresh before the load-more part of the test begins.
        list.refreshComplete();

        // Scrolls to the last position of the list's own adapter, then idles the looper so the
        // scroll is applied before the idle state is reported.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Reports the idle scroll state by calling onScrollStateChanged directly rather than
        // through a real fling.
        recyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loadMores);
        // No second load while the first has not completed.
        recyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loadMores);
    }
}
