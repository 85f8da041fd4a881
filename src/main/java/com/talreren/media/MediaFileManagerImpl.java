/*
 * Process-wide facade over MediaService for starting, pausing, resuming and cancelling uploads by
 * request id. init must run first, because it fetches the MediaService singleton and configures
 * it, and the task and listener methods all dereference that field.
 */
package com.talreren.media;

import android.content.Context;

import com.talreren.media.service.MediaInitParam;
import com.talreren.media.service.MediaService;

/**
 * 上传文件管理器
 */

public class MediaFileManagerImpl implements IMediaFileManager {
    private MediaService mediaService;

    private MediaFileManagerImpl() {
    }
    private static final String TAG = MediaFileManagerImpl.class.getSimpleName();

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that happen once even across threads.
     */
    private static class SingletonHoler {
        private static MediaFileManagerImpl mMediaFileManager = new MediaFileManagerImpl();
    }

    public static MediaFileManagerImpl getInstance() {
        return SingletonHoler.mMediaFileManager;
    }

    /**
     * 初始化
     */
    public void init(Context context, MediaInitParam param){
        mediaService = MediaService.instance();
        mediaService.init(context,param);
    }


    /**
     * 开始任务
     * @param srcPath 源文件地址
     * @return requestId
     */
    public int startFileUploadTask(String srcPath){
        return mediaService.startFileUploadTask(srcPath);
    }

    /**
     * 暂停任务
     */
    @Override
    public boolean pauseTask(int requestId){
        return mediaService.pauseTask(requestId);
    }

    /**
     * 恢复任务
     */
    @Override
    public boolean resumeTask(int requestId){
        return mediaService.resumeTask(requestId);
    }

    /**
     * 取消任务
     */
    @Override
    public boolean cancelTask(int requestId){
        return mediaService.cancelTask(requestId);
    }


    /**
     * Call this before startFileUploadTask. MediaService wraps the listener and attaches the
     * wrapper to each request as it starts, so tasks already running keep the old one.
     */
    public void setListener(IMediaUploadTaskListener hostListener){
        mediaService.setUploadTaskListener(hostListener);
    }

    @Override
    public void release(){

    }
}
