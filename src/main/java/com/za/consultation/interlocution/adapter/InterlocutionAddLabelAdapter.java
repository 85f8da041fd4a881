/*
 * Shows each QuestionTitleList as a row with its title and a tag list of its topics, and keeps one
 * topic selected across all rows. The selection lives in three fields shared by binding and
 * clicks: the selected topic id (-1 for none), a QuestionTopic built from the clicked tag, and the
 * tag list of the row holding it. Binding marks the matching tag checked and records its row,
 * while a tag click toggles or moves the selection. Every change is reported to the optional
 * listener.
 */
package com.za.consultation.interlocution.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.interlocution.model.CheckableItem;
import com.za.consultation.interlocution.model.QuestionTitleList;
import com.za.consultation.interlocution.model.QuestionTopic;
import com.za.consultation.interlocution.widget.CustomTagListView;
import com.za.consultation.interlocution.widget.CustomTagView;
import com.talreren.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * 添加话题标签
 */

public final class InterlocutionAddLabelAdapter extends BaseRecyclerAdapter<QuestionTitleList> {

    /**
     * Holds a topic id, not an adapter position; -1 means nothing is selected, and bindItem and
     * toggleTag compare tag ids against it.
     */
    private int selectedPosition = -1;

    @Nullable
    private QuestionTopic selectedLabel;

    /**
     * The tag list of the row that holds the selected tag.
     */
    @Nullable
    private CustomTagListView selectedTagList;

    /**
     * Resets the id and label and reports null to the listener; the stored tag list is left as it
     * is.
     */
    public final void clearSelection() {
        selectedLabel = null;
        selectedPosition = -1;
        if (listener != null) {
            listener.onLabelSelected(selectedLabel);
        }
    }

    @Override
    public void onBindItemViewHolder(@Nullable RecyclerView.ViewHolder holder, @Nullable QuestionTitleList bean, int position) {
        if (holder instanceof TopicLabelHolder) {
            bindItem((TopicLabelHolder) holder, bean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView attaches the row itself; every row uses
        // this one layout, so every holder is a TopicLabelHolder.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.interlocution_add_topic_label_item, parent, false);
        return new TopicLabelHolder(view);
    }

    /**
     * Rebuilds the row's tags from the bean on each bind, so checked state comes from
     * selectedPosition and not from what a recycled view last showed. A null bean gives a null
     * title and an empty tag list.
     */
    private final void bindItem(TopicLabelHolder holder, QuestionTitleList bean) {
        holder.getTitleView().setText(bean != null ? bean.getTitle() : null);

        ArrayList<QuestionTopic> questionTopics = bean != null ? bean.getList() : null;

        ArrayList<CheckableItem> topics = new ArrayList<>();
        if (questionTopics != null) {
            for (QuestionTopic item : questionTopics) {
                String name;
                // Only the selected topic is built checked, and this row's tag list then holds
                // it. A null topic name becomes "".
                boolean checked = item.getQuestionTopicID() == selectedPosition;
                if (checked) {
                    selectedTagList = holder.getTagListView();
                }
                topics.add(new CheckableItem(item.getQuestionTopicID(), (name = item.getQuestionTopicName())==null? "" : name, checked));
            }
        }

        // Padding and colours are applied on every bind because the holder's tag list may be
        // reused from another row.
        holder.getTagListView().setTextViewVPadding(4f);
        holder.getTagListView().setTextViewHPadding(10f);

        holder.getTagListView().renderTags(topics,
                Color.parseColor("#666666"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#5b92e1"),
                Color.parseColor("#f7f7f7"),
                18f);
        // The click listener captures this row's holder, so a click moves the selection into this
        // row's tag list.
        holder.getTagListView().setOnTagClickListener(new CustomTagListView.OnTagClickListener() {
            @Override
            public void onTagClick(@NonNull CustomTagView tagView, @NonNull CheckableItem tag) {
                toggleTag(tag, holder);
            }
        });
    }

    /**
     * Example: with tag 3 selected in row A, clicking tag 5 in row B passes 3 to row A's list,
     * stores 5 and row B's list, builds the label from tag 5's id and title, reports it, then
     * passes 5 to row B's list. Clicking 5 again resets to -1, reports null and passes 5 to row
     * B's list.
     */
    private final void toggleTag(CheckableItem tag, TopicLabelHolder holder) {
        if (selectedPosition == tag.getId()) {
            selectedPosition = -1;
            selectedLabel = null;
        } else {
            // The previous id must be passed to its row's tag list before the assignment below
            // overwrites it, so the earlier selection is unchecked in the row it came from.
            if (selectedPosition != -1) {
                CustomTagListView tagListView = selectedTagList;
                if (tagListView != null) {
                    tagListView.updateTagChecked(selectedPosition, true);
                }
            }

            selectedPosition = tag.getId();
            selectedTagList = holder.getTagListView();
            selectedLabel = new QuestionTopic(tag.getId(), tag.getTitle());
        }

        // The listener hears both selections and deselections; null means nothing is selected.
        if (listener != null) {
            listener.onLabelSelected(selectedLabel);
        }

        CustomTagListView tagListView = holder.getTagListView();
        if (tagListView != null) {
            tagListView.updateTagChecked(tag.getId(), true);
        }
    }

    public interface OnLabelSelectedListener {
        void onLabelSelected(@Nullable QuestionTopic label);
    }

    /**
     * Null until setOnLabelSelectedListener is called; every notification checks for it first.
     */
    private OnLabelSelectedListener listener;

    public final void setOnLabelSelectedListener(@NonNull OnLabelSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    public final QuestionTopic getSelectedLabel() {
        return selectedLabel;
    }

    /**
     * Looks up both views once at creation; the title id comes from the third_lib resources, the
     * tag list id from this app's.
     */
    public static final class TopicLabelHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final CustomTagListView tagListView;

        public TopicLabelHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(com.talreren.third_lib.R.id.tv_title);
            tagListView = itemView.findViewById(R.id.tag_topic);
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final CustomTagListView getTagListView() {
            return tagListView;
        }
    }
}
