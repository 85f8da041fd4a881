/*
 * Keeps the process-wide list of download records and one DownloadTask per URL, and limits how
 * many queued downloads run at once. enqueue stores a record and its task, then starts the task
 * either at once or only while the queue limit allows. startNextPending starts the first waiting
 * queued record when a slot is free. remove and cancel take a record out and may stop its task.
 * All list and map access happens under the lock on the records list, which also guards the tasks
 * map.
 */
package com.talreren.network.fileLoad.cache;

import android.text.TextUtils;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.talreren.network.fileLoad.cache.model.CacheRecord;
import com.talreren.network.fileLoad.listener.DelegatingFileLoadListener;
import com.talreren.network.fileLoad.listener.FileLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载管理类
 */
public class DownloadManager {
    //下载的最大数量
    private int maxConcurrent =5;
    //单例
    private static volatile DownloadManager instance;
    //下载记录
    private final List<CacheRecord> records = new ArrayList<>();
    /**
     * Keyed by record URL; the interceptor's findTask lookup uses the same URL string.
     */
    private HashMap<String,DownloadTask> tasks = new HashMap<>();

    private DownloadManager(){ }

    /**
     * Double-checked locking; the volatile field ensures a thread that sees a non-null instance
     * also sees it fully built.
     */
    public static DownloadManager getInstance(){
        if(instance==null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }
    /**
     * 根据 url 查找存在的下载进度数据
     */
    public CacheRecord findRecord(String url) {
        synchronized (records) {
            if (!records.isEmpty()) {
                for (CacheRecord download : records) {
                    if (TextUtils.equals(download.url, url)) {
                        return download;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据 url 查找存在的下载
     */
    public DownloadTask findTask(String url) {
        // Locks on records, not tasks, so map reads are ordered with the updates made in enqueue
        // and remove.
        synchronized (records) {
            return tasks.get(url);
        }
    }

    /**
     * 添加下载任务
     * @param download             下载进度数据
     * @param listener             下载过程回调
     */
    public void enqueue(final CacheRecord download,
                                final FileLoadListener listener) {
        enqueue(download,listener,null);
    }

    /**
     * 添加下载任务
     *
     * @param download             下载进度数据
     * @param listener             下载过程回调
     */
    public void enqueue(
            final CacheRecord download,
            final FileLoadListener listener,
            final LifecycleProvider lifecycle
    ) {
        if (download == null) return;
        synchronized (records){
            // A record already in the list is ignored, so enqueuing it twice creates no second
            // task.
            if (records.contains(download)) {
                return;
            }
            records.add(download);
            // The caller's listener is wrapped in a DelegatingFileLoadListener before it is handed
            // to the task.
            DelegatingFileLoadListener delegate = new DelegatingFileLoadListener(listener);
            DownloadTask task = new DownloadTask(download,delegate, lifecycle);
            tasks.put(download.url,task);
            // Immediate records start without regard to maxConcurrent and are never counted by
            // countRunning, so they do not use up queue slots.
            if (download.immediately) {
                //多任务下载
                task.start();
            } else {
                // With the limit of 5, a sixth queued record is stored but not started;
                // startNextPending picks it up later.
                if(countRunning()<maxConcurrent) {
                    task.start();
                }
            }
        }
    }

    /**
     * 开始下一个排队中的任务
     */
    public void startNextPending(){
        synchronized (records){
            if(records.isEmpty() || countRunning() >= maxConcurrent){
                return;
            }
            CacheRecord readyDownload = null;
            for(CacheRecord record: records){
                // Takes the first record in insertion order with state 1 that is not immediate, so
                // queued records start first-in, first-out.
                if(record.state == 1 && ! record.immediately){
                    readyDownload = record;
                    break;
                }
            }
            if(readyDownload == null){
                return;
            }
            final DownloadTask task = tasks.get(readyDownload.url);
            if(task!=null){
                task.start();
            }
        }
    }

    /**
     * 正在运行的task
     * （仅限于需要排队的任务，即非立即执行的任务），
     * 用于控制并发数
     */
    private int countRunning(){
        int count = 0;
        // The same lock is taken again when called from enqueue or startNextPending; Java monitors
        // are reentrant, so this cannot deadlock.
        synchronized (records){
            if(!records.isEmpty()) {
                for (CacheRecord record : records) {
                    // Only state 2 counts toward the limit, and only for records that are not
                    // immediate.
                    if (record.state == 2 && !record.immediately) {
                        count++;
                    }
                }
            }
        }
        return count;
    }
    /**
     * 取消某个下载
     */
    public void cancel(CacheRecord download) {
        remove(download, true);
    }

    /**
     * 移除下载对象
     *
     * @param stop 是否同时停止下载
     */
    public void remove(CacheRecord download, boolean stop) {
        synchronized (records) {
            // A record not in the list is ignored, so removing it twice is harmless.
            if (records.contains(download)) {
                records.remove(download);
                DownloadTask task = tasks.get(download.url);
                if(task!=null){
                    if(stop){
                        // With stop false the task is only dropped from the map and may keep
                        // running.
                        task.cancel();
                    }
                    tasks.remove(download.url);
                }
            }
        }
    }

}
