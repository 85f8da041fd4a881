/*
 * Robolectric tests drive the user-centre screens against a backend and IM server that are started
 * once before all tests and stopped once after them, so every test shares that backend. Tests that
 * need a user either register a distinct phone number through logIn or call Screens.signUp. Each
 * test opens an activity with Screens.open, acts on its views, and polls with Screens.settle or
 * Screens.settleUntil until the asynchronous result shows. Results are checked on screen through
 * Screens.text, and at the backend through Screens.post with the user's token, services from
 * NetworkManager, or the records in Screens.backend.kept.
 */
package com.za.consultation.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talreren.MyBaseInfoCache;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.device.UserPrefs;
import com.talreren.framework.device.DeviceInfo;
import com.talreren.framework.request.RequestHeaders;
import com.talreren.im.api.model.ConnectState;
import com.talreren.network.NetworkManager;
import com.talreren.router.Router;
import com.za.consultation.AppStart;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.common.api.CommonService;
import com.za.consultation.fm.FMDetailActivity;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.framework.html.BaseHtmlActivity;
import com.za.consultation.interlocution.api.InterlocutionService;
import com.za.consultation.login.presenter.LoginPresenter;
import com.za.consultation.mine.api.MineService;
import com.za.consultation.order.ConsultingOrderListActivity;
import com.za.consultation.order.PerfectContractActivity;
import com.za.consultation.pay.service.PayService;
import com.za.consultation.widget.InputItemLayout;
import com.za.consultation.widget.ItemLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** The user centre against the backend: log out, wallet and records, personal centre, nickname, my questions, settings, feedback, developer options. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Runs once for the whole class, so users, orders and feedback created by one test stay on the
     * same backend for the tests after it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackendAndIm();
    }

    /**
     * Stops what startBackend started, after the last test of the class has run.
     */
    @AfterClass
    public static void stopBackend() {
        Screens.stopBackendAndIm();
    }

    /** Registers the phone and logs the app in with its password; returns the backend's token for the user. */
    static String logIn(String phone) throws Exception {
        // Registration hands back the backend's token for the new user; the app has no token of
        // its own until the login below.
        String token = Screens.register(phone, "abc123456");
        new LoginPresenter(null, 3).pwdLogin(phone, "abc123456");
        // The login completes asynchronously, so the test polls until RequestHeaders holds a token
        // instead of checking right after the call.
        assertTrue(Screens.settle(() -> RequestHeaders.hasToken()));
        return token;
    }

    @Test
    public void logoutDropsTheSessionAndRestarts() throws Exception {
        logIn("13800000010");
        // Logging in to IM first lets the final assertion show that logout breaks the IM
        // connection, not merely that there never was one.
        Screens.imLogin(UserPrefs.getUserId());
        SettingActivity activity = Screens.open(SettingActivity.class, new Intent());

        AppStart.seen(activity.findViewById(R.id.tv_exit_login)).performClick();
        // The exit button only opens a confirmation dialog; its right-hand button confirms the
        // logout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_right_button_layout).performClick();

        assertFalse(RequestHeaders.hasToken());
        assertFalse(UserPrefs.isLoggedIn());
        // After logout the app starts its splash screen; the shadow records the started intent,
        // which is read and consumed here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.za.consultation.splash.SplashActivity", next.getComponent().getClassName());
        // The IM state changes asynchronously, so it is polled until it is no longer the logged-in
        // state.
        assertTrue(Screens.settle(() -> IMManager.getInstance().getConnectState() != ConnectState.LOGIN_IM_SERVER_SUCCESS));
    }

    @Test
    public void walletShowsTheBalance() throws Exception {
        String token = logIn("13800000064");
        // Creates a top-up order (type 6, business 2, pay type 1) directly on the backend, then
        // marks it paid, so the balance is credited without a payment SDK.
        String orderId = Screens.post("api/account/personal/toOnlinePay.do", token, "type", "6", "businessID", "2", "payTypeId", "1")
                .get("orderId").getAsString();
        assertTrue(Screens.backend.markPaid(Long.parseLong(orderId)));

        MineAccountActivity activity = Screens.open(MineAccountActivity.class, new Intent());

        // 30.00 is the amount of the business-2 top-up paid above; it is polled for because the
        // account loads asynchronously.
        assertTrue(Screens.settle(() -> Screens.text(activity).contains("30.00")));
    }

    @Test
    public void personalCentreShowsNicknameAndPoints() throws Exception {
        String token = logIn("13800000067");
        // The sign-in is done on the backend before the screen opens, so the first load already
        // includes its points.
        Screens.post("api/business/integral/sign.do", token);

        MineActivity activity = Screens.open(MineActivity.class, new Intent());

        // The expected text comes from the app's own format resource filled with 5, so a wording
        // change in that resource does not break the test.
        String points = activity.getString(R.string.mine_integral_score, 5);
        // The backend's default nickname ends in the phone's last four digits: phone 13800000067
        // gives 0067.
        assertTrue(Screens.settle(() -> Screens.text(activity).contains("用户0067")
                && Screens.text(activity).contains(points)));
    }

    @Test
    public void newNicknameReachesTheBackend() throws Exception {
        String token = logIn("13800000068");
        // The current nickname goes in as the nickName extra, as the screen that opens this
        // activity passes it.
        ModifyNameActivity activity = Screens.open(ModifyNameActivity.class, new Intent().putExtra("nickName", "用户0068"));

        ((InputItemLayout) activity.findViewById(R.id.et_modify_nickname)).setContentText("小明同学");
        // rl_operation is the save action; the activity finishes once the change is accepted,
        // which is what the next line waits for.
        activity.findViewById(R.id.rl_operation).performClick();

        assertTrue(Screens.settle(activity::isFinishing));
        // The caller gets the new name as the nickName extra of the result intent; the backend
        // profile is then read directly to confirm it was stored.
        Intent result = shadowOf(activity).getResultIntent();
        assertNotNull(result);
        assertEquals("小明同学", result.getStringExtra("nickName"));
        assertEquals("小明同学", Screens.post("api/account/personal/getBaseProfile.do", token).get("nickName").getAsString());
    }

    /** The settings screen shows the cache size and clears the cache; the recommendation switch reaches the backend. */
    @Test
    public void clearCacheEmptiesTheCacheAndShowsItEmpty() throws IOException {
        // A 300 KB file is written into the app cache directory so the size shown has a known
        // lower bound.
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "pages/page.html");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity activity = Screens.open(SettingActivity.class, new Intent());
        ItemLayout item = activity.findViewById(R.id.il_clear_cache);
        // The right-hand text must end in KB and parse to at least 300 once the suffix is
        // stripped: for example "300.0KB" gives 300.0 and passes, while a value in MB fails
        // endsWith and keeps the poll going.
        Screens.settleUntil(activity, () -> item.getRightText().getText().toString().endsWith("KB")
                && Float.parseFloat(item.getRightText().getText().toString().replace("KB", "")) >= 300);

        item.performClick();
        // The clear action is confirmed by the dialog's left button.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();

        // Both the file's removal and the 0KB label are required, so a label that updates without
        // the file being deleted still fails.
        Screens.settleUntil(activity, () -> !cached.exists() && Screens.text(activity).contains("0KB"));
    }

    @Test
    public void recommendationSwitchReachesTheBackend() {
        Screens.signUp();
        // The cached flag is set to 1 before the screen opens, so the box starts checked and the
        // click has a known direction.
        MyBaseInfoCache.getInstance().setRecommendParam(1);
        SettingRecommendActivity activity = Screens.open(SettingRecommendActivity.class, new Intent());
        CheckBox box = activity.findViewById(R.id.cb_anonymous);
        assertTrue(box.isChecked());

        box.performClick();

        // The click must first move the cached flag to 0; the profile fetched afterwards shows
        // whether the backend stored 0 too.
        Screens.settleUntil(activity, () -> MyBaseInfoCache.getInstance().getRecommendParam() == 0);
        assertFalse(box.isChecked());
        assertEquals(0, NetworkManager.getService(MineService.class).getMyBaseProfile().blockingFirst().data.recommendParam);
    }

    /** The about screen, opened from the settings, shows the current version on its update row. */
    @Test
    public void aboutScreenShowsTheVersion() {
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
        // The click only records the started intent; that same intent is passed to Screens.open,
        // so the test follows the route the settings screen uses.
        settings.findViewById(R.id.il_mine_about_me).performClick();

        AboutMeActivity about = Screens.open(AboutMeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The expected text combines the version resource with the SDK version that DeviceInfo
        // reports.
        String version = about.getString(R.string.current_version, DeviceInfo.getInstance().getSdkVersion());
        // The screen text serves as the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(Screens.text(about), Screens.text(about).contains(version));
    }

    /** Feedback typed with two pictures on the screen that the settings open reaches the backend with both, and its answer is shown. */
    @Test
    public void feedbackIsSubmitted() throws Exception {
        Screens.signUp();
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.il_mine_feedback).performClick();
        // A one-element array lets the lambda hand back the intent it finds, because a captured
        // local must be effectively final.
        Intent[] next = {null};
        // Polled until the settings click has started an activity; each call consumes one recorded
        // intent.
        Screens.settleUntil(settings, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent route = next[0];
        assertEquals(MyFeedBackActivity.class.getName(), route.getComponent().getClassName());
        Activity activity = Screens.open(MyFeedBackActivity.class, route);
        // The edit field is waited for before text is typed, since it may not exist right after
        // the screen opens.
        Screens.settleUntil(activity, () -> activity.findViewById(R.id.edit_feedback) != null);

        ((EditText) activity.findViewById(R.id.edit_feedback)).setText("播放页的进度条拖不动");
        ((MyFeedBackActivity) activity).onImagesPicked(Arrays.asList(Screens.picture("f1.png"), Screens.picture("f2.png")));
        // The text and both picked images are set before submit, so the request carries all three.
        activity.findViewById(R.id.tv_submit).performClick();

        Screens.settleUntil(activity, activity::isFinishing);
        // The thanks toast marks success; the backend keeps the feedback body it received.
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<String> feedbacks = Screens.backend.kept("feedbacks");
        // Only the newest kept feedback is checked, since this shared backend may hold earlier
        // ones.
        String kept = feedbacks.get(feedbacks.size() - 1);
        // Splitting on the image path counts its occurrences: two uploaded pictures give three
        // pieces, and 3 - 1 = 2.
        assertEquals(kept, 2, kept.split("/cos/image/").length - 1);
    }

    /** The wallet records list the user's top-up and what the coins paid for. */
    @Test
    public void recordsShowTopUpAndPurchase() {
        Screens.signUp();
        // A top-up of 98 (price product 3) by WeChat, paid, then course 3001 bought with the coins.
        String topUp = NetworkManager.getService(PayService.class).createWechatPayOrder(6, 1, "3").blockingFirst().data.prepayId;
        // The returned prepayId is parsed as the order id that markPaid expects.
        assertTrue(Screens.backend.markPaid(Long.parseLong(topUp)));
        // Spends the coins on course 3001; isError false means the backend accepted the purchase.
        assertFalse(NetworkManager.getService(CommonService.class).toPay(1, "3001").blockingFirst().isError);

        // As MineAccountActivity opens it from its record entries (0: consumption, 1: top-ups).
        Navigator.navigateToAccountRecord(0);
        // The navigation call only records an intent, which is checked and then used to open the
        // records screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EPointRecordActivity.class.getName(), intent.getComponent().getClassName());
        EPointRecordActivity page = Screens.open(EPointRecordActivity.class, intent);
        // Polled until both the course name and the +98.00 top-up are listed; the -49.00 purchase
        // is checked once the list has loaded.
        Screens.settleUntil(page, () -> Screens.text(page).contains("走出失恋的21天") && Screens.text(page).contains("+98.00"));
        assertTrue(Screens.text(page), Screens.text(page).contains("-49.00"));
    }

    /**
     * The question the first user posts and the second user answers.
     */
    private static final String THEIRS = "刚毕业不知道选什么工作，怎么找方向？";

    /**
     * The question the second user posts, which must show on that user's page.
     */
    private static final String MINE = "总觉得朋友们都在疏远我，是我想多了吗？";

    /**
     * The second user's answer to THEIRS.
     */
    private static final String ANSWER = "先列出你做过最投入的三件事，从里面找共同点。";

    /** The page (MineActivity's route, no extras) lists the user's question in one tab and the answer given in the other. */
    @Test
    public void myQuestionsAndAnswersAreListed() {
        Screens.signUp();
        InterlocutionService qa = NetworkManager.getService(InterlocutionService.class);
        // Posted as the first user; its id is kept so the second user can answer it.
        long theirs = qa.sendQuestionPublish(103, THEIRS, 0, "", null, 0, null).blockingFirst().data.getQuestion().getQuestionID();
        // A second sign-up switches the app to a new user, so every call after this one is made as
        // that user.
        Screens.signUp();
        qa.sendQuestionPublish(101, MINE, 0, "", null, 0, null).blockingFirst();
        qa.sendAnswerQuestion(theirs, ANSWER, 0, null).blockingFirst();
        MyPublishActivity page = Screens.open(MyPublishActivity.class, new Intent());
        Screens.settleUntil(page, () -> Screens.text(page).contains(MINE) && Screens.text(page).contains(ANSWER));
        // THEIRS must not appear as a line of its own, so it is not listed as one of this user's
        // questions.
        assertFalse(Screens.text(page).contains("\n" + THEIRS + "\n"));
    }

    /** The developer options (opened by their route, as the settings screen does) list the sample screens and open them. */
    @Test
    public void rowsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // Navigating the route only records the started intent, which is then fed to Screens.open.
        Router.buildPostcard("/base/DevelopOptionsActivity").navigation();
        DeveloperOptionsActivity options = Screens.open(DeveloperOptionsActivity.class, shadowOf(app).getNextStartedActivity());
        String shown = Screens.text(options);
        assertTrue(shown, shown.contains("订单列表") && shown.contains("FM详情") && shown.contains("语音直播预约"));

        // Each click is checked through the next started intent; reading it consumes it, so the
        // next check sees only its own click.
        options.findViewById(R.id.order_list).performClick();
        assertEquals(ConsultingOrderListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        options.findViewById(R.id.fm_details).performClick();
        Intent fm = shadowOf(app).getNextStartedActivity();
        assertEquals(FMDetailActivity.class.getName(), fm.getComponent().getClassName());
        // The row must carry 166 as fm_id; the default 0 would mean the extra was missing.
        assertEquals(166L, fm.getLongExtra("fm_id", 0));

        // The contract opens on the contract page (its pay and face check are there).
        options.findViewById(R.id.perfect_contract).performClick();
        assertEquals(PerfectContractActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The profile's age row opens its web page. */
    @Test
    public void ageRowOpensItsWebPage() throws Exception {
        logIn("13800000069");
        MineMaterialActivity profile = Screens.open(MineMaterialActivity.class, new Intent());
        Screens.text(profile);
        // The age row must be shown before it is clicked, so the test proves the profile actually
        // offers it.
        assertTrue(profile.findViewById(R.id.il_mine_age).isShown());
        profile.findViewById(R.id.il_mine_age).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseHtmlActivity.class.getName(), page.getComponent().getClassName());
        // The URL extra must equal the birthday URL from ConfigLoader, so the page opened is the
        // one configured for that key.
        assertEquals(ConfigLoader.getUrl(UrlKeys.UrlKeyType.BIRTHDAY), page.getStringExtra("URL"));
    }
}
