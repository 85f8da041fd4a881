/*
 * Builds the poll editing area: a list of option input rows plus a toggle between an "add label"
 * button and a tag info panel. On creation it inflates the layout and wires the tag cancel button
 * and the add button. It then seeds two fixed options that cannot be closed. The add button
 * appends rows titled from a string array resource, up to four. Each added row's close icon
 * removes it and relabels the remaining rows by position. Callers read the result through
 * hasEmptyItem and getPollItems.
 */
package com.za.consultation.poll.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.interlocution.model.QuestionTopic;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;
import me.yintaibing.universaldrawable.view.UniversalDrawableTextView;

public final class PollCenterView extends FrameLayout {
    public static final Companion Companion = new Companion();
    private LinearLayout itemContainer;
    /**
     * Row labels loaded from the poll_item_arrays resource; a row's label is the entry at its
     * index in pollItemViews.
     */
    private List<String> pollItemTitles = CollectionsKt.emptyList();
    /**
     * Rows in display order, kept in step with the children added to itemContainer.
     */
    private final List<PollItemView> pollItemViews = new ArrayList<>();
    private TextView addButton;
    private TextView tvNum;
    /**
     * Lazily created id-to-view map used by findViewCached.
     */
    private HashMap viewCache;

    public PollCenterView(Context context) {
        super(context);
        initView(context);
    }

    public PollCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Reports whether the tag info panel is showing, which setTagInfo turns on and the cancel
     * button turns off.
     */
    public final boolean isTagInfoVisible() {
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(com.za.consultation.R.id.cl_tag_info);
        return constraintLayout.getVisibility() == VISIBLE;
    }

