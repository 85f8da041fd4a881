package com.talreren.album.engine.impl;

/**
 * 相册的图片加载方式：用系统相册选图，缩略图由系统相册显示
 */
public class ImageEngineAdapter {
}
