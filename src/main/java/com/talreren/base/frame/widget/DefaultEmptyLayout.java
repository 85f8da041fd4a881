/*
 * Concrete empty view inflated from default_empty_layout through create. Once inflation finishes,
 * initViews binds one image and two text views, and BaseFragment.showEmpty then fills them through
 * the setters.
 */
package com.talreren.base.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talreren.R;

/**
 * @desc : 加载空默认的布局
 */
public class DefaultEmptyLayout extends BaseEmptyLayout {

    /**
     * Set in initViews; the setters below assume the layout holds these ids.
     */
    private ImageView imageView;
    private TextView tipsView;
    private TextView tipsDescView;

    public DefaultEmptyLayout(@NonNull Context context) {
        super(context);
    }

    public DefaultEmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultEmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        // The ids are looked up inside this layout's own tree, which is default_empty_layout.
        imageView = findViewById(R.id.load_fail_img_view);
        tipsView = findViewById(R.id.load_fail_tips_view);
        tipsDescView = findViewById(R.id.load_fail_tips_desc);
    }



    @Override
    public void setEmptyImgRes(int res) {
        imageView.setImageResource(res);
    }

    @Override
    public void setEmptyTips(String str) {
        tipsView.setText(str);
    }

    @Override
    public void setEmptyTipsDesc(String str) {
        tipsDescView.setText(str);
    }

    /**
     * Inflated without a parent, so BaseFragment can add it to its status frame later; the cast
     * needs the layout's root element to be this class.
     */
    public static  DefaultEmptyLayout create(Context context){
        return (DefaultEmptyLayout)LayoutInflater.from(context).inflate(R.layout.default_empty_layout,null);
    }
    @Override
    public View getEmptyLayout() {
        // Returns the inner child with id empty_layout, not the whole view.
        return findViewById(R.id.empty_layout);
    }

}
