package com.talreren.network.fileLoad.callback;

import com.talreren.network.Callback;

/**
 * 文件上传进度监听
 */
public abstract class UploadCallback<T> extends Callback<T> {
    /**
     * 文件上传过程中进度信息的更新回调，调用者可重写
     *
     * @param tag            单一文件上传请求标志
     * @param currentBytes   文件上传当前的总字节数
     * @param contentLength  文件上传总的字节数
     * @param networkSpeed   网络速度
     * @param remainingTime  剩余时间
     * @param done           文件上传成功标志
     */
    public void onProgress(int tag, long currentBytes, long contentLength, long networkSpeed, long remainingTime, boolean done) {
    }
}
