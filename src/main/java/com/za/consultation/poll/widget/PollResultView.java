/*
 * Shows poll results as one row per option, each with a percentage bar. bindData stores the vote
 * totals and rebuilds every row without animation. vote records a new vote locally, raises the
 * chosen option's count and recalculates every row's share with animation. The option-to-row map
 * is kept in insertion order, so vote walks the rows in the same order they are displayed. A click
 * listener reaches a row only if clicking is enabled when that row is rendered or updated.
 */
package com.za.consultation.poll.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.interlocution.model.VoteOption;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PollResultView extends FrameLayout {
    public static final Companion Companion = new Companion();
    private LinearLayout itemContainer;
    /**
     * Read from the layout attributes and set to true by setClickListener; it controls whether
     * rows receive clickListener.
     */
    private boolean clickable;
    private boolean voted;
    /**
     * Total votes cast, which is the denominator of every percentage.
     */
    private long totalVotes;
    private long voterCount;
    /**
     * Maps each option to its row. renderItems clears and refills it, and vote reads it back.
     */
    private Map<VoteOption, PollResultItemView> resultItems = new LinkedHashMap<>();
    private PollResultItemView.ClickListener clickListener;
    private HashMap viewCache;

    public PollResultView(Context context) {
        super(context);
        initView(context, null);
    }

    public PollResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        // With a null attrs from the one-argument constructor, the attribute at index 0 falls back
        // to false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceProgressRing);

        View view = LayoutInflater.from(context).inflate(R.layout.poll_result_view, this, true);
        itemContainer = (LinearLayout) ViewUtils.findView(view, R.id.poll_item_container);

        clickable = typedArray.getBoolean(0, false);
        // The TypedArray is recycled only after its value has been read into clickable.
        typedArray.recycle();
    }

    /**
     * Marks the poll as voted and adds one to the total and to the matching option's count, then
     * recalculates every row. For example, with counts 2 and 1 out of 3, voting for the second
     * option gives 2/4 and 2/4, so both rows show 50.
     */
    public final void vote(long voptionId) {
        voted = true;
        totalVotes++;

        Iterator<Map.Entry<VoteOption, PollResultItemView>> itemIterator = resultItems.entrySet().iterator();

        while (itemIterator.hasNext()) {
            Map.Entry<VoteOption, PollResultItemView> item = itemIterator.next();

            VoteOption voteOption = item.getKey();
            PollResultItemView resultView = item.getValue();
            if (voteOption.getVoteOptionID() == voptionId) {
                voteOption.setSelected(true);
                voteOption.setVoteNum(voteOption.getVoteNum() + 1);
            }
            if (totalVotes == 0L) {
                resultView.updateProgress(0, voteOption.isSelected(), voted, voterCount, voteOption.getVoteOptionID(), true);
                if (clickable) {
                    resultView.setClickListener(clickListener);
                }
            } else {
                // The share is cast to an int, which truncates it. For example, 3 of 8 votes gives
                // 37.5, shown as 37.
                resultView.updateProgress((int) ((voteOption.getVoteNum() * 1.0f / totalVotes) * 100),
                        voteOption.isSelected(), voted, voterCount, voteOption.getVoteOptionID(), true);
                if (clickable) {
                    resultView.setClickListener(clickListener);
                }
            }
        }
    }

    /**
     * Replaces the stored totals before rendering, because renderItems reads voted, totalVotes and
     * voterCount from the fields.
     */
    public final void bindData(List<? extends VoteOption> voteOptionList, boolean voted, long totalVote, long voteCount) {
        this.voted = voted;
        this.totalVotes = totalVote;
        this.voterCount = voteCount;
        renderItems(false, voteOptionList);
    }

    /**
     * Rebuilds the view from scratch: updates the total label, removes the old rows and clears the
     * map, then adds one row per option. A null or empty list leaves no rows.
     */
    private void renderItems(boolean animator, List<? extends VoteOption> voteOptionList) {
        TextView tvCount = (TextView) findViewCached(R.id.tv_count);
        if (tvCount != null)
            tvCount.setText(ResourceUtils.getFormatString(R.string.number_vote, totalVotes));

        if (itemContainer != null) {
            itemContainer.removeAllViews();
        }
        resultItems.clear();
        if (CollectionUtils.isNotEmpty(voteOptionList)) {
            for (VoteOption itemOption : voteOptionList) {
                PollResultItemView resultView = new PollResultItemView(getContext());

                // Each row title is the option number and name joined by a single space.
                String optionTitle = itemOption.getOptionNo() + " " + itemOption.getOptionName();
                resultView.setTitle(optionTitle);

                // A zero total shows every row at 0 and avoids dividing by zero.
                if (totalVotes == 0L) {
                    resultView.updateProgress(0, itemOption.isSelected(), voted, voterCount, itemOption.getVoteOptionID(), animator);
                    if (clickable) {
                        resultView.setClickListener(clickListener);
                    }
                } else {
                    resultView.updateProgress((int) ((itemOption.getVoteNum() * 1.0f / totalVotes) * 100),
                            itemOption.isSelected(), voted, voterCount, itemOption.getVoteOptionID(), animator);
                    if (clickable) {
                        resultView.setClickListener(clickListener);
                    }
                }
                // The option object is the map key, so vote must later be given an ID matching
                // getVoteOptionID of one of these objects.
                resultItems.put(itemOption, resultView);
                if (itemContainer != null) {
                    itemContainer.addView(resultView);
                }
            }
        }
    }

    /**
     * Rows that already exist keep their old listener until the next bindData or vote call reaches
     * them.
     */
    public final void setClickListener(PollResultItemView.ClickListener listener) {
        clickable = true;
        this.clickListener = listener;
    }

    /**
     * Looks the id up once and then returns the stored view. A null result is also stored, so that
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
