/*
 * Groups the preview screen's interfaces: a provider of the media list and current index, which
 * MediaListState implements, and an empty view type built on BaseView.
 */
package com.za.consultation.media;

import com.za.consultation.media.photo.PhotoItem;
import com.talreren.base.frame.view.BaseView;

import java.util.ArrayList;

public interface MediaPreviewContract {

    interface MediaListProvider {
        void setMediaList(ArrayList<PhotoItem> mediaList);

        ArrayList<PhotoItem> getMediaList();

        int getCurrentIndex();

        void setCurrentIndex(int index);

        PhotoItem getCurrentMedia();
    }

    interface PreviewView extends BaseView {

    }
}
