/*
 * Edits the user's nickname. The "nickName" extra prefills the input, and the title-bar confirm
 * hands the text to PerfectDataPresenter.modifyName. The presenter reports back through showName,
 * which returns the new nickname as RESULT_OK and finishes, or through showError, which toasts any
 * non-empty message.
 */
package com.za.consultation.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.framework.perfectdata.PerfectDataPresenter;
import com.za.consultation.framework.perfectdata.contract.PerfectDataContract;
import com.za.consultation.widget.InputItemLayout;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.KeyboardUtils;
import com.talreren.base.util.StringUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.statistics.event.ExpReporter;

public class ModifyNameActivity extends BaseTitleActivity implements View.OnClickListener, PerfectDataContract.PerfectDataView {

    private InputItemLayout nameInput;
    private PerfectDataPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_name;
    }

    @Override
    public void setupTitleBar() {
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
        getTitleBar().setTitleText(R.string.modify_nickname);
        // The click handler acts only for view id rl_operation. Clicks from any other view are
        // ignored.
        getTitleBar().setRightTextResource(R.string.confirm, this);
        presenter = new PerfectDataPresenter(this);
    }

    @Override
    public void initViews() {
        nameInput = (InputItemLayout) findView(R.id.et_modify_nickname);
    }

    @Override
    public void initData() {
        String nickName = getIntent().getStringExtra("nickName");
        if (!TextUtils.isEmpty(nickName)) {
            nameInput.setContentText(nickName);
            // Puts the cursor after the prefilled name. An empty or missing extra leaves the field
            // blank.
            nameInput.setSelection(nameInput.getContentText().length());
        }
        ExpReporter.create()
                .setExpParams2("app_myspace_data_name_enter")
        .report();
    }

    @Override
    public void initListeners() {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.rl_operation) {
            // The text is passed untrimmed. Any validation happens inside the presenter.
            String displayName = nameInput.getContentText().toString();
            presenter.modifyName(displayName);
            ExpReporter.create()
                    .setExpParams2("app_myspace_data_name_note")
                    .report();
        }

    }

    @Override
    public void showError(String error) {
        // An empty or null error message shows nothing.
        if (!StringUtils.isEmpty(error)) {
            ToastUtils.showText(this, error);
        }
    }

    @Override
    public void showName(String nickName) {
        Intent intent = new Intent();
        intent.putExtra("nickName", nickName);
        setResult(Activity.RESULT_OK, intent);
        // The keyboard is hidden before finishing so it does not stay over the previous screen.
        KeyboardUtils.hideKeyboardFromDecor(this);
        finish();
    }
}
