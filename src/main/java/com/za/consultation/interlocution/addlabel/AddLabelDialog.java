/*
 * A bottom-anchored dialog lets the user pick one topic label, either from a recommended list or
 * from search results. Building it binds the views and starts observing the recommended topics
 * from the activity-scoped InterlocutionViewModel; each successful result is appended to `topics`
 * and shown. Typing non-blank text starts a per-query LiveData observation whose result replaces
 * what the adapter shows, while blank text or the cancel button restores `topics` through
 * refreshList. Confirming passes the adapter's selected label to OnLabelChosenListener and
 * dismisses. Dismissing detaches both observers and asks DialogManager to show the next dialog.
 */
package com.za.consultation.interlocution.addlabel;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.interlocution.adapter.InterlocutionAddLabelAdapter;
import com.za.consultation.interlocution.model.QuestionTitleList;
import com.za.consultation.interlocution.model.QuestionTopic;
import com.za.consultation.mine.repository.InterlocutionViewModel;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.talreren.BaseApplication;
import com.talreren.android.im.business.util.CollectionUtils;
import com.talreren.base.Resource;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.widget.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

/**
 * Implements OverallCallback so DialogManager can trigger display through onAction, and dismissal
 * hands control back to the manager.
 */
public final class AddLabelDialog extends BaseDialog implements OverallCallback {
    private Context context;
    private FragmentActivity activity;
    private InterlocutionViewModel viewModel;
    private InterlocutionAddLabelAdapter labelAdapter;
    /**
     * Recommended topic groups that the list falls back to. Search results are kept out of it, so
     * refreshList can restore it at any time.
     */
    private ArrayList<QuestionTitleList> topics;
    /**
     * Set by queryTopics, and cleared by the search result handler or by the next text change.
     */
    private boolean searching;
    private String topicId;
    private String defaultText;
    private OnLabelChosenListener listener;
    /**
     * The recommendation source and its observer are stored as a pair so dismiss can detach
     * exactly this observer.
     */
    private MutableLiveData<Resource<QuestionTitleList>> recommendData;
    private Observer<Resource<QuestionTitleList>> recommendObserver;
    /**
     * The active search source and its observer. Only one pair is held at a time, and stopQuery
     * detaches and clears it.
     */
    private MutableLiveData<Resource<QuestionTitleList>> searchData;
    private Observer<Resource<QuestionTitleList>> searchObserver;

    public AddLabelDialog(Context curContext,
                          String topicId,
                          String defaultText,
                          FragmentActivity fragmentActivity,
                          OnLabelChosenListener listener) {
        super(curContext);
        this.context = curContext;
        this.activity = fragmentActivity;
        this.topicId = topicId;
        this.defaultText = defaultText;
        this.listener = listener;
        // Scoping the ViewModel to the host activity, not the dialog, means it comes from that
        // activity's ViewModel store and lives as long as the activity.
        viewModel = ViewModelProviders.of(this.activity).get(InterlocutionViewModel.class);
        initView();
        topics = new ArrayList<>();
    }

    /**
     * Called by the dialog queue when it is this dialog's turn. It goes through show(), so the
     * bottom-panel sizing is applied here too.
     */
    @Override
    public void onAction() {
        this.show();
    }

    /**
     * The observers are removed after the window closes so no pending recommendation or search
     * result can update views or `topics` later. dismissOverall runs last so the next queued
     * dialog only opens once this one is fully torn down.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (recommendData != null && recommendObserver != null) {
            recommendData.removeObserver(recommendObserver);
        }
        recommendData = null;
        recommendObserver = null;
        stopQuery();
        dismissOverall();
    }

    /**
     * Advances the shared dialog queue. Every dismiss path calls it, including the close button,
     * confirm and touches outside.
     */
    public void dismissOverall() {
        DialogManager.Companion.getInstance().showNext();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.interlocution_add_label_item;
    }

