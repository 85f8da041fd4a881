/*
 * Message list fragment on BaseSessionFragment that lists sessions through SessionAdapter and
 * SessionListPresenter and opens the matching screen when one is tapped. System sessions 10001 to
 * 10004 and 10006 each go to their own screen; every other item opens a chat, either directly or
 * on behalf of a user id. The fragment is on the event bus between initData and onDestroy and
 * reloads on each SessionListRefreshEvent. On every resume it checks whether notifications are
 * enabled and shows, hides or first inflates a reminder bar whose two buttons both hide it and
 * record the time in CommonPrefs.
 */
package com.za.consultation.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.event.SessionListRefreshEvent;
import com.za.consultation.message.adapter.BaseSessionAdapter;
import com.za.consultation.message.adapter.SessionAdapter;
import com.za.consultation.message.model.SessionItem;
import com.za.consultation.message.session.BaseMessagePresenter;
import com.za.consultation.message.session.SessionListPresenter;
import com.za.consultation.utils.NotificationUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.applog.LoggerFactory;
import com.talreren.base.util.CommonPrefs;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.device.UserPrefs;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.statistics.event.ExpReporter;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.talreren.UserManager;

/**
 * 消息列表
 */
public class SessionListFragment extends BaseSessionFragment<SessionItem> {

    /**
     * Null until the reminder bar is first inflated; after that the bar is only shown or hidden,
     * never inflated again.
     */
    private View promptView;

    @Override
    public void onItemClick(int position, SessionItem sessionItem) {
        if (sessionItem == null) {
            return;
        }
        // System ids are tested first, so an item reaches the chat branch only when it matches
        // none of them.
        if (sessionItem.isSystemUser10001()) {
            Navigator.toSystemUser10001Session(sessionItem.getUserId());
            ExpReporter.create().setExpParams2("app_message_systemclick").buildBean();
        }else if (sessionItem.isSystemUser10002()) {
            Navigator.toSystemUser10002Session(sessionItem.getUserId());
        }else if (sessionItem.isSystemUser10003()) {
            Navigator.toSystemUser10003Session(sessionItem.getUserId());
        }else if (sessionItem.isSystemUser10004()) {
            Navigator.toSystemUser10004Session(sessionItem.getUserId());
        }else if (sessionItem.isSystemUser10006()) {
            // Which button is reported depends on whether the current user is a special user; the
            // screen opened is the same.
            if (UserManager.getInstance().isSpecialUser()) {
                StatisticsReporter.reportMessageWodeZixunButton();
            }else {
                StatisticsReporter.reportMessageWodeZhuanjiaButton();
            }
            Navigator.toSystemUser10006Session(getActivity());
        } else {
            LoggerFactory.create("message").log("SessionListFragment onItemClick sessionId="+sessionItem.getUserId()+",nickname ="+sessionItem.getNickname());
            // A regular user opening a non-professional session gets toChat; otherwise toChatAs is
            // used, with the special user's own id or else the item's id as first argument.
            // Example: special user 5 tapping item 9 gives toChatAs(5, 9, ...), a regular user
            // tapping professional item 9 gives toChatAs(9, 9, ...).
            if (!UserManager.getInstance().isSpecialUser() && !sessionItem.isProfessionalType()) {
                Navigator.toChat(false, sessionItem.getUserId(), sessionItem.getNickname(), sessionItem.getExtraDesc(), sessionItem.isProfessional(), "messagelist");
            } else {
                Navigator.toChatAs(UserManager.getInstance().isSpecialUser() ? UserPrefs.getUserId() : sessionItem.getUserId(),
                        sessionItem.getUserId(), sessionItem.getNickname(), sessionItem.getExtraDesc(), sessionItem.isProfessional(), "messagelist");
            }
            ExpReporter.create().setExpParams2("app_message_chat_click").buildBean();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy, so SessionListRefreshEvent reaches this fragment
        // only between those calls.
        EventBusUtils.register(this);
        getTitleBar().setCenterImage(View.GONE);
        getTitleBar().setTitleText(R.string.message_tab_txt);
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, this::onBackClick);
        getTitleBar().setRightTextResource(R.string.message_tab_right_txt, this::onRightClick);
    }

    private void onBackClick(View v) {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, so finishing is skipped then.
        if (activity != null) {
            activity.finish();
        }
    }

    private void onRightClick(View v) {
        // The right title button marks the messages read through the presenter.
        getPresenter().markMessagesRead();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume so the bar follows a setting the user changed outside the app.
        checkNotificationPermission();
    }

    @Override
    public void initEvents() {
        super.initEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The enter report fires only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            ExpReporter.create().setExpParams2("app_message_enter").buildBean();
        }
    }

    @Override
    public BaseSessionAdapter<SessionItem> createAdapter() {
        return new SessionAdapter();
    }

    @Override
    public BaseMessagePresenter<SessionItem> createPresenter() {
        return new SessionListPresenter(this);
    }

    /**
     * Any non-null SessionListRefreshEvent reloads the list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionListRefreshEvent(SessionListRefreshEvent event) {
        if (event == null) {
            return;
        }
        onRefresh();
    }

    /**
     * Shows a reminder bar while notifications are disabled for the app.
     */
    private void checkNotificationPermission() {
        if (!NotificationUtils.isNotificationEnabled(ZAApplication.getContext())) {
            // When CommonPrefs says not to show tips, the bar is left as it is, visible or hidden.
            if (!CommonPrefs.getInstance().shouldShowNotificationTips()) {
                return;
            }
            if (promptView != null) {
                promptView.setVisibility(View.VISIBLE);
            } else {
              // This report fires only on the first inflation, not when an existing bar is shown
              // again.
              ExpReporter.create().setExpParams2("app_message_prompt").buildBean();
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.permission_close_reminder, null);
                contentLayout.addView(contentView, 0);
                // The bar's root view doubles as the open-settings button, while iv_close inside
                // it dismisses the bar.
                promptView = ViewUtils.findView(contentView, com.talreren.third_lib.R.id.root_view);
                View closeView = ViewUtils.findView(contentView, R.id.iv_close);
                UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(R.color.color_FE4A3A)).radius(DensityUtils.dp2px(4.0F)).asBackground((View) ViewUtils.findView(contentView, R.id.tv_open));
                ViewUtils.setThrottledClickListener(closeView, this::onPromptCloseClick);
                ViewUtils.setThrottledClickListener(promptView, this::onPromptOpenClick);
            }
        } else {
            // With notifications on, a bar shown earlier is hidden; if none was ever inflated
            // there is nothing to do.
            if (promptView != null) {
                promptView.setVisibility(View.GONE);
            }
        }
    }

    private void onPromptCloseClick(View v) {
        // Both prompt handlers are attached only after inflation, so promptView is set when they
        // run.
        promptView.setVisibility(View.GONE);
        ExpReporter.create().setExpParams2("app_message_prompt_close").buildBean();
        CommonPrefs.getInstance().saveNoNotificationTipsTime();
    }

    private void onPromptOpenClick(View v) {
        promptView.setVisibility(View.GONE);
        ExpReporter.create().setExpParams2("app_message_prompt_btn").buildBean();
        NotificationUtils.openAppSettings(ZAApplication.getContext());
        CommonPrefs.getInstance().saveNoNotificationTipsTime();
    }
}
