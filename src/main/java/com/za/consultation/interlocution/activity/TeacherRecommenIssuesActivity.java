/*
 * Shows a paged list of questions from ActionPresenter, with date header rows spliced in between
 * them. Refresh resets pageIndex to 1, while load-more keeps it. Both call requestList, and the
 * presenter answers through showResult. showResult stops the matching indicator, merges the page
 * into the adapter, inserts headers and advances pageIndex. The activity registers with EventBus
 * in initTitleBar and unregisters in onDestroy; in between, changeCommentEvent patches the counts
 * on rows already shown.
 */
package com.za.consultation.interlocution.activity;

import com.za.consultation.R;
import com.za.consultation.event.InterlocutionCommentEvent;
import com.za.consultation.interlocution.adapter.TeacherRecommenIssuesAdapter;
import com.za.consultation.interlocution.contract.ActionContract;
import com.za.consultation.interlocution.model.InterlocutionQuestion;
import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.za.consultation.interlocution.presenter.ActionPresenter;
import com.za.consultation.utils.FormatUtils;
import com.talreren.base.BaseListActivity;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.bus.EventBusUtils;

import kotlin.collections.CollectionsKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TeacherRecommenIssuesActivity extends BaseListActivity<InterlocutionQuestion> implements ActionContract.ActionView {
    public static final Companion Companion = new Companion();
    /**
     * Next page to request. It starts at 1, is reset to 1 by onRefresh, and is incremented in
     * showResult only when a page brought items, so after an empty page the next load-more asks
     * for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Tells completeRefresh which indicator to stop: the pull-to-refresh one when true, the
     * load-more one when false.
     */
    private boolean isRefresh = true;
    private final ActionPresenter pla = new ActionPresenter(this);

    @Override
    public BaseRecyclerAdapter<InterlocutionQuestion> createAdapter() {
        return new TeacherRecommenIssuesAdapter();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Paired with the unregister in onDestroy; comment events reach changeCommentEvent only
        // while this registration holds.
        EventBusUtils.register(this);
        getTitleBar().setTitleText(getString(R.string.inter_locution_recommend_teacher_question_title));
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
    }

    /*
        请求列表
     */
    private void requestList() {
        pla.loadQuestionList(pageIndex, 4, 0L);
    }

    @Override
    public void onReload() {
        super.onReload();
        // Reload leaves pageIndex and isRefresh unchanged, so it retries the last requested page.
        requestList();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        isRefresh = true;
        pageIndex = 1;
        requestList();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        isRefresh = false;
        requestList();
    }

    @Override
    public void onInitData() {
        super.onInitData();
        getRecyclerView().refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCommentEvent(InterlocutionCommentEvent event) {
        if (event != null) {
            if (AppUtils.isCollectionEmpty(getBaseAdapter().getDataList())) {
                return;
            }
            // Only the first row with a matching question ID is updated, yet the whole list is
            // redrawn even when no row matched.
            for (InterlocutionQuestion entity : getBaseAdapter().getDataList()) {
                if (entity.getQuestionID() == event.getQuestionID()) {
                    entity.setAnswerNum(event.getAnswerNum());
                    entity.setApplaudNum(event.getApplaudNum());
                    break;
                }
            }
            getBaseAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showResult(InterlocutionQuestionEntity entity) {
        try {
            // Runs before any other check, so the indicator stops on every outcome, including a
            // null result.
            completeRefresh();
            if (entity == null) {
                // A failed load shows the error view only if nothing is displayed yet; rows
                // already loaded stay visible.
                if (AppUtils.isCollectionEmpty(getBaseAdapter().getDataList())) {
                    showErrorView();
                }
                return;
            }
            List<InterlocutionQuestion> list = entity.getList();
            if (!list.isEmpty()) {
                boolean isFirstPage = pageIndex == 1;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The flag is true only when pageIndex is 1, which is the first load or a refresh.
                getBaseAdapter().setAllWithoutNotify(list, isFirstPage);
                List<InterlocutionQuestion> dataList = getBaseAdapter().getDataList();
                // Lists the date strings from the last row's creation day up to today; today is
                // formatted and parsed back so that it drops the time of day, matching the
                // day-only pattern.
                List<String> findBetweenDate = FormatUtils.datesBetween(sdf.parse(CollectionsKt.last(dataList).getCreateTime()),
                        sdf.parse(sdf.format(new Date())));
                // For each date, the first row created before it gets a header inserted in front,
                // and then the scan stops; size is read before the insert, and the break keeps the
                // grown list from being walked.
                for (String date : findBetweenDate) {
                    List<InterlocutionQuestion> items = getBaseAdapter().getDataList();
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        if (FormatUtils.isBefore(items.get(i).getCreateTime(), date)) {
                            // date header row placed in front of the matching entry
                            InterlocutionQuestion dateHeader = new InterlocutionQuestion(-1L, "", 0, -1L, "", "", -1L, "", "",
                                    0, -1, -1L, date, -1L, 0, "", new ArrayList<String>(), -1, false, 0L, "", 0, CollectionsKt.emptyList(), "");
                            // View type (requestCode) -1 sets this row apart from question rows.
                            dateHeader.requestCode = -1;
                            items.add(i, dateHeader);
                            break;
                        }
                    }
                }
                // One redraw after all headers, since the merge above used the no-notify setter.
                getBaseAdapter().notifyDataSetChanged();
                pageIndex++;
            }
            // Checked after merging, so the empty view appears only when neither this page nor
            // earlier ones produced rows.
            if (AppUtils.isCollectionEmpty(getBaseAdapter().getDataList())) {
                showEmptyView(R.drawable.ic_list_empty, ResourceUtils.getString(R.string.no_recommend_tips));
            }
            // Load-more stays enabled only while the result reports another page.
            getRecyclerView().setLoadMoreEnable(entity.getHasNext());
        } catch (ParseException e) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, and the
            // ParseException reaches the caller unchanged and unchecked.
            throw sneakyThrow(e);
        }
    }

    private void completeRefresh() {
        if (isRefresh) {
            getRecyclerView().refreshComplete();
        } else {
            getRecyclerView().loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Progress changes from the presenter have no effect on this screen.
     */
    @Override
    public void setProgressVisible(boolean visible) {
    }

    // Rethrows a checked exception unchanged, as the view callback declares none.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