    /**
     * Inflates into this view and caches the add button, count label and item container before
     * wiring listeners, since the listeners read these fields.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(com.za.consultation.R.layout.publish_poll_center, this, true);
        itemContainer = (LinearLayout) ViewUtils.findView(view, com.za.consultation.R.id.poll_item_container);
        addButton = (TextView) ViewUtils.findView(view, com.za.consultation.R.id.tv_add);
        tvNum = (TextView) ViewUtils.findView(view, com.za.consultation.R.id.tv_count);

        ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(com.za.consultation.R.id.cl_tag_info);
        // Passing the same color twice makes the gradient a solid fill with 12dp corners.
        applyRoundedBackground(com.za.consultation.R.color.color_f5f5f5, com.za.consultation.R.color.color_f5f5f5, constraintLayout, 12F);

        TextView tv_tag_cancel = (TextView) findViewCached(com.za.consultation.R.id.tv_tag_cancel);
        if (tv_tag_cancel != null) {
            // Cancelling the tag reverses setTagInfo: it shows the add-label button again and
            // hides the tag panel.
            ViewClickKt.setOnSingleClickListener(tv_tag_cancel, 0L, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    UniversalDrawableTextView universalDrawableTextView = (UniversalDrawableTextView) findViewCached(com.za.consultation.R.id.tv_add_label);
                    if (universalDrawableTextView != null) {
                        universalDrawableTextView.setVisibility(VISIBLE);
                    }
                    ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(com.za.consultation.R.id.cl_tag_info);
                    if (constraintLayout != null) {
                        constraintLayout.setVisibility(GONE);
                    }
                    return Unit.INSTANCE;
                }
            });
        }

        if (addButton != null) {
            ViewClickKt.setOnSingleClickListener(addButton, 0L, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    // The new row is appended to both the container and the list, so its index is
                    // size - 1. For example, with the two defaults present the first added row
                    // takes title index 2.
                    final PollItemView pollItemView = new PollItemView(context);
                    if (itemContainer != null) {
                        itemContainer.addView(pollItemView);
                    }
                    pollItemViews.add(pollItemView);
                    String pollTitle = pollItemTitles.get(pollItemViews.size() - 1);
                    pollItemView.setTitle(pollTitle);
                    pollItemView.setCloseListener(new OnClickListener() {
                        @Override
                        @Instrumented
                        public final void onClick(View it) {
                            VdsAgent.onClick(this, it);
                            // Closing detaches the row from its parent and the list. The count is
                            // now below four again, so the add button is shown. The rows that
                            // remain are relabelled so their titles stay in order.
                            ViewClickKt.removeSelf(pollItemView);
                            pollItemViews.remove(pollItemView);
                            if (addButton != null) {
                                addButton.setVisibility(VISIBLE);
                            }
                            updatePollItemTitles();
                        }
                    });
                    // Caps the poll at four rows by hiding the add button once the fourth is
                    // added.
                    if (pollItemViews.size() >= 4) {
                        if (addButton != null) {
                            addButton.setVisibility(GONE);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }
        // Empties the list before the two default rows are appended, so they occupy indexes 0 and
        // 1.
        pollItemViews.clear();
        loadDefaultItems(context);
    }

    /**
     * Paints view with a linear gradient from colorId to color, with the corner radius converted
     * from dp to pixels.
     */
    private void applyRoundedBackground(int colorId, int color, View view, float corner) {
        UniversalDrawableFactory.createStateless()
                .shape(1)
                .fillMode(2)
                .colorGradient(ResourceUtils.getColor(colorId), ResourceUtils.getColor(color))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(corner))
                .asBackground(view);
    }

    /**
     * Switches to the tag state: hides the add-label button, shows the tag panel and fills its
     * title from the topic name.
     */
    public final void setTagInfo(QuestionTopic entity) {
        UniversalDrawableTextView universalDrawableTextView = (UniversalDrawableTextView) findViewCached(com.za.consultation.R.id.tv_add_label);
        if (universalDrawableTextView != null) {
            universalDrawableTextView.setVisibility(GONE);
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(com.za.consultation.R.id.cl_tag_info);
        if (constraintLayout != null) {
            constraintLayout.setVisibility(VISIBLE);
        }
        TextView textView = (TextView) findViewCached(com.za.consultation.R.id.tv_tag_title);
        if (textView != null) {
            textView.setText(entity.getQuestionTopicName());
        }
    }

    // Re-labels the remaining items in order after one has been removed.
    private void updatePollItemTitles() {
        // Only indexes that have a matching title are relabelled. For example, if rows A, B, C, D
        // exist and C is removed, D moves to index 2 and takes title 2.
        if (pollItemTitles != null && !pollItemTitles.isEmpty() && !pollItemViews.isEmpty()) {
            int size = pollItemViews.size();
            for (int index = 0; index < size; index++) {
                if (index < pollItemTitles.size()) {
                    pollItemViews.get(index).setTitle(pollItemTitles.get(index));
                }
            }
        }
    }

    /**
     * Loads the row titles and adds two rows with their close icons hidden, so the poll always
     * keeps at least these two.
     */
    public final void loadDefaultItems(Context context) {
        pollItemTitles = ArraysKt.toList(getResources().getStringArray(com.za.consultation.R.array.poll_item_arrays));

        PollItemView pollOptionA = new PollItemView(context);
        pollOptionA.setTitle(pollItemTitles.get(0));
        pollOptionA.hideCloseIcon();
        if (itemContainer != null) {
            itemContainer.addView(pollOptionA);
        }
        pollItemViews.add(pollOptionA);

        PollItemView pollOptionB = new PollItemView(context);
        pollOptionB.setTitle(pollItemTitles.get(1));
        pollOptionB.hideCloseIcon();
        if (itemContainer != null) {
            itemContainer.addView(pollOptionB);
        }
        pollItemViews.add(pollOptionB);
    }

    /**
     * Returns true when there are no rows or when any row's trimmed text is empty. Whitespace-only
     * input therefore counts as empty.
     */
    public final boolean hasEmptyItem() {
        if (CollectionUtils.isEmpty(pollItemViews)) {
            return true;
        }
        for (PollItemView itemView : pollItemViews) {
            if (itemView.isContentEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects each row's raw, untrimmed text in display order.
     */
    public final List<String> getPollItems() {
        List<String> contents = new ArrayList<>();
        for (PollItemView itemView : pollItemViews) {
            contents.add(itemView.getContent());
        }
        return contents;
    }

    public final TextView getTvNum() {
        return this.tvNum;
    }

    public final TextView getTvAddLabel() {
        UniversalDrawableTextView textView = (UniversalDrawableTextView) findViewCached(com.za.consultation.R.id.tv_add_label);
        return textView;
    }

    /**
     * Looks the id up once and then returns the stored view. A null result is stored too, so that
     * id is searched again on the next call.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
