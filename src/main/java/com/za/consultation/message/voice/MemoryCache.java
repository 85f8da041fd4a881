/*
 * Maps voice URLs to local file paths in an access-ordered LinkedHashMap wrapped for
 * synchronization, so iteration runs from least to most recently used. Size is the summed
 * character length of the stored paths, not file bytes. At construction the limit is a quarter of
 * the runtime's maximum memory, and put evicts the oldest entries once size exceeds it.
 */
package com.za.consultation.message.voice;

import android.text.TextUtils;

import com.talreren.log.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

    private Map<String, String> map = Collections.synchronizedMap(new LinkedHashMap<String, String>(10, 1.5f, true));

    private long size = 0;

    private long maxSize = 1000000;

    public MemoryCache() {
        setMaxSize(Runtime.getRuntime().maxMemory() / 4);
    }

    /**
     * 设置缓存区的大小
     */
    public void setMaxSize(long size) {
        this.maxSize = size;
        Logger.debug("MemoryCache", "MemoryCache will use up to " + this.maxSize / 1024.0 / 1024.0 + "MB");
    }

    /**
     * 获取文件
     *
     * @param path
     * @return
     */
    public String get(String path) {
        try {
            // containsKey and get are two separate synchronized calls, and a key mapped to null
            // also yields null.
            if (!map.containsKey(path)) {
                return null;
            } else {
                return map.get(path);
            }
        } catch (NullPointerException ex) {
            return null;
        }
    }

    /**
     * 把URL和文件绑定加入MAP中
     *
     * @param url
     * @param voicePath
     */
    public void put(String url, String voicePath) {
        try {
            if (map.containsKey(url)) {
                // The old path's length is subtracted before replacing, so each key is counted
                // once. Example: replacing "/a/1" (4) with "/a/22" (5) raises size by 1.
                size -= sizeOf(map.get(url));
            }
            map.put(url, voicePath);
            size += sizeOf(voicePath);
            trimToSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 调整缓存大小，超过最大值，则删除最久未使用的条目直到不超过最大值
     */
    private void trimToSize() {
        // Eviction stops as soon as size is at or below maxSize. Example: with max 10 and size 14,
        // removing an oldest path of length 5 leaves 9 and stops.
        if (size > maxSize) {
            Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();  // least recently accessed item will be the first one iterated
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                size -= sizeOf(entry.getValue());
                iter.remove();
                if (size <= maxSize)
                    break;
            }
        }
    }

    /**
     * 获得文件路径字符串的长度
     *
     * @param filePath
     * @return
     */
    long sizeOf(String filePath) {
        // Null or empty paths count as zero.
        if (TextUtils.isEmpty(filePath)) return 0;
        return filePath.length();
    }
}
