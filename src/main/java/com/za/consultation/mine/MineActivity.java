/*
 * Builds the personal centre. The presenter loads the base profile, which arrives in
 * showRequestResult. That method fills the header and the points row, then asks for the unanswered
 * count, which lands in showMineInfo. Two ViewModels supply unread counts: the order count is
 * shown on the service row, and the feedback count is only stored for the service-order page.
 * Header edits go through the material page, and its result refreshes the header through
 * showHeader. showHeader also keeps avatarUrl and nickName for the next launch of that page.
 */
package com.za.consultation.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.feedback.viewmodel.FeedBackViewModel;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.framework.router.RouterPath;
import com.za.consultation.framework.router.ZARouter;
import com.za.consultation.mine.contract.MineView;
import com.za.consultation.mine.model.UnAnswerNumEntity;
import com.za.consultation.mine.presenter.ProfilePresenter;
import com.za.consultation.order.viewmodel.OrderListViewModel;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.ItemLayout;
import com.talreren.SessionInfo;
import com.talreren.base.frame.activity.BaseTitleActivity;

/**
 * 个人中心：头像、昵称、积分、待回答数和订单、咨询反馈的未读数，以及我的账户、课程、测试（H5）、服务订单、咨询订单、咨询反馈、问答、消息、积分、设置（意见反馈在设置里）的入口
 */
public class MineActivity extends BaseTitleActivity implements MineView.MineInfoView, View.OnClickListener {
    /**
     * The request code that lets onActivityResult tell the material page's result apart.
     */
    private static final int REQUEST_MATERIAL = 1;

    private ImageView avatarImage;
    private TextView nicknameText;
    private ItemLayout integralItem;
    private ItemLayout publishItem;
    private ItemLayout serviceItem;
    /**
     * Holds the last successful feedback unread count. It is 0 until loaded, and a failed load
     * keeps the previous value.
     */
    private long consultFeedBackNum;
    private ProfilePresenter presenter;
    /**
     * Set only by showHeader, so the material page always opens with what the header currently
     * shows.
     */
    private String avatarUrl;
    private String nickName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    public void initTitleBar() {
        getTitleBar().setTitleText(R.string.mine_title);
        // Created here because initData calls the presenter.
        presenter = new ProfilePresenter(this);
    }

    @Override
    public void initViews() {
        avatarImage = findView(R.id.iv_mine_avatar);
        nicknameText = findView(R.id.tv_mine_nickname);
        integralItem = findView(R.id.il_mine_integral);
        publishItem = findView(R.id.il_mine_publish);
        serviceItem = findView(R.id.il_mine_service);
    }

