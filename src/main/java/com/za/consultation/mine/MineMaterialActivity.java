/*
 * Shows the user's profile rows (avatar, nickname, gender, age, perplexity, education, monthly
 * income, topics) and routes each tap to an editor. The intent extras fill the nickname and avatar
 * at once, then presenter.loadMineMaterial fetches the profile, and any entity passed to
 * showMineItem overwrites the rows plus the gender and avatarUrl fields. Nickname edits come back
 * through onActivityResult, and EventBus events trigger a fresh load. Leaving by either back path
 * calls setResultData, so the caller gets the latest nickname and avatar URL. EventBus
 * registration happens in setupTitleBar and is undone in onDestroy.
 */
package com.za.consultation.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.framework.event.PushModels;
import com.za.consultation.framework.upload.UploadPresenter;
import com.za.consultation.mine.contract.MineContract.ActivityResultHost;
import com.za.consultation.mine.contract.MineContract.ActivityResultHost.ActivityResultListener;
import com.za.consultation.mine.model.MineMaterialEntity;
import com.za.consultation.mine.presenter.MineMaterialPresenter;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.ValidationUtils;
import com.za.consultation.widget.ItemLayout;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.CommonPrefs;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.module_guide.GuideManager;
import com.talreren.module_guide.model.GuideConfig;
import com.talreren.module_guide.model.GuideItem;
import com.talreren.module_guide.model.GuideLayout;
import com.talreren.module_guide.model.GuideShape;
import com.talreren.module_guide.core.GuideController;
import com.talreren.statistics.event.ExpReporter;
import com.talreren.UserManager;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class MineMaterialActivity extends BaseTitleActivity implements View.OnClickListener, ActivityResultHost {
    private ImageView avatarImage;
    private ItemLayout nicknameItem;
    private ItemLayout genderItem;
    private ItemLayout ageItem;
    private ItemLayout perplexedItem;
    private ItemLayout educationItem;
    private ItemLayout monthlyIncomeItem;
    private ItemLayout topicItem;
    private RelativeLayout avatarLayout;

    private UploadPresenter uploadManager;
    private MineMaterialPresenter presenter;
    /**
     * Stays 0 until a profile entity arrives. The topic row uses it to choose its picker, and the
     * gender picker receives it as the current value.
     */
    private int gender = 0;
    /**
     * Seeded from the "avatar_url" extra, replaced by every loaded profile, and handed back to the
     * caller by setResultData.
     */
    private String avatarUrl;
    /**
     * Written only through setNickName, so the row text, the editor's start value and the returned
     * result stay the same string.
     */
    private String nickName;
    /**
     * Set through setResultListener. Every activity result is forwarded to it before this class
     * does its own handling.
     */
    private ActivityResultListener resultCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_material;
    }

    @Override
    public void setupTitleBar() {
        // Registration happens here and is paired with unregister in onDestroy. The two @Subscribe
        // methods below depend on it to receive avatar-upload and refresh events.
        EventBusUtils.register(this);
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, this::onBackClick);
        getTitleBar().setTitleText(R.string.personal_material);
        // initData and initListeners both dereference these presenters, so they rely on this
        // method having run first.
        uploadManager = new UploadPresenter(this);
        presenter = new MineMaterialPresenter(this);
    }

    /**
     * Sets the result before finishing, as onBackPressed does, so the title-bar back button also
     * returns the edited values.
     */
    private void onBackClick(View view) {
        setResultData();
        finish();
    }

    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f)
                .keyboardMode(50)
                .init();
    }

    @Override
    public void initViews() {
        avatarLayout = (RelativeLayout) findView(R.id.rl_mine_avatar);
        avatarImage = (ImageView) findView(R.id.iv_personal_avatar);
        nicknameItem = (ItemLayout) findView(R.id.il_mine_nickname);
        genderItem = (ItemLayout) findView(R.id.il_mine_gender);
        ageItem = (ItemLayout) findView(R.id.il_mine_age);
        perplexedItem = (ItemLayout) findView(R.id.il_mine_perplexed);
        educationItem = (ItemLayout) findView(R.id.il_mine_educational);
        monthlyIncomeItem = (ItemLayout) findView(R.id.il_mine_monthly_income);
        topicItem = (ItemLayout) findView(R.id.il_mine_topic);

    }

    @Override
    public void initData() {
        // These extras give an immediate display before the network load. showMineItem later
        // replaces them with server values.
        avatarUrl = getIntent().getStringExtra("avatar_url");
        nickName = getIntent().getStringExtra("nickName");
        setNickName(nickName);
        loadAvatar(avatarUrl);
        presenter.loadMineMaterial();

        ExpReporter.create()
                .setExpParams2("app_myspace_data_enter")
                .report();
        //展示引导图
        showGuide();
    }

    @Override
    public void initListeners() {
        ViewUtils.setThrottledClickListener(avatarLayout, this);
        ViewUtils.setThrottledClickListener(nicknameItem, this);
        ViewUtils.setThrottledClickListener(genderItem, this);
        ViewUtils.setThrottledClickListener(ageItem, this);
        ViewUtils.setThrottledClickListener(perplexedItem, this);
        ViewUtils.setThrottledClickListener(educationItem, this);
        ViewUtils.setThrottledClickListener(monthlyIncomeItem, this);
        ViewUtils.setThrottledClickListener(topicItem, this);
        // The handler is a static method reference, so it can only report analytics and cannot
        // touch activity state.
        uploadManager.setItemClickListener(MineMaterialActivity::onUploadOptionClick);


    }

    /**
     * View id 3 reports the album event and id 4 the camera event. Null views and any other id are
     * ignored.
     */
    private static void onUploadOptionClick(View view) {
        if (view != null) {
            int id = view.getId();
            switch (id) {
                case 3: {
                    ExpReporter.create()
                            .setExpParams2("app_myspace_data_picture_album_click")
                            .report();
                    break;
                }
                case 4: {
                    ExpReporter.create()
                            .setExpParams2("app_myspace_data_picture_camera")
                            .report();
                    break;
                }
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The analytics agent is notified before the click is dispatched by id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_mine_avatar:
                uploadManager.pickImage();
                ExpReporter.create()
                        .setExpParams2("app_myspace_data_picture")
                        .report();
                break;
            case R.id.il_mine_nickname:
                Navigator.openNicknameEditor(this, nickName);
                ExpReporter.create()
                        .setExpParams2("app_myspace_data_name_click")
                        .report();
                break;
            case R.id.il_mine_gender:
                Navigator.openGenderPicker(true, 3, gender);
                ExpReporter.create()
                        .setExpParams2("app_myspace_data_sex_button")
                        .report();
                break;
            case R.id.il_mine_age:
                // The age, perplexity, education and income rows all share the same edit page and
                // differ only in the label the presenter supplies.
                showModifyDialog(presenter.getBirthdayLabel());
                ExpReporter.create()
                        .setExpParams2("app_myspace_data_age_button")
                        .report();
                break;
            case R.id.il_mine_perplexed:
                showModifyDialog(presenter.getPerplexLabel());
                ExpReporter.create()
                        .setExpParams2("app_myspace_data_problem_button")
                        .report();
                break;
            case R.id.il_mine_educational:
                showModifyDialog(presenter.getEducationLabel());
                ExpReporter.create()
                        .setExpParams2("app_myspace_data_education_button")
                        .report();
                break;
            case R.id.il_mine_monthly_income:
                showModifyDialog(presenter.getSalaryLabel());
                ExpReporter.create()
                        .setExpParams2("app_myspace_data_income_button")
                        .report();
                break;
            case R.id.il_mine_topic:
                ExpReporter.create()
                        .setExpParams2("app_myspace_data_problem")
                        .report();
                // A gender of 1 or 2 opens the levelled picker for that gender. A gender of 0, or
                // any other value, falls back to the plain topic picker.
                if (gender == 1 || gender == 2) {
                    Navigator.openTopicPickerWithLevel(gender, 3);
                } else {
                    Navigator.openTopicPicker(true, 3);
                }
                break;
        }
    }

    /**
     * Opens the shared edit page with the given label and the modify_profile string. The null and
     * the two true flags are passed through unchanged.
     */
    private void showModifyDialog(String label) {
        Navigator.openEditPage(this, label, getString(R.string.modify_profile), null, true, true);
    }


    @Override
    public void setResultListener(ActivityResultListener listener) {
        resultCallback = listener;
    }

    @Override
    public void showMineItem(MineMaterialEntity entity) {
        // A null entity leaves every row and field exactly as it was.
        if (entity == null) {
            return;
        }

        // The gender and avatar URL are stored, not just shown, so later topic clicks and
        // setResultData use the server values.
        gender = entity.getGender();
        avatarUrl = entity.getAvatar();
        loadAvatar(avatarUrl);
        setNickName(entity.getNickName());
        genderItem.setRightText(ValidationUtils.genderName(entity.getGender()));
        int age = entity.getAge();
        // An age of 0 or below clears the row rather than showing "0".
        if (age <= 0) {
            ageItem.setRightText(null);
        } else {
            ageItem.setRightText(String.valueOf(age));
        }

        String perplexName = entity.getProductName();
        perplexedItem.setRightText(perplexName);

        String educationName = entity.getEducationName();
        educationItem.setRightText(educationName);

        String salaryName = entity.getSalaryName();
        monthlyIncomeItem.setRightText(salaryName);

        // Topics are joined with a comma after every element except the last, so ["a","b","c"]
        // becomes "a,b,c" and ["a"] becomes "a". An empty list blanks the row.
        if (CollectionUtils.isEmpty(entity.getMyOptions())) {
            topicItem.setRightText("");
        } else {
            ArrayList<String> myOptions = entity.getMyOptions();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < myOptions.size(); i++) {
                if (i != myOptions.size() - 1) {
                    sb.append(myOptions.get(i));
                    sb.append(",");
                } else {
                    sb.append(myOptions.get(i));
                }
            }
            topicItem.setRightText(sb.toString());
        }

    }

    /**
     * Shows a centre-cropped square variant of the URL built by ImageUrlUtils, not the raw URL.
     */
    private void loadAvatar(String avatarUrl) {
        ImageDisplayUtils.displayAvatar(avatarImage, ImageUrlUtils.centerCropSquareUrl(avatarUrl, 50));
    }

    private void setNickName(String nickName) {
        this.nickName = nickName;
        nicknameItem.setRightText(nickName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The forward happens for every request and result code, including cancelled ones.
        if (resultCallback != null) {
            resultCallback.onResult(requestCode, resultCode, data);
        }

        // The "nickName" key is the same one ModifyNameActivity puts in its result. Results that
        // are not OK, and OK results with a null intent, leave the nickname unchanged.
        if (resultCode == RESULT_OK) {
            // request code 1: nickname editor
            if (requestCode == 1 && data != null) {
                setNickName(data.getStringExtra("nickName"));
            }
        }
    }

    /**
     * Always reports RESULT_OK carrying the current nickname and avatar URL, even when nothing was
     * edited.
     */
    private void setResultData() {
        Intent intent = new Intent();
        intent.putExtra("nickName", nickName);
        intent.putExtra("avatar_url", avatarUrl);
        setResult(Activity.RESULT_OK, intent);
    }

    //引导图
    private void showGuide() {
        // The guide is skipped when both the avatar and the nickname were already modified, or
        // when the preference flag is already set.
        if (UserManager.getInstance().isModifiedAvatar() && UserManager.getInstance().isModifiedNickName()) {
            return;
        }
        if (CommonPrefs.getInstance().isPersonalAvatarNameUpdated()) {
            return;
        }
        ExpReporter.create()
                .setExpParams2("app_myspace_data_lead")
                .report();

        GuideConfig config = new GuideConfig.Builder()
                .addComponent(new GuideLayout(R.layout.personal_avathor_name_guide, Gravity.BOTTOM, DensityUtils.dp2px(12)))
                .setBorderDrawer(MineMaterialActivity::drawDashedBorder)
                .build();
        GuideItem item = GuideItem.create()
                .setTarget(findViewById(R.id.line_avathor_name), GuideShape.Type.ROUND_RECTANGLE, 15, 10, config)
                .setBackgroundColor(ResourceUtils.getColor(R.color.color_99_000))
                .setOnDismissListener(MineMaterialActivity::onGuideDismiss);

        GuideManager.with(this)
                .setTag("personal_label")
                .setCancelable(true)
                .addItem(item)
                .show();
        // The flag is set right after showing, not when the guide is dismissed, so a guide the
        // user cancels still counts as seen on later visits.
        CommonPrefs.getInstance().markPersonalAvatarNameUpdated();
    }

    /**
     * The dismiss callback intentionally does nothing.
     */
    private static void onGuideDismiss(View view, GuideController controller) {
    }

    /**
     * Draws a white 2px dashed rounded border 6px outside the highlighted area. For example, an
     * area spanning 100 to 200 horizontally is stroked from 94 to 206. Dashes are 10 on and 10 off
     * with a phase of 1, and the corner radius is 10.
     */
    private static void drawDashedBorder(Canvas canvas, RectF drawArea) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        RectF rectF = new RectF();
        rectF.left = drawArea.left - 6;
        rectF.top = drawArea.top - 6;
        rectF.right = drawArea.right + 6;
        rectF.bottom = drawArea.bottom + 6;
        paint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 1));
        canvas.drawRoundRect(rectF, 10, 10, paint);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed, which finishes the activity.
        setResultData();
        super.onBackPressed();
    }

    @Subscribe
    public void uploadAvatarSuccess(PushModels.Status s) {
        // Only status code 0 triggers a reload. Any other code is ignored.
        if (s.code == 0) {
            refreshProfile();
        }
    }

    @Subscribe
    public void updateProfile(PushModels.Empty refresh) {
        refreshProfile();
    }

    private void refreshProfile() {
        // The null check covers events that arrive between EventBus registration and presenter
        // creation in setupTitleBar.
        if (presenter != null) {
            presenter.loadMineMaterial();
        }
    }
}
