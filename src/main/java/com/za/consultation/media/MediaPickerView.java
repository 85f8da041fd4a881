/*
 * Host contract for MediaPickerHelper: a BaseView that accepts a listener and forwards its
 * activity results to it.
 */
package com.za.consultation.media;

import android.content.Intent;

import com.talreren.base.frame.view.BaseView;

public interface MediaPickerView extends BaseView{
    interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
    void setResultListener(ActivityResultListener listener);
}
