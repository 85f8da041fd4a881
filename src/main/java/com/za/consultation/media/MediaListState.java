/*
 * Holds a media list and a current index behind the MediaListProvider contract. It keeps the
 * caller's list object itself, and neither setter checks range. The current item is therefore
 * resolved only on request, through getMediaAt.
 */
package com.za.consultation.media;

import com.za.consultation.media.photo.PhotoItem;

import java.util.ArrayList;

/**
 * 保存列表视频/图片数据及当前位置
 */
public class MediaListState implements MediaPreviewContract.MediaListProvider {
    private int currentIndex = 0;
    private ArrayList<PhotoItem> mediaList;

    public MediaListState(ArrayList<PhotoItem> mediaList, int currentIndex) {
        this.mediaList = mediaList;
        this.currentIndex = currentIndex;
    }

    @Override
    public void setMediaList(ArrayList<PhotoItem> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public ArrayList<PhotoItem> getMediaList() {
        return mediaList;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Returns null when the list is null or empty, or when the index lies outside it. With three
     * items, index 3 or -1 gives null and index 2 gives the last item.
     */
    public PhotoItem getMediaAt(int index) {
        PhotoItem photoItem = null;
        if (null != mediaList && 0 != mediaList.size()) {
            int size = mediaList.size();
            if (null != mediaList && index >= 0 && index < size) {
                photoItem = mediaList.get(index);
            }
        }
        return photoItem;
    }

    @Override
    public PhotoItem getCurrentMedia() {
        return getMediaAt(currentIndex);
    }
}