    @Override
    protected void initView() {
        // Touching outside also goes through dismiss(), so observers are released and the queue
        // advances just as with the close button.
        setCanceledOnTouchOutside(true);
        RecyclerView rl_topic = (RecyclerView) findViewById(R.id.rl_topic);
        rl_topic.setLayoutManager(new LinearLayoutManager(context));

        labelAdapter = new InterlocutionAddLabelAdapter();
        InterlocutionAddLabelAdapter adapter = labelAdapter;
        if (adapter != null) {
            // This only recolours the confirm text: grey when nothing is selected, dark when a
            // label is. The confirm click checks getSelectedLabel itself, so the colour is a hint
            // and not a guard.
            adapter.setOnLabelSelectedListener(new InterlocutionAddLabelAdapter.OnLabelSelectedListener() {
                @Override
                public void onLabelSelected(QuestionTopic label) {
                    if (label == null) {
                        TextView mTvSure = (TextView) findViewById(R.id.tv_sure);
                        if (mTvSure != null) {
                            mTvSure.setTextColor(ResourceUtils.getColor(R.color.color_C6C6C6));
                        }
                    } else {
                        TextView mTvSure = (TextView) findViewById(R.id.tv_sure);
                        if (mTvSure != null) {
                            mTvSure.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                        }
                    }
                }
            });
        }

        RecyclerView rlTopic = (RecyclerView) findViewById(R.id.rl_topic);
        rlTopic.setAdapter(labelAdapter);

        EditText et_search = (EditText) findViewById(R.id.et_search);
        if (et_search != null) {
            // The cursor stays hidden until the field is touched. The touch listener turns it on,
            // and the cancel button turns it off again.
            et_search.setCursorVisible(false);
        }

        // Gives the search bar a solid grey fill (same start and end colour) with 18dp rounded
        // corners.
        UniversalDrawableFactory.createStateless()
                .shape(1).fillMode(2)
                .colorGradient(ResourceUtils.getColor(R.color.color_f4f4f4), ResourceUtils.getColor(R.color.color_f4f4f4))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp(18.0F))
                .asBackground((ConstraintLayout) findViewById(R.id.cl_add_label_search));

