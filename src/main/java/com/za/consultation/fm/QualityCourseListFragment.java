/*
 * Shows the paged lesson list of one supreme course and decides which purchase or redeem dialog to
 * queue when a lesson cannot be played. The course id, prices and course entity come from the
 * fragment arguments in onCreate. initEvents creates the view model and triggers the first
 * refresh, and loadData then fetches 20 lessons per page, decrypts each lesson URL in place and
 * appends the page to the adapter. LessonDataManager callbacks keep the rows' previous/next links
 * current and open dialogs when the lesson changes, while EventBus events reload or redraw the
 * list. pageNum is the paging cursor shared by refresh, load-more and the result handler.
 */
package com.za.consultation.fm;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.event.PlayStateChangeEvent;
import com.za.consultation.event.SupremeCourseIdEvent;
import com.za.consultation.fm.adapter.QualityCourseListAdapter;
import com.za.consultation.fm.entity.LessonEntity;
import com.za.consultation.fm.entity.LessonVo;
import com.za.consultation.fm.entity.LessonsVo;
import com.za.consultation.fm.entity.QualityCourseEntity;
import com.za.consultation.fm.viewmodel.FmListViewModel;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.utils.DesCipher;
import com.za.consultation.widget.dialog.AuditionEndDialog;
import com.za.consultation.widget.dialog.CourseRedeemDialog;
import com.za.consultation.widget.dialog.RedeemCodeDialog;
import com.za.consultation.widget.dialog.VerificationCodeDialog;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.ToastUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.log.Logger;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 精品课选集列表界面
 */
public final class QualityCourseListFragment extends BaseListViewFragment<LessonEntity> implements LessonDataManager.LessonListener {

    public static final Companion Companion = new Companion();

    static final String TAG = QualityCourseListFragment.class.getSimpleName();

    private FmListViewModel viewModel;
    private QualityCourseEntity courseEntity;

    /**
     * 至尊课所属ID
     */
    private String supremeCourseId = "";

    private String source = "";

    /**
     * Read from the arguments and passed to the adapter, like accountBalance. Either becomes null
     * if its argument is missing, because Bundle.getString returns null then.
     */
    private String currentPrice = "";

    private String accountBalance = "";

    /**
     * 当前页码
     */
    private int pageNum = 1;


    /**
     * Always opens a dialog with autoPlay true, without the isCanPlay check that
     * showDialogIfNeeded applies.
     */
    @Override
    public void onLessonChanged(LessonEntity lessonEntity) {
        showPurchaseDialog(lessonEntity, true);
    }

    /**
     * Returns early for a null lesson or one whose isCanPlay is 1, so a playable lesson never
     * shows a dialog through this path.
     */
    private void showDialogIfNeeded(LessonEntity lessonEntity, boolean autoPlay) {
        if (lessonEntity == null) {
            return;
        }
        if (lessonEntity.getIsCanPlay() == 1) {
            return;
        }
        showPurchaseDialog(lessonEntity, autoPlay);
    }

