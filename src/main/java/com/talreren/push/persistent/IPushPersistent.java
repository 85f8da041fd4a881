package com.talreren.push.persistent;

/**
 * Cache of pushed messages keyed by the MD5 of their content, with removal of expired entries.
 */
public interface IPushPersistent {

    /**
     * 增加一条消息到缓存
     *
     * @param md5 消息内容的 md5
     */
    void add(final String md5);

    /**
     * 清除过期消息缓存
     */
    void removeOutDate();


}
