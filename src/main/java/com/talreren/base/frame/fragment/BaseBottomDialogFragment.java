/*
 * Shows a layout as a dialog fragment at the bottom of the screen. onCreate applies the
 * BottomDialog theme without a title, and onCreateView inflates getLayoutId(). onViewCreated then
 * runs the subclass hooks, and onStart fixes the window to the bottom at full width. findView
 * looks up views inside the inflated content.
 */
package com.talreren.base.frame.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talreren.R;

/**
 * 从底部弹出、铺满宽度的对话框：getLayoutId() 的布局，依次调用 initView、setupViews、bindListeners
 */
public abstract class BaseBottomDialogFragment extends DialogFragment {
    protected Context context;
    private View contentView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set on attach, so subclasses can use it in every later callback.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for the theme to take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run in this order, and all of them run after the content view exists.
        initView();
        setupViews();
        bindListeners();
        onViewCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so the window is changed
        // only when one exists.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The width fills the screen, and the height follows the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected <T extends View> T findView(int id) {
        // contentView is null before onCreateView, so this method works only from onViewCreated
        // onward.
        return contentView.findViewById(id);
    }

    public abstract int getLayoutId();

    public void initView() {
    }

    public void setupViews() {
    }

    public void bindListeners() {
    }

    /**
     * A separate no-argument hook, distinct from the framework's onViewCreated(View, Bundle); it
     * is called last.
     */
    public void onViewCreated() {
    }
}
