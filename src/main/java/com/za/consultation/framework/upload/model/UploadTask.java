/*
 * Groups the resources of one upload under a task id taken from the creation time, keyed by local
 * file path. Callers add resources, then use the counting methods to see how many reached state 2.
 * isAllRequestCountMatch checks whether every resource has seen as many requests as the task's own
 * counter, which increaseRequestCount bumps. getEmptyCosNames walks resources in position order
 * rather than map order.
 */
package com.za.consultation.framework.upload.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadTask implements Serializable {

    private static final long serialVersionUID = 6118897794448578900L;

    /**
     * Keyed by file path, so adding a second resource with the same path replaces the first.
     */
    private Map<String, UploadResource> resourceMap;
    private long taskID;
    private boolean isAvatar;
    private int type;
    private int requestCount;
    private boolean isNotifyServer;

    public UploadTask(int type) {
        this.type = type;
        // A millisecond timestamp; equals and hashCode rely on this id alone.
        taskID = System.currentTimeMillis();
        isAvatar = false;
        resourceMap = new HashMap<>();
    }

    public void increaseRequestCount(){
        requestCount++;
    }

    public int getRequestCount(){
        return requestCount;
    }

    public void addResource(UploadResource resource) {
        resourceMap.put(resource.getFilePath(), resource);
    }

    public UploadResource getResource(String filePath) {
        return resourceMap.get(filePath);
    }

    public long getTaskId() {
        return taskID;
    }

    public void setAvatar(boolean avatar) {
        isAvatar = avatar;
    }

    /**
     * The avatar setting as an int: 1 when set, otherwise 0.
     */
    public int getAvatarFlag() {
        return isAvatar ? 1 : 0;
    }

    public void setNotifyServer(boolean notifyServer) {
        isNotifyServer = notifyServer;
    }

    public boolean isNotifyServer() {
        return isNotifyServer;
    }

    public int getType() {
        return type;
    }

    /**
     * Follows HashMap iteration order, which need not match the order the files were added.
     */
    public List<String> getResourcePaths(){
        List<String> paths = new ArrayList<>();
        for (String key : resourceMap.keySet()){
            paths.add(resourceMap.get(key).getFilePath());
        }
        return paths;
    }

    /**
     * Visits resources in position order and considers only those in state 2.
     */
    public List<String> getEmptyCosNames(){
        List<String> cosNames = new ArrayList<>();
        List<UploadResource> sorted = getSortedResources();
        for (UploadResource resource : sorted){
            if (resource.getState() == 2
                    && TextUtils.isEmpty(resource.getCosName())){
                cosNames.add(resource.getCosName());
            }
        }
        return cosNames;
    }

    /**
     * Copies the map's values into a list and sorts it by ascending position: positions 2, 0, 1
     * come back as 0, 1, 2.
     */
    private List<UploadResource> getSortedResources(){
        List<UploadResource> original = new ArrayList<>();
        for (String key : resourceMap.keySet()) {
            original.add(getResource(key));
        }
        Collections.sort(original, new Comparator<UploadResource>() {
            @Override
            public int compare(UploadResource o1, UploadResource o2) {
                return comparePosition(o1, o2);
            }

            private int comparePosition(UploadResource o1, UploadResource o2){
                return Integer.valueOf(o1.getPosition()).compareTo(o2.getPosition());
            }
        });
        return original;
    }

    public int getResourceCount() {
        // Returns 0 when the map is null; the constructor always creates one.
        return resourceMap == null ? 0 : resourceMap.size();
    }

    public int getCompletedCount() {
        int count = 0;
        for (String key : resourceMap.keySet()) {
            if (resourceMap.get(key).getState() == 2) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Also true for an empty task, since 0 equals 0.
     */
    public boolean isAllCompleted() {
        return getResourceCount() == getCompletedCount();
    }

    /**
     * True only when every resource's count equals the task's counter; an empty task returns true.
     */
    public boolean isAllRequestCountMatch(){
        for (String key : resourceMap.keySet()){
            if (resourceMap.get(key).getRequestCount() != requestCount){
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Tasks are equal by id alone, which matches hashCode.
        if (obj instanceof UploadTask) {
            return getTaskId() == ((UploadTask) obj).getTaskId();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Long.valueOf(taskID).hashCode();
    }
}