    @Override
    public void initListeners() {
        // Each id must exist in the layout, or findViewById returns null and setOnClickListener
        // throws. onClick must also handle every id listed here.
        int[] ids = {R.id.ll_mine_header, R.id.il_mine_account, R.id.il_mine_course, R.id.il_mine_test, R.id.il_mine_service,
                R.id.il_mine_order, R.id.il_mine_consult_feedback, R.id.il_mine_publish, R.id.il_mine_message,
                R.id.il_mine_integral, R.id.il_mine_setting};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        presenter.loadBaseProfile();
        // 服务订单的未读数显示在这一行，咨询反馈的未读数带给服务订单页显示红点
        ViewModelProviders.of(this).get(OrderListViewModel.class).getUnreadCount().observe(this, resource -> {
            // A failed load, a null resource or null data all count as 0, which clears the row.
            // For example, orderUnReadNum 3 shows mine_un_read_num formatted with 3.
            long num = resource != null && resource.isSuccess() && resource.getData() != null ? resource.getData().getOrderUnReadNum() : 0;
            serviceItem.setRightText(num > 0 ? getString(R.string.mine_un_read_num, num) : null);
        });
        ViewModelProviders.of(this).get(FeedBackViewModel.class).loadUnReadCount().observe(this, resource -> {
            if (resource != null && resource.isSuccess() && resource.getData() != null) {
                // A failed load keeps the earlier count.
                consultFeedBackNum = resource.getData().getConsulateFeedbackUnReadNum();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_mine_header) {
            StatisticsReporter.reportMySpaceAvatarButton();
            // The current avatar and nickname go along so the material page can show them.
            startActivityForResult(new Intent(this, MineMaterialActivity.class)
                    .putExtra("avatar_url", avatarUrl)
                    .putExtra("nickName", nickName), REQUEST_MATERIAL);
        } else if (id == R.id.il_mine_account) {
            StatisticsReporter.reportMySpaceMyAccountButton();
            ZARouter.gotoActivity(RouterPath.MINE_ACCOUNT_ACTIVITY);
        } else if (id == R.id.il_mine_course) {
            StatisticsReporter.reportMySpaceMyCourseButton();
            ZARouter.gotoActivity("/base/MineCourseActivity");
        } else if (id == R.id.il_mine_test) {
            StatisticsReporter.reportMySpaceMyTestButton();
            Navigator.openWebPage(this, ConfigLoader.getUrl(UrlKeys.UrlKeyType.MY_TEST), getString(R.string.mine_test_title));
        } else if (id == R.id.il_mine_service) {
            StatisticsReporter.reportMySpaceMyServiceButton();
            // Passes the count loaded in initData. It is 0 if that load has not succeeded yet.
            ZARouter.getRouter("/base/ServiceOrderListActivity").withLong("consultFeedBackNum", consultFeedBackNum).navigation();
        } else if (id == R.id.il_mine_order) {
            StatisticsReporter.reportMyOrderButton();
            ZARouter.gotoActivity(RouterPath.CONSULTING_ORDER_LIST_ACTIVITY);
        } else if (id == R.id.il_mine_consult_feedback) {
            StatisticsReporter.reportMySpaceConsultFeedbackButton();
            ZARouter.gotoActivity("/base/ConsultationFeedBackActivity");
        } else if (id == R.id.il_mine_publish) {
            StatisticsReporter.reportMySpaceWrittenButton();
            ZARouter.gotoActivity("/base/MyPublishActivity");
        } else if (id == R.id.il_mine_message) {
            StatisticsReporter.reportMySpaceMessage();
            ZARouter.gotoActivity("/base/MyMessageActivity");
        } else if (id == R.id.il_mine_integral) {
            // The points and setting entries send no statistics event.
            ZARouter.gotoActivity("/base/IntegralActivity");
        } else if (id == R.id.il_mine_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        }
    }

    /**
     * 资料页返回时带回当前的昵称和头像
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data leaves the header as it was.
        if (requestCode == REQUEST_MATERIAL && resultCode == Activity.RESULT_OK && data != null) {
            showHeader(data.getStringExtra("avatar_url"), data.getStringExtra("nickName"));
        }
    }

    private void showHeader(String avatarUrl, String nickName) {
        this.avatarUrl = avatarUrl;
        this.nickName = nickName;
        ImageDisplayUtils.displayAvatar(avatarImage, ImageUrlUtils.centerCropSquareUrl(avatarUrl, 60));
        nicknameText.setText(nickName);
    }

    /**
     * 基本资料到了再查待回答数
     */
    @Override
    public void showRequestResult(SessionInfo info) {
        if (info == null) {
            return;
        }
        // A null info returns above, so no unanswered count is requested in that case.
        showHeader(info.avatar, info.nickName);
        integralItem.setRightText(getString(R.string.mine_integral_score, info.integralScore));
        // The result comes back in showMineInfo.
        presenter.loadUnAnswerNum(info.userID);
    }

    /**
     * 待回答数是文本，空、非数字或 0 都不显示
     */
    @Override
    public void showMineInfo(UnAnswerNumEntity item) {
        String num = item != null ? item.getUnAnswerNum() : null;
        // The isEmpty check is needed because isDigitsOnly returns true for an empty string. "12"
        // is shown, while "0" and "abc" clear the row, and "abc" never reaches parseLong.
        boolean hasNum = !TextUtils.isEmpty(num) && TextUtils.isDigitsOnly(num) && Long.parseLong(num) > 0;
        publishItem.setRightText(hasNum ? getString(R.string.mine_un_answer_num, num) : null);
    }
}
