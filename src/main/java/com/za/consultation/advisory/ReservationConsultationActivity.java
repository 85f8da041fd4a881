/*
 * Runs the booking form for a consultation service. It shows the service and advisor loaded by
 * service id, collects name, age, phone, marital status, an optional time slot and a problem
 * description, and submits them as a ConsultationOrderForm. Data comes from ConsultationViewModel
 * as LiveData observed on this activity. Each loaded result or picker choice is written both into
 * a field and into the matching ItemLayout row. Submission first passes validateInput; a success
 * posts a ConsultingServiceResult and opens the order detail. Views are looked up through
 * findCachedView, and the loaders do nothing while viewModel is null, so initViews has to run
 * before them.
 */
package com.za.consultation.advisory;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.advisory.order.ConsultationOrderForm;
import com.za.consultation.advisory.order.ConsultationServiceOrderEntity;
import com.za.consultation.advisory.order.ConsultationServiceOrderVo;
import com.za.consultation.advisory.order.ConsultingTimeEntity;
import com.za.consultation.advisory.order.PickerItem;
import com.za.consultation.advisory.order.TextPickerItem;
import com.za.consultation.advisory.order.ReservationSubmitVo;
import com.za.consultation.advisory.order.TimeEntity;
import com.za.consultation.advisory.viewmodel.ConsultationViewModel;
import com.za.consultation.advisory.widget.NameLengthFilter;
import com.za.consultation.advisory.widget.SelectReservationTimeDialog;
import com.za.consultation.common.options.OptionEntity;
import com.za.consultation.common.options.OptionsVo;
import com.za.consultation.event.ConsultingServiceResult;
import com.za.consultation.common.ImageLoadKt;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.utils.TimeUtils;
import com.za.consultation.utils.ValidationUtils;
import com.za.consultation.widget.BoldTextView;
import com.za.consultation.widget.ItemLayout;
import com.za.consultation.widget.ScrollEditText;
import com.talreren.base.Resource;
import com.talreren.base.frame.activity.SmartKeyBoardActivity;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.widget.picker_view.CascadePickerView;
import com.talreren.base.widget.picker_view.OptionsPickerView;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.log.Logger;
import com.talreren.router.Router;
import com.talreren.widget.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

