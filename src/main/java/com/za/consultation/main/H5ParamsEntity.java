/*
 * Serializable holder pairing an int page with a nested parameter set of URL, titles, avatar,
 * nickname, ids and resource.
 */
package com.za.consultation.main;

import java.io.Serializable;

public class H5ParamsEntity implements Serializable {

    public int page;

    public ParamsEntity params;

    /**
     * Must be Serializable too, since the Serializable outer class keeps it in a non-transient
     * field.
     */
    public static class ParamsEntity implements Serializable {

        public String URL;

        public String title;

        public String rightTitle;

        public String avatar;

        public String nickName;

        public long userID;

        public int roomID;

        public String resource;

        public long teacherID;

    }
}
