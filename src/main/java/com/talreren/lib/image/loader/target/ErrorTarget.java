package com.talreren.lib.image.loader.target;

/**
 * 图片的加载目标
 */
public class ErrorTarget extends ImageTarget {

    /**
     * 加载失败
     */
    public void onLoadFailed(Exception e) {
    }
}
