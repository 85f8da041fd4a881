/*
 * Pauses, resumes or cancels one upload, found by its request id, and releases the manager.
 */
package com.talreren.media;

/**
 * 上传任务的控制
 */
public interface IMediaFileManager {
    boolean pauseTask(int requestId);

    boolean resumeTask(int requestId);

    boolean cancelTask(int requestId);

    void release();
}
