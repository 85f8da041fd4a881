/*
 * Builds a horizontal row with a single-line EditText that takes all spare width and a 24dp clear
 * icon, reading hint, input type and max length from layout attributes. The clear icon shows only
 * while shouldShowClear holds (in the base, while the field has focus) and there is text, and both
 * focus and text changes recompute it. Each text change passes through filterPhoneInput before
 * reaching the TextChangeListener, and the MaxLengthListener fires when that filtered text is
 * exactly 11 characters long. Subclasses can override filterPhoneInput and shouldShowClear, which
 * changes both the reported text and the phone check.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.za.consultation.R;

/**
 * Input row: a text field with a clear button. In layouts it takes android:hint, android:inputType
 * and android:maxLength for its field. The decoration listener hears when the field gets the focus
 * (onDecorationShown, onDecorationClick, onDecorationEnd, onRightClick) and loses it
 * (onDecorationHidden, onDecorationDismiss, onDecorationStart, onLeftClick).
 */
public class InputItemLayout extends LinearLayout {
    /**
     * Length at which maxLengthListener fires. It is compared with the filtered text, not the raw
     * field.
     */
    private static final int PHONE_LENGTH = 11;

    /**
     * Protected so subclasses such as SMSCodeLayout can change the input type, add watchers or set
     * margins on it.
     */
    protected EditText editText;
    protected ImageView clearView;
    private TextChangeListener listener;
    private MaxLengthListener maxLengthListener;
    private DecorationListener decorationListener;

    public InputItemLayout(Context context) {
        this(context, null);
    }

    public InputItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine();
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setTextColor(Color.parseColor("#333333"));
        // Width 0 with weight 1 lets the field take whatever width the clear icon and any views
        // added later leave over.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearView = new ImageView(context);
        clearView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Hidden at start; only the focus listener and the text watcher below make it visible.
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(v -> clearContent());
        // 24dp in pixels, truncated: at density 2.0 this is 48 px.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(clearView, new LayoutParams(size, size));
        // Attributes are read only when inflated from XML; the one-argument constructor passes
        // null and keeps the defaults.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputItemLayout);
            editText.setHint(a.getString(R.styleable.InputItemLayout_android_hint));
            // The hasValue check keeps the EditText's own default input type when the attribute is
            // absent, rather than setting 0.
            if (a.hasValue(R.styleable.InputItemLayout_android_inputType)) {
                editText.setInputType(a.getInt(R.styleable.InputItemLayout_android_inputType, 0));
            }
            if (a.hasValue(R.styleable.InputItemLayout_android_maxLength)) {
                // Replaces the field's whole filter array with this single length filter.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(a.getInt(R.styleable.InputItemLayout_android_maxLength, 0))});
            }
            // The TypedArray goes back to the pool here and must not be read after this.
            a.recycle();
        }
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // Runs before the listener null check, so the icon updates even with no decoration
            // listener. Gaining focus with text shows it, and losing focus hides it because
            // shouldShowClear turns false. This check uses the raw text, not filterPhoneInput.
            clearView.setVisibility(shouldShowClear() && getContentText().length() > 0 ? VISIBLE : GONE);
            if (decorationListener == null) {
                return;
            }
            // Four callbacks per direction, always in this order; all have empty defaults, so a
            // listener overrides any subset.
            if (hasFocus) {
                decorationListener.onDecorationShown();
                decorationListener.onDecorationClick();
                decorationListener.onDecorationEnd();
                decorationListener.onRightClick();
            } else {
                decorationListener.onDecorationHidden();
                decorationListener.onDecorationDismiss();
                decorationListener.onDecorationStart();
                decorationListener.onLeftClick();
            }
        });
        // Called from the constructor, so an override in a subclass runs before that subclass's
        // constructor body.
        addPhoneTextWatcher();
    }

    /**
     * Tells the listeners of each change: the text as filterPhoneInput gives it, and when it has
     * reached the length of a phone number.
     */
    protected void addPhoneTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The base filterPhoneInput returns its input unchanged. With an override, the
                // listener, the icon and the length check all see the filtered string.
                String text = filterPhoneInput(s.toString());
                clearView.setVisibility(shouldShowClear() && text.length() > 0 ? VISIBLE : GONE);
                if (listener != null) {
                    listener.onChange(text);
                }
                // An equality test, not >=: it fires each time the text becomes exactly 11 long,
                // for example on typing the 11th character or on retyping one after a delete.
                if (maxLengthListener != null && text.length() == PHONE_LENGTH) {
                    maxLengthListener.onMaxLength();
                }
            }
        });
    }

    /**
     * Hook for subclasses; the base returns the input as is.
     */
    protected String filterPhoneInput(String phoneNum) {
        return phoneNum;
    }

    /**
     * Hook deciding when the clear icon may show; the base requires focus.
     */
    protected boolean shouldShowClear() {
        return editText.hasFocus();
    }

    public String getContentText() {
        return editText.getText().toString();
    }

    public void setContentText(String text) {
        editText.setText(text);
    }

    /**
     * Setting "" runs afterTextChanged, which hides the clear icon and reports "" to the text
     * listener.
     */
    public void clearContent() {
        editText.setText("");
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void requestInputFocus() {
        editText.requestFocus();
    }

    /**
     * Hides the icon only until the next focus or text change recomputes it.
     */
    public void removeDecoration() {
        clearView.setVisibility(GONE);
    }

    // A phone number: 11 digits starting with 1.
    public boolean isValidPhoneNum() {
        // matches needs the whole string to fit: "1" followed by ten digits, 11 characters in all.
        // An empty or 12-digit text fails.
        return filterPhoneInput(getContentText()).matches("1\\d{10}");
    }

    /**
     * Gives the same result as isValidPhoneNum, as do isPhoneComplete and isValid.
     */
    public boolean isPhoneValid() {
        return isValidPhoneNum();
    }

    public boolean isPhoneComplete() {
        return isValidPhoneNum();
    }

    public boolean isValid() {
        return isValidPhoneNum();
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxLengthListener(MaxLengthListener maxLengthListener) {
        this.maxLengthListener = maxLengthListener;
    }

    public void setOnDecorationListener(DecorationListener decorationListener) {
        this.decorationListener = decorationListener;
    }

    public interface TextChangeListener {
        void onChange(String text);
    }

    public interface MaxLengthListener {
        void onMaxLength();
    }

    /**
     * Every method has an empty default, so an implementer overrides only the ones it needs.
     */
    public interface DecorationListener {
        default void onDecorationShown() {
        }

        default void onDecorationHidden() {
        }

        default void onDecorationClick() {
        }

        default void onDecorationDismiss() {
        }

        default void onDecorationStart() {
        }

        default void onDecorationEnd() {
        }

        default void onRightClick() {
        }

        default void onLeftClick() {
        }
    }
}
