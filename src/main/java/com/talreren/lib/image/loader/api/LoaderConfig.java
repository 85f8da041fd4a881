/*
 * Implementers take a Context through init and the inherited initialize, hand out ImageRequest
 * builders, and release.
 */
package com.talreren.lib.image.loader.api;

import android.content.Context;

public interface LoaderConfig extends ContextInitializer {

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 构造图片加载构建器
     */
    ImageRequest builder();

    /**
     * 释放
     */
    void release(Context context);
}