        // Only the top two corners are rounded (24dp), which matches the panel being anchored to
        // the bottom edge in show().
        UniversalDrawableFactory.createStateless()
                .shape(1).fillMode(2)
                .colorGradient(ResourceUtils.getColor(R.color.color_white), ResourceUtils.getColor(R.color.white))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp(24.0F), DensityUtils.dp(24.0F), 0, 0)
                .asBackground((ConstraintLayout) findViewById(R.id.cl_root));
        // Starts loading recommendations right away, so the list can fill before the dialog is
        // shown.
        observeRecommendedTopics();
        TextView mTvClose = (TextView) findViewById(R.id.tv_close);
        ViewClickKt.clickWithTrigger(mTvClose, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                // The close event carries the default text and the topic id so it can be told
                // apart per question.
                com.talreren.statistics.event.ExpReporter.create()
                        .setExtra1(defaultText)
                        .setEventId("app_wenda_edit_tag_close")
                        .setExtra3(topicId)
                        .report();
                hideKeyboard();
                dismiss();
                return Unit.INSTANCE;
            }
        });
        TextView mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        ViewClickKt.clickWithTrigger(mTvCancel, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                // setText("") fires the text watcher's blank branch, which already calls
                // refreshList and makes cancel visible. Cancel is therefore hidden after the text
                // is cleared; hiding it first would be undone by the watcher.
                hideKeyboard();
                ((EditText) findViewById(R.id.et_search)).setText("");
                refreshList();

                TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
                if (tvCancel != null && tvCancel.getVisibility() == View.VISIBLE) {
                    TextView mTvCancel = (TextView) findViewById(R.id.tv_cancel);
                    mTvCancel.setVisibility(View.GONE);
                }
                EditText editText = (EditText) findViewById(R.id.et_search);
                if (editText != null) {
                    editText.setCursorVisible(false);
                }
                return Unit.INSTANCE;
            }
        });
        ImageView mIvClear = (ImageView) findViewById(R.id.iv_clear);
        ViewClickKt.clickWithTrigger(mIvClear, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                ((EditText) findViewById(R.id.et_search)).setText("");
                return Unit.INSTANCE;
            }
        });
        TextView mTvSure = (TextView) findViewById(R.id.tv_sure);
        ViewClickKt.clickWithTrigger(mTvSure, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                // With no selected label the click does nothing and the dialog stays open. The
                // listener receives a non-null label and is called before dismiss.
                InterlocutionAddLabelAdapter adapter = getLabelAdapter();
                QuestionTopic selected = adapter != null ? adapter.getSelectedLabel() : null;
                if (selected != null) {
                    hideKeyboard();
                    OnLabelChosenListener listener = AddLabelDialog.this.listener;
                    if (listener != null) {
                        listener.onLabelChosen(selected);
                    }
                    dismiss();
                }
                return Unit.INSTANCE;
            }
        });

        ((EditText) findViewById(R.id.et_search)).setOnTouchListener(new View.OnTouchListener() {
            // Returning false lets the EditText still handle the touch itself, so it gains focus,
            // places the cursor and can open the keyboard.
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
                if (tvCancel != null && tvCancel.getVisibility() == View.GONE) {
                    TextView tvCancel1 = (TextView) findViewById(R.id.tv_cancel);
                    if (tvCancel1 != null) {
                        tvCancel1.setVisibility(View.VISIBLE);
                    }
                }
                EditText editText = (EditText) findViewById(R.id.et_search);
                if (editText != null) {
                    editText.setCursorVisible(true);
                }
                return false;
            }
        });

        EditText editText = (EditText) findViewById(R.id.et_search);
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A change made while a query is running replaces that query
                    if (searching) {
                        // The flag is reset here as well as in the result handler; the change
                        // itself is still handled below.
                        searching = false;
                    }

                    // Any edit, including one made by setText, makes the cancel button visible.
                    TextView is_there = (TextView) findViewById(R.id.tv_cancel);
                    if (is_there != null && is_there.getVisibility() == View.GONE) {
                        TextView mTvCancel = (TextView) findViewById(R.id.tv_cancel);
                        mTvCancel.setVisibility(View.VISIBLE);
                    }

                    // The text is trimmed first, so "   " counts as empty and restores the
                    // recommendations, while " abc " searches for "abc". The clear icon switches
                    // between INVISIBLE and VISIBLE, never GONE, so its space in the layout is
                    // kept.
                    if (s.toString().trim().equals("")) {
                        ImageView iv_is_there = (ImageView) findViewById(R.id.iv_clear);
                        if (iv_is_there != null && iv_is_there.getVisibility() == View.VISIBLE) {
                            ImageView mIvClear = (ImageView) findViewById(R.id.iv_clear);
                            if (mIvClear != null) {
                                mIvClear.setVisibility(View.INVISIBLE);
                            }
                        }
                        refreshList();
                    } else {
                        ImageView iv_is_there = (ImageView) findViewById(R.id.iv_clear);
                        if (iv_is_there != null && iv_is_there.getVisibility() == View.INVISIBLE) {
                            ImageView mIvClear = (ImageView) findViewById(R.id.iv_clear);
                            if (mIvClear != null) {
                                mIvClear.setVisibility(View.VISIBLE);
                            }
                        }
                        // Each keystroke that leaves non-blank text starts a new query.
                        // queryTopics drops the previous observer, so only the latest text's
                        // result is displayed.
                        queryTopics(s.toString().trim());
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Shows the recommended list again after a search. stopQuery comes first so a late search
     * result cannot overwrite the restored list. The adapter's selection is cleared so a label
     * picked from search results is not carried over.
     */
    private void refreshList() {
        stopQuery();
        InterlocutionAddLabelAdapter adapter = labelAdapter;
        if (adapter != null) {
            adapter.clearSelection();
        }
        InterlocutionAddLabelAdapter adapter2 = labelAdapter;
        if (adapter2 != null) {
            // Loading without notifying and then calling notifyDataSetChanged once gives a single
            // full rebind.
            adapter2.setAllWithoutNotify(topics, true);
        }
        InterlocutionAddLabelAdapter adapter3 = labelAdapter;
        if (adapter3 != null) {
            adapter3.notifyDataSetChanged();
        }

        // Undoes the empty-result state of a search: the no-results view is hidden and the list is
        // shown again.
        TextView mTvDefault = (TextView) findViewById(R.id.tv_default);
        if (mTvDefault != null && mTvDefault.getVisibility() == View.VISIBLE) {
            TextView tvDefault = (TextView) findViewById(R.id.tv_default);
            if (tvDefault != null) {
                tvDefault.setVisibility(View.GONE);
            }
        }

        RecyclerView rl_topic = (RecyclerView) findViewById(R.id.rl_topic);
        if (rl_topic.getVisibility() == View.GONE) {
            RecyclerView mRlTopic = (RecyclerView) findViewById(R.id.rl_topic);
            if (mRlTopic != null) {
                mRlTopic.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the window's decor view only for its window token. If the view is not attached (null
     * token), nothing is hidden.
     */
    private void hideKeyboard() {
        View view = getWindow().peekDecorView();//获得当前界面的View 其实这里任意一个获得焦点的View对象都行
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager inputManager =
                    (InputMethodManager) BaseApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Observes with the activity as lifecycle owner, not the dialog, so updates keep arriving
     * until dismiss removes the observer. Failed or null resources are ignored and the list stays
     * as it is.
     */
    private void observeRecommendedTopics() {
        InterlocutionViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            MutableLiveData<Resource<QuestionTitleList>> data = viewModel.loadInterlocution();
            if (data != null) {
                recommendData = data;
                recommendObserver = new Observer<Resource<QuestionTitleList>>() {
                    @Override
                    public void onChanged(Resource<QuestionTitleList> listResource) {
                        handleResult(listResource);
                    }

                    public final void handleResult(Resource<QuestionTitleList> data) {
                        if (data == null || !data.isSuccess()) {
                            return;
                        }

                        QuestionTitleList questionTitleList = data.getData();
                        if (questionTitleList != null) {
                            // The group title is replaced with the local recommendation heading,
                            // whatever the server sent.
                            String string = ResourceUtils.getString(R.string.topic_recommend);
                            questionTitleList.setTitle(string);
                        }
                        QuestionTitleList questionTitleList2 = data.getData();
                        if (questionTitleList2 != null) {
                            // Each successful emission appends one more group. If the LiveData
                            // emits twice, `topics` holds two recommendation groups.
                            topics.add(questionTitleList2);
                        }
                        InterlocutionAddLabelAdapter adapter = getLabelAdapter();
                        if (adapter != null) {
                            adapter.setAllWithoutNotify(topics, true);
                        }
                        InterlocutionAddLabelAdapter adapter2 = getLabelAdapter();
                        if (adapter2 != null) {
                            adapter2.notifyDataSetChanged();
                        }
                    }
                };
                data.observe(activity, recommendObserver);
            }
        }
    }

    /**
     * For example, typing "a" and then "ab" removes the "a" observer before the "ab" load starts,
     * so a slow "a" response is never shown. stopQuery runs inside the null check, so without a
     * ViewModel the previous search stays attached.
     */
    private void queryTopics(String tag) {
        // This flag is raised before the load starts. It is cleared either by the result handler
        // or by the next text change, whichever comes first. That text change still runs its own
        // search or refresh, which replaces the pending query.
        searching = true;
        InterlocutionViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            stopQuery();
            MutableLiveData<Resource<QuestionTitleList>> data = viewModel.loadInterlocutionByTopic(tag);
            if (data != null) {
                searchData = data;
                searchObserver = new Observer<Resource<QuestionTitleList>>() {
                    @Override
                    public void onChanged(Resource<QuestionTitleList> listResource) {
                        handleResult(listResource);
                    }

                    public final void handleResult(Resource<QuestionTitleList> data) {
                        // The flag is cleared before the success check, so a failed or empty
                        // response also clears it.
                        searching = false;
                        if (data == null || !data.isSuccess()) {
                            return;
                        }
                        QuestionTitleList questionTitleList = data.getData();
                        if (questionTitleList != null) {
                            // Search results get their own heading, which replaces any title from
                            // the server.
                            String string = ResourceUtils.getString(R.string.topic_query_result);
                            questionTitleList.setTitle(string);
                        }

                        // A fresh list per result keeps search groups out of `topics`, so the
                        // recommendations stay intact for refreshList.
                        ArrayList<QuestionTitleList> queryTopics = new ArrayList<QuestionTitleList>();

                        QuestionTitleList questionTitleList1 = data.getData();
                        // A null group or an empty inner list counts as no results. The list is
                        // then hidden and tv_default is shown, and the adapter keeps its previous
                        // contents underneath until refreshList runs.
                        if (CollectionUtils.isNotEmpty(questionTitleList1 != null ? questionTitleList1.getList() : null)) {
                            TextView mTvDefault = (TextView) findViewById(R.id.tv_default);
                            if (mTvDefault != null) {
                                mTvDefault.setVisibility(View.GONE);
                            }
                            RecyclerView mRlTopic = (RecyclerView) findViewById(R.id.rl_topic);
                            if (mRlTopic != null) {
                                mRlTopic.setVisibility(View.VISIBLE);
                            }

                            QuestionTitleList questionTitleList2 = data.getData();
                            if (questionTitleList2 != null) {
                                queryTopics.add(questionTitleList2);
                            }

                            InterlocutionAddLabelAdapter adapter = getLabelAdapter();
                            if (adapter != null) {
                                adapter.setAllWithoutNotify(queryTopics, true);
                            }
                            InterlocutionAddLabelAdapter adapter2 = getLabelAdapter();
                            if (adapter2 != null) {
                                adapter2.notifyDataSetChanged();
                            }
                        } else {
                            TextView mTvDefault = (TextView) findViewById(R.id.tv_default);
                            if (mTvDefault != null) {
                                mTvDefault.setVisibility(View.VISIBLE);
                            }
                            RecyclerView mRlTopic = (RecyclerView) findViewById(R.id.rl_topic);
                            if (mRlTopic != null) {
                                mRlTopic.setVisibility(View.GONE);
                            }
                        }
                    }
                };
                data.observe(activity, searchObserver);
            }
        }
    }

    /**
     * Calling it with no search active does nothing. Both fields are nulled so later calls and
     * dismiss do not remove the same observer again.
     */
    private void stopQuery() {
        if (searchData != null && searchObserver != null) {
            searchData.removeObserver(searchObserver);
        }
        searchData = null;
        searchObserver = null;
    }

    /**
     * Lets the anonymous observers and click handlers reach the adapter through the dialog
     * instance.
     */
    public final InterlocutionAddLabelAdapter getLabelAdapter() {
        return labelAdapter;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // The decor view's padding is zeroed so the MATCH_PARENT width below reaches the
            // window edges without an inset.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // The result is a full-width panel 600dp
            // high, anchored to the bottom. The attributes are applied after super.show(), once
            // the window is set up.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = DensityUtils.dp(600.0F);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    /**
     * Receives the label the user confirmed. It is called at most once per confirm click, always
     * with a non-null label, right before the dialog dismisses.
     */
    public interface OnLabelChosenListener {
        void onLabelChosen(QuestionTopic t);
    }

}
