package com.talreren.lib.image.loader.api;

/**
 * 图片加载过程监听接口
 */
public interface LoadListener {

    /**
     * 加载开始
     */
    void onStart();

    /**
     * 加载失败的回调
     */
    void onFailure(Exception e);

}
