/*
 * Serializable holder that pairs a page number with a nested RequestParams bundle of public,
 * mutable fields, so one request's data can be passed around as a single object with no checks or
 * defaults.
 */
package com.talreren.bean;

import java.io.Serializable;

public class PageRequest implements Serializable {
    public int page;
    public RequestParams params;

    /**
     * Static and Serializable on its own, so it can be built or serialized without a PageRequest;
     * unset ids stay 0 and unset strings stay null.
     */
    public static class RequestParams implements Serializable {

        // 页面url
        public String URL;
        // 标题
        public String title;
        // 右侧标题
        public String rightTitle;

        // 老师id
        public long teacherID;
        // 老师昵称
        public String nickName;

        // 课程id
        public long courseID;

        public String resource;

        // 用户id
        public long userID;

        public long supremeLessonID;
        public long supremeCourseID;
        public long supremePackageID;
        public long interactiveGroupID;
        public String typeName;
        public long typeID;
        public long fmID;
        public long questionID;
        public long commentID;
        public int isP2PVideo;

        public String avatar;

        public int roomID;
        public long courseCommentID;

        public String id;
    }

}
