/*
 * Upload view contract that additionally receives upload progress as a percentage.
 */
package com.za.consultation.framework.upload;

import com.talreren.base.frame.view.IBaseView;

public interface VideoUploadView extends IBaseView {
    void onProgress(int percentage);
}
