/*
 * Groups the files of one upload under an ID taken from the creation time in milliseconds, keyed
 * by file path in a hash map. Callers add resources and update their state, then read result lists
 * sorted by position. A successful resource with no cloud name yields its cloud ID, and one with a
 * name yields the name. A task-wide request counter is compared with each resource's own count to
 * tell whether every file has been requested.
 */
package com.za.consultation.framework.upload.entity;

import androidx.annotation.IntDef;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 上传任务单权
 */
public class UploadTask implements Serializable {

    private static final long serialVersionUID = 6118897794448578900L;

    /**
     * Type codes; the Type annotation lets lint flag any other int passed to the constructor.
     */
    public static final int IMAGE = 0x01;
    public static final int VIDEO = 0x02;
    public static final int AUDIO = 0x03;
    public static final int FILE = 0x08;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({IMAGE, VIDEO, AUDIO, FILE})
    public @interface Type {
    }

    private long taskID;
    private int type;
    private int requestCount;
    private boolean isAvatar;
    private boolean isNotifyServer;
    private Map<String, Resource> resourceMap;

    public UploadTask(@Type int type) {
        this.type = type;
        taskID = System.currentTimeMillis();
        isAvatar = false;
        resourceMap = new HashMap<>();
    }

    public void addRequestCount() {
        requestCount++;
    }

    public int getRequestCount() {
        return requestCount;
    }

    /**
     * Resources are keyed by path, so adding a second resource with the same path replaces the
     * first.
     */
    public void addResource(Resource resource) {
        resourceMap.put(resource.getFilePath(), resource);
    }

    public Resource getResource(String filePath) {
        return resourceMap.get(filePath);
    }

    public long getTaskID() {
        return taskID;
    }

    public void setIsAvatar(boolean isAvatar) {
        this.isAvatar = isAvatar;
    }

    /**
     * Returned as 1 or 0 rather than as a boolean.
     */
    public int getIsAvatar() {
        return isAvatar ? 1 : 0;
    }

    public void setNotifyServer(boolean isNotifyServer) {
        this.isNotifyServer = isNotifyServer;
    }

    public boolean isNotifyServer() {
        return isNotifyServer;
    }

    public int getType() {
        return type;
    }

    /**
     * Order follows the hash map, not position.
     */
    public List<String> getFilePaths() {
        List<String> paths = new ArrayList<>();
        for (String key : resourceMap.keySet()) {
            paths.add(resourceMap.get(key).getFilePath());
        }
        return paths;
    }

    /**
     * Each successful resource lands in exactly one of this list or getNameList, decided by
     * whether its cloud name is empty; resources in other states appear in neither.
     */
    public List<String> getIDList() {
        List<String> ids = new ArrayList<>();
        for (Resource resource : getSortedResources()) {
            if (resource.getState() == Resource.SUCCESS
                    && TextUtils.isEmpty(resource.getCosName())) {
                ids.add(resource.getCosID());
            }
        }
        return ids;
    }

    public List<String> getNameList() {
        List<String> names = new ArrayList<>();
        for (Resource resource : getSortedResources()) {
            if (resource.getState() == Resource.SUCCESS
                    && !TextUtils.isEmpty(resource.getCosName())) {
                names.add(resource.getCosName());
            }
        }
        return names;
    }

    /**
     * 有序的上传资源列表
     */
    private List<Resource> getSortedResources() {
        // Example: positions 2, 0, 1 come back in the order 0, 1, 2; Collections.sort is stable,
        // so equal positions keep the hash map's iteration order.
        List<Resource> files = new ArrayList<>();
        for (String key : resourceMap.keySet()) {
            files.add(getResource(key));
        }
        Collections.sort(files, new Comparator<Resource>() {
            @Override
            public int compare(Resource o1, Resource o2) {
                return Integer.valueOf(o1.getPosition()).compareTo(o2.getPosition());
            }
        });
        return files;
    }

    public int getResourceCount() {
        return resourceMap == null ? 0 : resourceMap.size();
    }

    public int getSuccessCount() {
        int count = 0;
        for (String key : resourceMap.keySet()) {
            if (resourceMap.get(key).getState() == Resource.SUCCESS) {
                count++;
            }
        }
        return count;
    }

    /**
     * Unlike the ID and name lists, this one is not sorted by position.
     */
    public List<Resource> getSuccessResource() {
        List<Resource> resources = new ArrayList<>();
        for (String key : resourceMap.keySet()) {
            Resource resource = getResource(key);
            if (resourceMap.get(key).getState() == Resource.SUCCESS) {
                resources.add(resource);
            }
        }
        return resources;
    }

    public boolean isAllSuccess() {
        // An empty task counts as all successful, since 0 equals 0.
        return getResourceCount() == getSuccessCount();
    }

    public boolean isAllRequested() {
        // Starts true, so an empty task is reported as all requested; a single resource whose
        // count differs from the task's counter makes it false.
        boolean isAllRequest = true;
        for (String key : resourceMap.keySet()) {
            if (resourceMap.get(key).getRequestCount() != requestCount) {
                isAllRequest = false;
                break;
            }
        }
        return isAllRequest;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash use only the creation-time taskID.
        return obj instanceof UploadTask ? getTaskID() ==
                ((UploadTask) obj).getTaskID() : super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Long.valueOf(taskID).hashCode();
    }
}
