/*
 * Shows the end-of-interaction card: it inflates its layout into itself, gives the root a rounded
 * background and lists guests in a horizontal RecyclerView. setGuests replaces the adapter's
 * contents, and findCachedView memoises child lookups so repeated access skips findViewById.
 */
package com.za.consultation.interactive.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.interactive.adapter.InteractiveGuestAdapter;
import com.za.consultation.interactive.entity.GuestInfo;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import java.util.HashMap;
import java.util.List;

public final class InteractiveEndView extends FrameLayout {
    private InteractiveGuestAdapter guestAdapter;
    private HashMap viewCache;

    public InteractiveEndView(Context context) {
        super(context);
        this.initView(context);
    }

    public final void initView(Context context) {
        // attachToRoot true adds the inflated views under this frame, which findCachedView then
        // searches.
        LayoutInflater.from(context).inflate(R.layout.layout_interactive_end_view, this, true);
        // Both gradient ends use the same colour resource, so the fill is uniform; the 8 dp radius
        // is converted to pixels for the corners.
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(R.color.color_51ffffff), ResourceUtils.getColor(R.color.color_51ffffff)).linearGradientOrientation(0).radius(DensityUtils.dp2px(8.0f)).asBackground((ConstraintLayout) this.findCachedView(R.id.end_root_view));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // HORIZONTAL lays the guests out in a row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        this.guestAdapter = new InteractiveGuestAdapter();
        recyclerView.setAdapter(this.guestAdapter);
    }

    /**
     * Old rows are cleared first; a null or empty list leaves the adapter empty with nothing
     * appended.
     */
    public final void setGuests(List<GuestInfo> list) {
        InteractiveGuestAdapter adapter = this.guestAdapter;
        if (this.guestAdapter != null) {
            adapter.clearData();
        }

        if (list != null && !list.isEmpty()) {
            if (adapter != null) {
                adapter.appendRange(list);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    // Looks up a child view by id once and caches it.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The id is boxed to an Integer key; a null lookup result is stored too, so a missing id
        // is searched again on each call.
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }
}