//TODO 提取重复UI
public final class ReservationConsultationActivity extends SmartKeyBoardActivity
        implements SelectReservationTimeDialog.OnTimeConfirmListener {

    /**
     * Gives the class a static companion instance; the companion holds no members.
     */
    public static final Companion COMPANION = new Companion(null);
    /**
     * The generated injector fills this from the extra of the same name and keeps 1 when the extra
     * is absent. loadConsultationInfo later overwrites it with the server value. A value of 1
     * selects the reservation title and the "service" statistics label; any other value selects
     * the pour-out ones.
     */
    @Autowired(name = "consulting_service_type")
    public int consultingServiceType = 1;
    /**
     * Advisor id taken from the accepted user id of the loaded order and handed to the time
     * selection dialog.
     */
    private long teacherId;
    /**
     * Service id from the intent. It is used to load the order info, to fill the submitted form
     * and in both result events.
     */
    @Autowired(name = "consultingServiceID")
    public long consultingServiceId;
    /**
     * Slot last confirmed in the dialog. It is null until then, and the form sends -1 as the time
     * id while it is still null.
     */
    private TimeEntity selectedTime;
    @Autowired(name = "source")
    public String source = "";
    private ConsultationViewModel viewModel;
    /**
     * Set by the age picker or by a prefilled server age within 18 to 100; validation requires it
     * before submitting.
     */
    private PickerItem selectedAge;
    /**
     * Set by the marital picker or from the server's marital value and name; validation requires
     * it.
     */
    private TextPickerItem selectedMaritalStatus;
    /**
     * Stays null until the options request returns a list, which is how the marital row knows it
     * must fetch on tap.
     */
    private List<OptionEntity> maritalStatusList;
    /**
     * This field, together with chatTeacherId and kefuId, is copied from the order info and used
     * as the target of the title bar chat button.
     */
    private String kefuName = "";
    private String kefuAvatar = "";
    private String currentPrice = "";
    private long chatTeacherId;
    private long kefuId;
    /**
     * Copied from the order's optional-time flag. A value of 1 makes the time row open the dialog
     * and makes a slot mandatory; 0 shows a fixed service time instead.
     */
    private int timeType;
    private TextView serviceButton;
    /**
     * Flipped by each tap on the agreement radio button, while validation reads the button's
     * checked state.
     */
    private boolean agreeService;
    /**
     * Statistics label chosen in initViews from the service type: "service" for type 1, "confide"
     * otherwise.
     */
    private String serviceType = "service";

    /**
     * Maps view ids to views for findCachedView and is created on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Receives the dialog choice. The slot is stored before the null check, so a null slot clears
     * an earlier choice while the row keeps its old text.
     */
    @Override
    public void onConfirm(ConsultingTimeEntity consultingTimeEntity, TimeEntity timeEntity) {
        selectedTime = timeEntity;
        if (consultingTimeEntity == null ||
                timeEntity == null) {
            return;
        }

        ItemLayout il_feeback_name = (ItemLayout) findCachedView(R.id.il_feeback_name);
        // The row text is the described date, a space, and then the start and end times joined by
        // a dash.
        il_feeback_name.setRightContent(TimeUtils.describeDate(consultingTimeEntity.getSpecificDate())
            + ' ' + timeEntity.getStartTime() + '-' + timeEntity.getEndTime());
    }

    /**
     * Empty holder; the public constructor exists so the static field can create it with a null
     * marker.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.reservation_consultation_activity;
    }

    /**
     * Creates the view model, sets the title and statistics label for the service type, and builds
     * the hidden chat button in the title bar.
     */
    @Override
    public void initViews() {
        setTitleBarVisibility(View.GONE);
        // ViewModelProviders scopes the view model to this activity, so the same instance survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(ConsultationViewModel.class);
        Router.injectServices(this);
        if (consultingServiceType == 1) {
            titleBar.setTitleText(R.string.reservation_consultation_title);
            serviceType = "service";
        } else {
            serviceType = "confide";
            titleBar.setTitleText(R.string.pour_out_title);
        }
        // Reports that the fill-in page was shown, together with the statistics label and the
        // source extra.
        StatisticsReporter.reportServiceInformationFill(serviceType, source);
        serviceButton = new DrawableCenterTextView(this);
        if (serviceButton != null) {
            // clickWithTrigger takes a Kotlin Function1, so invoke forwards the view to onClick
            // and returns Unit. Every click handler below follows the same pattern.
            ViewClickKt.clickWithTrigger(serviceButton, new Function1() {
                @Override
                public Object invoke(Object view) {
                    this.onClick((View) view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    // Reports the chat tap under this page's statistics name before opening the
                    // chat.
                    StatisticsReporter.reportServiceChatButton(serviceType, "serviceinformation");
                    // chatTeacherId, kefuId and kefuName are filled by
                    // loadConsultationInfo. A click is only possible after that, because the
                    // button is hidden until then.
                    Navigator.toChatAs(chatTeacherId, kefuId,
                            kefuName, "", false, "ReservationConsultationActivity");

                }
            });
        }
        serviceButton.setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
        serviceButton.setTextSize(13f);
        serviceButton.setGravity(Gravity.CENTER_VERTICAL);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first; with empty bounds the icon would not show.
        Drawable d = ResourceUtils.getDrawable(R.drawable.kefu_red);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        serviceButton.setCompoundDrawables(d, null, null, null);
        // Fixed 35 dp square, centered vertically in the title bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(35f), DensityUtils.dp2px(35f));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        serviceButton.setLayoutParams(layoutParams);
        // Becomes visible only when loadConsultationInfo receives an order, which also fills in
        // the chat target.
        serviceButton.setVisibility(View.GONE);
        titleBar.setRightView(serviceButton);
    }

    /**
     * Retry path that shows loading and fetches the order info again; the marital options are not
     * requested here.
     */
    @Override
    public void onReload() {
        super.onReload();
        showLoading();
        loadConsultationInfo();
    }

    /**
     * Colors the leading count red. The span covers as many characters as the input length has
     * digits: 123 characters give "123/500", which has 3 digits, so "123" turns red and "/500"
     * keeps its color.
     */
    private final SpannableStringBuilder buildCountSpan(String remain, String input) {
        SpannableStringBuilder builder = new SpannableStringBuilder(remain);
        int length = String.valueOf(input.length()).length();
        int redColor = ResourceUtils.getColor(R.color.color_FE4A3A);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(redColor);
        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right after the count take the red color as
        // well.
        builder.setSpan(redSpan, 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Wires the description counter, the agreement toggle and link, the age and marital picker
     * rows, the time row and the submit button.
     */
    @Override
    public void bindListeners() {
        ScrollEditText tv_edit = (ScrollEditText) findCachedView(R.id.tv_edit);
        if (tv_edit != null) {
            tv_edit.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text restores the default counter string resource.
                    if (TextUtils.isEmpty(s)) {
                        TextView tv_edit_num = (TextView) findCachedView(R.id.tv_edit_num);
                        if (tv_edit_num != null) {
                            tv_edit_num.setText(getString(R.string.reservation_consultation_comment_length_default));
                        }
                    } else {
                        String input = String.valueOf(s);
                        if (TextUtils.isEmpty(input)) {
                            ScrollEditText tv_edit = (ScrollEditText) findCachedView(R.id.tv_edit);
                            if (tv_edit != null) {
                                tv_edit.setText("");
                            }
                        } else {
                            int inputSize = input.length();
                            // The counter is rewritten only for lengths 1 to 500, so a longer text
                            // leaves the last shown count.
                            if (1 <= inputSize && 500 >= inputSize) {
                                String remain = input.length() + "/500";
                                SpannableStringBuilder span = buildCountSpan(remain, input);
                                TextView tv_edit_num = (TextView) findCachedView(R.id.tv_edit_num);
                                if (tv_edit_num != null) {
                                    tv_edit_num.setText(span);
                                }
                            }

                        }
                    }
                }

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });
        }
        RadioButton radioButton = (RadioButton) findCachedView(R.id.radioButton);
        if (radioButton != null) {
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View it) {
                    VdsAgent.onClick(this, it);
                    // A RadioButton does not uncheck itself when tapped again, so the button is
                    // unchecked by hand whenever the flag turns false. The flag and the checked
                    // state flip together on each tap.
                    agreeService = !agreeService;
                    Logger.info("radioButton mAgreeService =" + agreeService);
                    if (!agreeService) {
                        radioButton.setChecked(false);
                    }
                }
            });
        }
        TextView tvService = (TextView) findCachedView(R.id.tv_service);
        if (tvService != null) {
            ViewClickKt.clickWithTrigger(tvService, new Function1() {
                @Override
                public Object invoke(Object view) {
                    this.onClick((View) view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    // Type 2 opens the pour-out agreement page; any other type opens the phone
                    // counsel agreement. The page opens before the tap is reported.
                    String url = consultingServiceType == 2 ? ConfigLoader.getUrl(UrlKeys.UrlKeyType.AGREEMENT_POUR_OUT) : ConfigLoader.getUrl(UrlKeys.UrlKeyType.AGREEMENT_PHONE_COUNSEL);
                    Navigator.navigateToWebPage(ReservationConsultationActivity.this, url, true);
                    StatisticsReporter.reportServiceProtocolButton(serviceType, "serviceinformation");

                }
            });
        }
        ItemLayout il_age = (ItemLayout) findCachedView(R.id.il_age);
        if (il_age != null) {
            ViewClickKt.clickWithTrigger(il_age, new Function1() {
                @Override
                public Object invoke(Object view) {
                    this.onClick((View) view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    // Cursors are hidden so the text inputs do not look active while the picker is
                    // up.
                    hideCursors();
                    showAgePicker();
                }
            });
        }
        ItemLayout il_marital_status = (ItemLayout) findCachedView(R.id.il_marital_status);
        ViewClickKt.clickWithTrigger(il_marital_status, new Function1() {
            @Override
            public Object invoke(Object view) {
                this.onClick((View) view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                hideCursors();
                // If the options are not loaded yet, they are fetched and the picker opens when
                // they arrive; otherwise the picker opens at once from the cached list.
                if (maritalStatusList == null) {
                    loadMaritalStatusOptions(true);
                } else {
                    showMaritalStatusPicker();
                }
            }
        });
        ItemLayout il_feeback_name = (ItemLayout) findCachedView(R.id.il_feeback_name);
        if (il_feeback_name != null) {
            ViewClickKt.clickWithTrigger(il_feeback_name, new Function1() {
                @Override
                public Object invoke(Object view) {
                    this.onClick((View) view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    // The dialog opens only for user-chosen slots (timeType 1). The activity is
                    // passed as context and as the OnTimeConfirmListener whose onConfirm receives
                    // the choice.
                    if (timeType == 1) {
                        (new SelectReservationTimeDialog(selectedTime, teacherId, consultingServiceType,
                                ReservationConsultationActivity.this, ReservationConsultationActivity.this)).show();
                        hideKeyboard();
                    }

                }
            });
        }
        TextView tv_reservation = (TextView) findCachedView(R.id.tv_reservation);
        if (tv_reservation != null) {
            ViewClickKt.clickWithTrigger(tv_reservation, new Function1() {
                @Override
                public Object invoke(Object view) {
                    this.onClick((View) view);
                    return Unit.INSTANCE;
                }

                // Reports the tap, then builds the form from the fields and rows and submits it,
                // but only after validateInput passes.
                public final void onClick(View it) {
                    StatisticsReporter.reportServiceInformationOrderButton(serviceType);
                    if (!validateInput()) {
                        return;
                    }

                    ConsultationOrderForm form = new ConsultationOrderForm();
                    form.setConsultingServiceID(consultingServiceId);
                    TimeEntity timeEntity = selectedTime;
                    // -1 marks that no slot was chosen, which validation allows only when timeType
                    // is not 1.
                    form.setConsultingTimeID(timeEntity != null ? timeEntity.getConsultingTimeID() : -1L);
                    ItemLayout il_name = (ItemLayout) findCachedView(R.id.il_name);
                    String username;
                    // A missing row or null content is sent as an empty string; the phone is
                    // treated the same way below.
                    if (il_name == null || (username = il_name.getEdContent()) == null) {
                        username = "";
                    }
                    form.setUsername(username);
                    // A local copy shadows the field. The age value is set only when an age was
                    // picked, which validation has already required.
                    PickerItem selectedAge = ReservationConsultationActivity.this.selectedAge;
                    if (selectedAge != null) {
                        form.setAge(selectedAge.getValue());
                    }

                    ItemLayout view = (ItemLayout) findCachedView(R.id.il_phone);
                    String phone;
                    if (view == null || (phone = view.getEdContent()) == null) {
                        phone = "";
                    }
                    form.setPhone(phone);
                    TextPickerItem selectedMaritalStatus = ReservationConsultationActivity.this.selectedMaritalStatus;
                    if (selectedMaritalStatus != null) {
                        // Both the option value and its shown text are sent.
                        form.setMarries(selectedMaritalStatus.getValue());
                        form.setMarriesName(selectedMaritalStatus.getContent());
                    }

                    ScrollEditText tv_edit = (ScrollEditText) findCachedView(R.id.tv_edit);
                    form.setQuestionDescription(String.valueOf(tv_edit != null ? tv_edit.getText() : null));
                    ConsultationViewModel viewModel = ReservationConsultationActivity.this.viewModel;
                    if (viewModel != null) {
                        // The observer is bound to this activity's lifecycle, so it stops
                        // receiving results once the activity is destroyed.
                        MutableLiveData submit = viewModel.submitReservation(form);
                        if (submit != null) {
                            submit.observe((LifecycleOwner) ReservationConsultationActivity.this, (Observer) (new Observer() {
                                @Override
                                public void onChanged(Object t) {
                                    this.handleResult((Resource) t);
                                }

                                public final void handleResult(Resource it) {
                                    if (it != null) {
                                        if (it.isSuccess()) {
                                            // The result event carries the outcome, the service
                                            // type and the service id, and is posted before any
                                            // navigation.
                                            EventBusUtils.post(new ConsultingServiceResult(true, consultingServiceType, consultingServiceId));
                                            // The data is cast to ReservationSubmitVo, and the
                                            // order id is turned into text for navigation.
                                            ReservationSubmitVo vo = (ReservationSubmitVo) it.getData();
                                            if (vo != null) {
                                                String orderId = String.valueOf(vo.getOrderID());
                                                // Without an order number the page stays open even
                                                // after success; otherwise the order detail opens
                                                // and this page finishes.
                                                if (vo.getOrderNO() != null) {
                                                    String orderNo = vo.getOrderNO();
                                                    Navigator.navigateToOrderDetail(orderId, orderNo, true);
                                                    finish();
                                                }
                                            }
                                        } else {
                                            EventBusUtils.post(new ConsultingServiceResult(false, consultingServiceType, consultingServiceId));
                                            // On failure the server message is shown and the form
                                            // keeps what was filled in.
                                            showMessage(it.getMessage());
                                        }
                                    }
                                }
                            }));
                        }
                    }
                }
            });
        }
    }

    /**
     * Called before a picker opens and touches only the name and phone inputs.
     */
    private final void hideCursors() {
        ItemLayout il_name = (ItemLayout) findCachedView(R.id.il_name);
        if (il_name != null) {
            il_name.setCursorVisible(false);
        }

        il_name = (ItemLayout) findCachedView(R.id.il_phone);
        if (il_name != null) {
            il_name.setCursorVisible(false);
        }

    }

    /**
     * Checks the fields in form order and stops at the first gap with a toast for that field: time
     * (only when timeType is 1), name, age, phone presence, phone format, marital status,
     * description and agreement.
     */
    private final boolean validateInput() {
        if (this.selectedTime == null && this.timeType == 1) {
            this.showToast(R.string.please_select_reservation_time);
            return false;
        }

        ItemLayout il_name = (ItemLayout) findCachedView(R.id.il_name);
        CharSequence content = il_name != null ? il_name.getEdContent() : null;
        // TextUtils.isEmpty treats null and an empty string alike, so a missing row also fails
        // here.
        if (TextUtils.isEmpty(content)) {
            this.showToast(R.string.please_write_name);
            return false;
        }

        if (this.selectedAge == null) {
            this.showToast(R.string.please_select_age);
            return false;
        }

        il_name = (ItemLayout) findCachedView(R.id.il_phone);
        content = il_name != null ? il_name.getEdContent() : null;
        if (TextUtils.isEmpty(content)) {
            this.showToast(R.string.please_write_phone_number);
            return false;
        }

        // The phone content is read again for the format check, and ValidationUtils decides what
        // counts as a valid number.
        il_name = (ItemLayout) findCachedView(R.id.il_phone);

        if (!ValidationUtils.isPhoneFormat(il_name != null ? il_name.getEdContent() : null)) {
            this.showToast(R.string.please_input_correct_phone);
            return false;
        }

        if (this.selectedMaritalStatus == null) {
            this.showToast(R.string.please_select_marital_status);
            return false;
        }

        ScrollEditText tv_edit = (ScrollEditText) findCachedView(R.id.tv_edit);
        CharSequence problem = null;
        if (tv_edit != null) {
            Editable text = tv_edit.getText();
            if (text != null) {
                // Trimmed so that a description of only spaces counts as empty.
                problem = StringsKt.trim((CharSequence) text);
            }
        }
        if (TextUtils.isEmpty(String.valueOf(problem))) {
            this.showToast(R.string.please_write_your_problem);
            return false;
        }

        RadioButton radioButton = (RadioButton) findCachedView(R.id.radioButton);

        // Submission is gated by the button's checked state, not by agreeService.
        if (!radioButton.isChecked()) {
            this.showToast(R.string.please_select_agreement);
            return false;
        }

        return true;
    }

    /**
     * Offers ages 18 to 100 inclusive, which is 83 items, each using the age as both index and
     * value.
     */
    private final void showAgePicker() {
        List options = (List) (new ArrayList());
        int i = 18;
        int k = 100;
        if (18 <= k) {
            while (true) {
                options.add(new PickerItem(i, i));
                if (i == k) {
                    break;
                }

                ++i;
            }
        }
        OptionsPickerView picker = new OptionsPickerView<>(this.getContext());
        picker.setItems((ArrayList<PickerItem>) options);
        PickerItem selectedAge = this.selectedAge;
        if (selectedAge != null) {
            // picker items start at age 18
            picker.setCurrentItem(selectedAge.getIndex() - 18);
        }
        // Uses the activity's title as the picker title and turns off wrap-around scrolling.
        picker.setTitle(getTitle());
        picker.setCyclic(false);
        picker.setOnThreeSelectListener((CascadePickerView.OnThreeSelectListener) (new CascadePickerView.OnThreeSelectListener<PickerItem>() {
            @Override
            public final void onThreeSelect(PickerItem option1, PickerItem option2, PickerItem option3) {
                // Only the first column is used. The picked item becomes the selected age, and its
                // value is shown in the row with the color_333333 text color.
                ReservationConsultationActivity.this.selectedAge = option1;
                ItemLayout il_age = (ItemLayout) findCachedView(R.id.il_age);
                if (il_age != null) {
                    il_age.setRightContentTextColor(R.color.color_333333);
                }

                il_age = (ItemLayout) findCachedView(R.id.il_age);
                if (il_age != null) {
                    il_age.setRightContent(String.valueOf(option1.getValue()));
                }

            }
        }));
        // The keyboard is hidden so it does not cover the picker.
        this.hideKeyboard();
        picker.show();
    }

    /**
     * Sets input limits, texts and backgrounds, then starts the order info and marital option
     * loads.
     */
    @Override
    public void initData() {
        this.setScrollView((ScrollView) this.findCachedView(R.id.scrollview));
        ItemLayout il_phone = (ItemLayout) findCachedView(R.id.il_phone);
        if (il_phone != null) {
            // Caps the phone input at 11 characters.
            il_phone.setMaxLength(11);
        }

        ItemLayout il_name = (ItemLayout) findCachedView(R.id.il_name);
        if (il_name != null) {
            // Limits the name through NameLengthFilter with a limit of 12, also passing it the row
            // view.
            il_name.setInputFilter(new NameLengthFilter(12, findCachedView(R.id.il_name)));
        }
        // The agreement text follows the type passed in, and loadConsultationInfo sets it again
        // from the server type.
        if (consultingServiceType == 1) {
            TextView tv_service = (TextView) findCachedView(R.id.tv_service);
            if (tv_service != null) {
                tv_service.setText(ResourceUtils.getString(R.string.phone_service_content));
            }
        } else {
            TextView tv_service = (TextView) findCachedView(R.id.tv_service);
            if (tv_service != null) {
                tv_service.setText(ResourceUtils.getString(R.string.pour_service_content));
            }
        }

        ItemLayout il_feeback_name = (ItemLayout) findCachedView(R.id.il_feeback_name);
        if (il_feeback_name != null) {
            il_feeback_name.setRightTextDrawable(R.drawable.ic_red_table_enter);
        }

        // rounded backgrounds of the cards and the gradient submit button
        me.yintaibing.universaldrawable.UniversalDrawable agreeBackground = me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1)
                .colorFill(ResourceUtils.getColor(R.color.white))
                .radius(0, 0, DensityUtils.dp2px(8f), DensityUtils.dp2px(8f));
        ItemLayout il_feeback_agree = (ItemLayout) findCachedView(R.id.il_feeback_agree);
        // The agree row's inner layout gets the white background built just above; nothing is
        // applied if the row is missing.
        agreeBackground.asBackground(il_feeback_agree != null ? il_feeback_agree.getRlItem() : null);
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(R.color.color_fafafa))
                .radius(DensityUtils.dp2px(8f), DensityUtils.dp2px(8f), 0, 0)
                .asBackground((BoldTextView) this.findCachedView(R.id.tv_user_info));
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(R.color.color_fafafa))
                .radius(DensityUtils.dp2px(8f), DensityUtils.dp2px(8f), 0, 0)
                .asBackground(this.findCachedView(R.id.bg_view));
        // The submit button gets a gradient between two color resources and a 22 dp radius.
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                .colorGradient(ResourceUtils.getColor(R.color.color_ff9070), ResourceUtils.getColor(R.color.color_f94139)).linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(22f)).asBackground((TextView) this.findCachedView(R.id.tv_reservation));

        ItemLayout phoneLayout = (ItemLayout) findCachedView(R.id.il_phone);
        if (phoneLayout != null) {
            phoneLayout.setPhoneMode();
        }

        // The loading view stays up until the order info result arrives. The marital request
        // passes false, so no picker opens on its own.
        this.showLoading();
        this.loadConsultationInfo();
        this.loadMaritalStatusOptions(false);
    }

    /**
     * Fetches the marital status options; when jumpToPicker is set, the picker opens as soon as
     * the list arrives.
     */
    public final void loadMaritalStatusOptions(final boolean jumpToPicker) {
        ConsultationViewModel model = this.viewModel;
        if (model != null) {
            // 106: the marital status option list
            MutableLiveData data = model.loadOptions(106);
            if (data != null) {
                data.observe((LifecycleOwner) this, (Observer) (new Observer() {
                    @Override
                    public void onChanged(Object t) {
                        this.handleResult((Resource) t);
                    }

                    public final void handleResult(Resource it) {
                        if (it != null) {
                            // Only a non-null list counts; the success flag of the resource is not
                            // checked here.
                            OptionsVo optionsVo = (OptionsVo) it.getData();
                            if (optionsVo != null) {
                                List list = optionsVo.getList();
                                if (list != null) {
                                    // Only a non-null list is stored. After a failure the field
                                    // stays null, so the next tap on the row requests the options
                                    // again.
                                    maritalStatusList = (List<OptionEntity>) list;
                                    if (jumpToPicker) {
                                        showMaritalStatusPicker();
                                    }

                                }
                            }
                        }
                    }
                }));
            }
        }
    }

    /**
     * Builds one text item per option, indexed by position and labeled with the option value; when
     * the list is empty nothing is shown.
     */
    private final void showMaritalStatusPicker() {
        List statusList = this.maritalStatusList;
        if (statusList != null) {
            final List maritalStatusList = statusList;
            final List options = (List) (new ArrayList());
            if (!maritalStatusList.isEmpty()) {
                int i = 0;

                for (int size = maritalStatusList.size(); i < size; ++i) {
                    // Position i is used as the item index, so items keep the server's order.
                    options.add(new TextPickerItem(i, ((OptionEntity) maritalStatusList.get(i)).getValue()));
                }

                OptionsPickerView picker = new OptionsPickerView<>(this.getContext());
                picker.setItems((ArrayList<TextPickerItem>) options);
                picker.setTitle(this.getTitle());
                picker.setCyclic(false);
                TextPickerItem selected = this.selectedMaritalStatus;
                if (selected != null) {
                    picker.setCurrentItem(selected.getValue());
                }

                picker.setOnThreeSelectListener((CascadePickerView.OnThreeSelectListener) (new CascadePickerView.OnThreeSelectListener<TextPickerItem>() {
                    @Override
                    public final void onThreeSelect(TextPickerItem option1, TextPickerItem option2, TextPickerItem option3) {
                        // Keeps the chosen item, whose content becomes the row text and is later
                        // sent as the marital name.
                        ReservationConsultationActivity.this.selectedMaritalStatus = option1;
                        ItemLayout il_marital_status = (ItemLayout) findCachedView(R.id.il_marital_status);
                        if (il_marital_status != null) {
                            il_marital_status.setRightContentTextColor(R.color.color_333333);
                        }

                        il_marital_status = (ItemLayout) findCachedView(R.id.il_marital_status);
                        if (il_marital_status != null) {
                            il_marital_status.setRightContent(option1.getContent());
                        }

                    }
                }));
                // The keyboard is hidden so it does not cover the picker.
                this.hideKeyboard();
                picker.show();
            }
        }
    }

    @Override
    public void initParams() {
    }

    /**
     * Styles every form row, then requests the order for consultingServiceId and fills the header,
     * the rows and any prefilled answers from it. Called from initData and onReload.
     */
    public final void loadConsultationInfo() {
        ((ItemLayout) findCachedView(R.id.il_feeback_phone)).setTitleSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_feeback_name)).setTitleSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_feeback_time)).setTitleSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_feeback_agree)).setTitleSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_name)).setTitleSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_age)).setTitleSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_phone)).setTitleSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_marital_status)).setTitleSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_problem_des)).setTitleSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_feeback_phone)).setRightContentTextSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_feeback_name)).setRightContentTextSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_feeback_time)).setRightContentTextSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_feeback_agree)).setRightContentTextSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_name)).setRightContentTextSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_age)).setRightContentTextSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_phone)).setRightContentTextSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_marital_status)).setRightContentTextSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_problem_des)).setRightContentTextSize(14.0F);
        ((ItemLayout) findCachedView(R.id.il_feeback_phone)).setBottomLineRightMargin(DensityUtils.dp2px(15f));
        ((ItemLayout) findCachedView(R.id.il_feeback_name)).setBottomLineRightMargin(DensityUtils.dp2px(15f));
        ((ItemLayout) findCachedView(R.id.il_feeback_time)).setBottomLineRightMargin(DensityUtils.dp2px(15f));
        ((ItemLayout) findCachedView(R.id.il_feeback_agree)).setBottomLineRightMargin(DensityUtils.dp2px(15f));
        ((ItemLayout) findCachedView(R.id.il_name)).setBottomLineRightMargin(DensityUtils.dp2px(15f));
        ((ItemLayout) findCachedView(R.id.il_age)).setBottomLineRightMargin(DensityUtils.dp2px(15f));
        ((ItemLayout) findCachedView(R.id.il_phone)).setBottomLineRightMargin(DensityUtils.dp2px(15f));
        ((ItemLayout) findCachedView(R.id.il_marital_status)).setBottomLineRightMargin(DensityUtils.dp2px(15f));
        ((ItemLayout) findCachedView(R.id.il_problem_des)).setBottomLineRightMargin(DensityUtils.dp2px(15f));
        // The row styling above runs on every call and casts without null checks, so each of these
        // rows must exist in the layout.
        ConsultationViewModel model = this.viewModel;
        if (model != null) {
            MutableLiveData data = model.loadOrderByServiceId(consultingServiceId);
            if (data != null) {
                // The result is delivered on this activity's lifecycle, like the other loads.
                data.observe((LifecycleOwner) this, (Observer) (new Observer() {
                    @Override
                    public void onChanged(Object t) {
                        this.handleResult((Resource) t);
                    }

                    public final void handleResult(Resource it) {
                        // The loading view is hidden for any delivered result, whether it
                        // succeeded or not.
                        hideLoading();
                        if (it != null) {
                            if (it.isSuccess()) {
                                // Both the result data and its inner entity must be present for
                                // anything on the page to change.
                                ConsultationServiceOrderVo vo = (ConsultationServiceOrderVo) it.getData();
                                if (vo != null) {
                                    final ConsultationServiceOrderEntity orderVo = vo.getVo();
                                    if (orderVo != null) {
                                        if (serviceButton != null) {
                                            serviceButton.setVisibility(View.VISIBLE);
                                        }
                                        // The chat target, avatar and price are stored from the
                                        // order for later use.
                                        chatTeacherId = orderVo.getTeacherID();
                                        kefuId = orderVo.getKefuID();
                                        kefuName = orderVo.getKefuName();
                                        kefuAvatar = orderVo.getKefuAvatar();
                                        currentPrice = orderVo.getCurrentPrice();
                                        teacherId = orderVo.getAcceptedUserID();
                                        // The server's service type overrides the intent value and
                                        // selects the agreement text again.
                                        consultingServiceType = orderVo.getConsultingServiceType();
                                        if (consultingServiceType == 1) {
                                            TextView tvService = (TextView) findCachedView(R.id.tv_service);
                                            if (tvService != null) {
                                                tvService.setText(ResourceUtils.getString(R.string.phone_service_content));
                                            }
                                        } else {
                                            TextView tvService = (TextView) findCachedView(R.id.tv_service);
                                            if (tvService != null) {
                                                tvService.setText(ResourceUtils.getString(R.string.pour_service_content));
                                            }
                                        }

                                        // This flag controls the time row both here and in its
                                        // click handler and in validateInput.
                                        timeType = orderVo.getOptionalConsultingTime();
                                        ImageView ivPoster = (ImageView) findCachedView(R.id.iv_poster);
                                        if (ivPoster != null) {
                                            ImageLoadKt.loadCircle(ivPoster, orderVo.getAcceptedUserAvatarURL(), DensityUtils.dp2px(4f), R.drawable.comment_img_default);
                                        }

                                        ImageView ivProcess = (ImageView) findCachedView(R.id.iv_process);
                                        if (ivProcess != null) {
                                            ImageLoadKt.loadDownOnlyImage(ivProcess, orderVo.getConsultingServiceStepNoStatusStepNoThumbnailURL(), R.drawable.icon_order_process);
                                        }

                                        BoldTextView tvTeacherName = (BoldTextView) findCachedView(R.id.tv_teacher_name);
                                        if (tvTeacherName != null) {
                                            tvTeacherName.setText(orderVo.getAcceptedUserNickName());
                                        }

                                        TextView tvTeacherDesc = (TextView) findCachedView(R.id.tv_teacher_desc);
                                        if (tvTeacherDesc != null) {
                                            tvTeacherDesc.setText(orderVo.getAcceptedUserAbstracts());
                                        }

                                        TextView tvCount = (TextView) findCachedView(R.id.tv_count);
                                        if (tvCount != null) {
                                            // The service count is formatted into a string
                                            // resource as a Long.
                                            tvCount.setText(ResourceUtils.getFormattedString(R.string.consultingservicenum_money, Long.valueOf(orderVo.getConsultingServiceNum())));
                                        }

                                        ItemLayout layout = (ItemLayout) findCachedView(R.id.il_feeback_phone);
                                        if (layout != null) {
                                            layout.setRightContent(orderVo.getConsultingServiceTypeName());
                                        }
                                        layout = (ItemLayout) findCachedView(R.id.il_feeback_time);
                                        if (layout != null) {
                                            layout.setRightContent(orderVo.getConsultingDuration());
                                        }
                                        layout = (ItemLayout) findCachedView(R.id.il_feeback_agree);
                                        if (layout != null) {
                                            // The price is formatted into the count_money string
                                            // resource; the same value is kept in currentPrice.
                                            layout.setRightContent(ResourceUtils.getFormattedString(R.string.count_money, orderVo.getCurrentPrice()));
                                        }
                                        // A flag of 0 shows the fixed service time as the row text
                                        // and makes the row unclickable. Any other value makes the
                                        // row clickable so the dialog can open.
                                        if (orderVo.getOptionalConsultingTime() == 0) {
                                            layout = (ItemLayout) findCachedView(R.id.il_feeback_name);
                                            if (layout != null) {
                                                layout.setRightContent(orderVo.getConsultingServiceTime());
                                            }
                                            layout = (ItemLayout) findCachedView(R.id.il_feeback_name);
                                            if (layout != null) {
                                                layout.showRightArrow();
                                            }
                                            layout = (ItemLayout) findCachedView(R.id.il_feeback_name);
                                            if (layout != null) {
                                                layout.setClickable(false);
                                            }
                                        } else {
                                            layout = (ItemLayout) findCachedView(R.id.il_feeback_name);
                                            if (layout != null) {
                                                layout.setClickable(true);
                                            }
                                        }
                                        // Earlier answers prefill the form only when the server
                                        // returns them non-empty.
                                        if (!TextUtils.isEmpty(orderVo.getUsername())) {
                                            layout = (ItemLayout) findCachedView(R.id.il_name);
                                            if (layout != null) {
                                                layout.setEdContent(orderVo.getUsername());
                                            }
                                        }
                                        if (!TextUtils.isEmpty(orderVo.getPhone())) {
                                            layout = (ItemLayout) findCachedView(R.id.il_phone);
                                            if (layout != null) {
                                                layout.setEdContent(orderVo.getPhone());
                                            }
                                        }
                                        int age = orderVo.getAge();
                                        // An age is accepted only within the picker range, which
                                        // keeps the index arithmetic in showAgePicker in bounds:
                                        // age 30 is selected at position 30 - 18 = 12.
                                        if (18 <= age && 100 >= age) {
                                            selectedAge = new PickerItem(orderVo.getAge(), orderVo.getAge());
                                            layout = (ItemLayout) findCachedView(R.id.il_age);
                                            if (layout != null) {
                                                layout.setRightContentTextColor(R.color.color_333333);
                                            }
                                            layout = (ItemLayout) findCachedView(R.id.il_age);
                                            if (layout != null) {
                                                layout.setRightContent(String.valueOf(orderVo.getAge()));
                                            }
                                        }
                                        if (!TextUtils.isEmpty(orderVo.getMarriesName())) {
                                            // The server's marital value and name become the
                                            // current selection and the row text.
                                            selectedMaritalStatus = new TextPickerItem(orderVo.getMarries(), orderVo.getMarriesName());
                                            layout = (ItemLayout) findCachedView(R.id.il_marital_status);
                                            if (layout != null) {
                                                layout.setRightContentTextColor(R.color.color_333333);
                                            }
                                            layout = (ItemLayout) findCachedView(R.id.il_marital_status);
                                            if (layout != null) {
                                                layout.setRightContent(orderVo.getMarriesName());
                                            }
                                        }
                                        if (!TextUtils.isEmpty(orderVo.getConsultingDurationPrompt())) {
                                            TextView tvDurationPrompt = (TextView) findCachedView(R.id.tv_durationprompt);
                                            if (tvDurationPrompt != null) {
                                                // The prompt is shown with a leading asterisk.
                                                tvDurationPrompt.setText("*" + orderVo.getConsultingDurationPrompt());
                                            }
                                        }
                                        if (!TextUtils.isEmpty(orderVo.getQuestionDescription())) {
                                            ScrollEditText tvEdit = (ScrollEditText) findCachedView(R.id.tv_edit);
                                            if (tvEdit != null) {
                                                // Setting a saved description also fires the counter
                                                // watcher, if bindListeners has already attached it.
                                                tvEdit.setText(orderVo.getQuestionDescription());
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A failed result switches to the error state; a null result only
                                // hides the loading view.
                                showError();
                            }
                        }
                    }
                }));
            }
        }
    }


    /**
     * Each id is looked up once and later calls are served from viewCache, with ids boxed as
     * Integer keys.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            // Whatever findViewById returns is stored, including null. Because get then returns
            // null for that id, the next call searches again.
            this.viewCache.put(id, view);
        }
        return view;
    }


}
