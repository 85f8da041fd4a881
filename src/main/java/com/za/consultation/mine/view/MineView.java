/*
 * Extends the media preview view with callbacks that display a FaceAuthNotify and a plain message.
 */
package com.za.consultation.mine.view;

import com.za.consultation.media.MediaPreviewContract;
import com.za.consultation.mine.model.FaceAuthNotify;

public interface MineView extends MediaPreviewContract.PreviewView {

    void showInfo(FaceAuthNotify notify);

    void showMessage(String message);
}