    //  openType 为 1、2 时弹出购买相关弹窗
    //  openType 为 3 时弹出兑换码相关弹窗
    private void showPurchaseDialog(LessonEntity lessonEntity, boolean autoPlay) {
        // A null lesson fails both checks and falls through to the toast at the end, as does any
        // open type other than 1, 2 or 3.
        if (lessonEntity != null && lessonEntity.getOpenType() == 1 || lessonEntity != null && lessonEntity.getOpenType() == 2) {
            ActivityStackManager actManager = ActivityStackManager.getInstance();
            Activity activity = actManager.getTopActivity();
            // Dialogs are queued only when the top activity is QualityCourseDetailsActivity;
            // otherwise this branch does nothing, not even the toast.
            if (activity != null && activity instanceof QualityCourseDetailsActivity) {
                // The autoPlay path passes a lesson id of -1 and is skipped while DialogManager
                // reports hasVerificationCodeDialog. The activity is cast to FragmentActivity for
                // AuditionEndDialog.
                if (autoPlay) {
                    AuditionEndDialog endDialog =
                            new AuditionEndDialog(
                                    (FragmentActivity) activity,
                                    lessonEntity.getSupremeCourseID(),
                                    -1L,
                                    lessonEntity.getCurrentPrice(),
                                    lessonEntity.getAccountBalance(),
                                    lessonEntity);

                    if (!DialogManager.Companion.getInstance().hasVerificationCodeDialog()) {
                        DialogManager.Companion.getInstance().enqueue(endDialog);
                    }
                } else {
                    // The non-autoPlay path passes the real lesson id and is always enqueued.
                    VerificationCodeDialog verificationCodeDialog =
                            new VerificationCodeDialog(activity,
                                    lessonEntity.getSupremeCourseID(),
                                    lessonEntity.getSupremeLessonID(),
                                    lessonEntity.getCurrentPrice(),
                                    lessonEntity.getAccountBalance(), lessonEntity);
                    DialogManager.Companion.getInstance().enqueue(verificationCodeDialog);
                }
            }
        } else if (lessonEntity != null && lessonEntity.getOpenType() == 3) {
            ActivityStackManager actManager = ActivityStackManager.getInstance();
            Activity activity = actManager.getTopActivity();
            if (activity != null && activity instanceof QualityCourseDetailsActivity) {
                // Splits the same way as the purchase branch: automatic prompts pass -1 and
                // respect the verification-code check, while manual ones pass the lesson id and
                // are always queued.
                if (autoPlay) {
                    RedeemCodeDialog redeemCodeDialog =
                            new RedeemCodeDialog(activity, lessonEntity.getSupremeCourseID(), -1L);


                    if (!DialogManager.Companion.getInstance().hasVerificationCodeDialog()) {
                        DialogManager.Companion.getInstance().enqueue(redeemCodeDialog);
                    }
                } else {
                    CourseRedeemDialog redeemDialog = new CourseRedeemDialog(activity, lessonEntity.getSupremeCourseID(), lessonEntity.getSupremeLessonID());
                    DialogManager.Companion.getInstance().enqueue(redeemDialog);
                }
            }

        } else {
            // Reached for a null lesson or an open type outside 1 to 3.
            ToastUtils.showResId(getContext(), R.string.lesson_play_fail_tips);
        }
    }

    /**
     * Only redraws the existing rows; nothing is fetched.
     */
    public void refreshList() {
        refreshAdapter();
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {

    }

    public void onPlayFinished() {

    }

    /**
     * Finds the first row with the same lesson id and copies only its previous and next lesson ids
     * into it. The adapter is not notified here.
     */
    @Override
    public void onResourceUpdated(Resource<LessonVo> resource) {
        if (resource == null) {
            return;
        }
        LessonVo lessonVo = resource.getData();
        if (lessonVo == null) {
            return;
        }
        LessonEntity supremeLesson = lessonVo.getSupremeLesson();
        if (supremeLesson == null) {
            return;
        }
        if (adapter != null && !adapter.isDataEmpty()) {
            for (LessonEntity item : adapter.getDataList()) {
                if (item.getSupremeLessonID() == supremeLesson.getSupremeLessonID()) {
                    item.setPreviousLessonID(supremeLesson.getPreviousLessonID());
                    item.setNextLessonID(supremeLesson.getNextLessonID());
                    break;
                }
            }
        }
    }

    /**
     * Redraws the rows first, then calls showDialogIfNeeded, which shows nothing for playable
     * lessons.
     */
    @Override
    public void onLessonChangedWithAutoPlay(LessonEntity lessonEntity, boolean autoPlay) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showDialogIfNeeded(lessonEntity, autoPlay);
    }

    @Override
    protected BaseRecyclerAdapter<LessonEntity> createAdapter() {
        // Built from the argument fields read in onCreate, with "fmecdetail" passed as the
        // adapter's first argument.
        return new QualityCourseListAdapter("fmecdetail", currentPrice, accountBalance, courseEntity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key turns its field from an empty string into null; TextUtils.equals in
            // onCourseRedeemEvent handles that.
            supremeCourseId = bundle.getString("supremeCourseID");
            source = bundle.getString("source");
            currentPrice = bundle.getString("currentPrice");
            accountBalance = bundle.getString("accountBalance");
            courseEntity = (QualityCourseEntity) bundle.getSerializable("quality_course_entity");
        }
        Logger.info(TAG, "onCreate mSupremeCourseID =" + supremeCourseId + " ," +
                "mCurrentPrice =" + currentPrice + " ,mAccountBalance =" + accountBalance);
    }

    /**
     * Registers with EventBus and LessonDataManager, and onDestroy undoes both. Without that
     * pairing, the bus and the manager would keep calling a destroyed fragment.
     */
    @Override
    public void initListener() {
        EventBusUtils.register(this);
        LessonDataManager.Companion.getInstance().addLessonListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        LessonDataManager.Companion.getInstance().removeLessonListener(this);
    }

