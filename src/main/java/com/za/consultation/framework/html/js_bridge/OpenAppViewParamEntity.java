/*
 * Serializable holder for a target page and optional parameters. page stays PAGE_UNDEFINED (-1)
 * until it is assigned, and params may be null.
 */
package com.za.consultation.framework.html.js_bridge;

import java.io.Serializable;

public class OpenAppViewParamEntity implements Serializable {

    public static final int PAGE_UNDEFINED = -1;

    public int page = PAGE_UNDEFINED;
    public Params params;

    /**
     * Flat bag of optional fields. Unset numbers stay 0 and unset strings stay null.
     */
    public static class Params implements Serializable {
        public long memberID;
        public int bannerFlag;
        public String anchorID;
        public String nickname;
        public int source;
        public String offline_flag;
        public String offline_time;
        public String urlString;
        public String schoolObjectID;
        public String title;
        public String msg;
        public long objectID;
        public long topicID;
        public long videoID;

    }
}