    @Override
    public void onResume() {
        // Redraws the rows each time the fragment resumes, so lesson state changed elsewhere is
        // shown.
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Always requests page 1. The page counter itself is reset only when a successful result
     * arrives.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(true, 1);
    }

    /**
     * Requests the page held in pageNum, which handleCourseList advances after each non-empty
     * page.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(false, pageNum);
    }

    @Override
    public void initEvents() {
        // The view model must exist before the refresh below, because loadData dereferences it.
        viewModel = ViewModelProviders.of(this).get(FmListViewModel.class);
        recyclerView.refresh();
    }

    /**
     * Each call observes a new LiveData from loadLessons with a page size of 20, and the pageNum
     * parameter shadows the field. Example: a refresh returning 20 lessons resets pageNum to 1,
     * and handleCourseList moves it to 2, so the next load-more asks for page 2.
     */
    public void loadData(final boolean isRefresh, int pageNum) {
        viewModel.loadLessons(supremeCourseId, pageNum, 20).observe(this, new Observer<Resource<LessonsVo>>() {
            @Override
            public void onChanged(Resource<LessonsVo> resource) {
                handleResult(resource);
            }

            private void handleResult(Resource<LessonsVo> resource) {
                DragRecyclerView listView = recyclerView;
                if (listView != null) {
                    // The refresh indicator is stopped for every result, failures included, before
                    // the early return.
                    listView.refreshComplete();
                }

                if (resource == null || !resource.isSuccess()) {
                    return;
                }
                // Old rows are cleared only after a successful refresh, so a failed refresh keeps
                // the current list.
                if (isRefresh) {
                    QualityCourseListFragment.this.pageNum = 1;
                    BaseRecyclerAdapter<LessonEntity> adapter = QualityCourseListFragment.this.adapter;
                    if (adapter != null) {
                        adapter.clearData();
                    }
                }

                LessonsVo lessonsVo = resource.getData();
                List<LessonEntity> result;
                if (lessonsVo != null && (result = lessonsVo.getList()) != null) {
                    for (LessonEntity item : result) {
                        // Each lesson URL is replaced by its DesCipher.decrypt result before the
                        // rows reach the adapter.
                        item.setLessonURL(DesCipher.decrypt("YOUR_DES_KEY", item != null ? item.getLessonURL() : null));
                    }
                }
                handleCourseList(resource);
            }
        });
    }

    private void handleCourseList(Resource<LessonsVo> catalog) {
        LessonsVo lessonsVo = catalog != null ? catalog.getData() : null;
        if (lessonsVo != null) {
            // pageNum advances only after a non-empty page; an empty page leaves it unchanged.
            if (lessonsVo.getList() != null && !lessonsVo.getList().isEmpty()) {
                adapter.appendRange(lessonsVo.getList());
                adapter.notifyDataSetChanged();
                pageNum++;
            }
            // Load-more is switched on or off by the result's isHasNext flag on every successful
            // load.
            recyclerView.setMoreEnable(lessonsVo.isHasNext());
        }
        // Runs after every successful load. For example, a refresh returning an empty list clears
        // the rows, leaves pageNum at 1 and shows the empty view.
        showEmptyIfNeeded();
    }

    private void showEmptyIfNeeded() {
        if (adapter.isDataEmpty()) {
            showEmpty(R.drawable.ic_audio_empty, getString(R.string.teacher_list_empty));
        }
    }

    /**
     * 兑换精品课成功，刷新状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseRedeemEvent(SupremeCourseIdEvent courseIdEvent) {
        if (courseIdEvent == null) {
            return;
        }
        // TextUtils.equals also treats two nulls as equal. Only a matching course id triggers a
        // full reload from page 1.
        if (TextUtils.equals(courseIdEvent.getSupremeCourseId(), supremeCourseId)) {
            onRefresh();
        }
    }

    /**
     * 课程数据变化，刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDataChangeEvent(PlayStateChangeEvent emptyStateEvent) {
        if (emptyStateEvent == null) {
            return;
        }
        // Redraws only; no data is fetched.
        refreshList();
    }

    public static final class Companion {

        public final String getTAG() {
            return QualityCourseListFragment.TAG;
        }

        private Companion() {
        }
    }
}
