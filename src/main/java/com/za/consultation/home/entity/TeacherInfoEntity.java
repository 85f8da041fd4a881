/*
 * Parses the teacher-list response: each teacher has profile text, fee, service categories,
 * levels, a sortID and an isOnline flag that HomeModel rewrites from online IDs. The nested
 * classes are inner, not static, so each instance belongs to an enclosing TeacherInfoEntity.
 */
package com.za.consultation.home.entity;

import com.talreren.network.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class TeacherInfoEntity extends BaseEntity {

    private List<TeacherInfo> teachers;

    /**
     * Returns the stored list itself; the home model keeps it and sorts it in place.
     */
    public List<TeacherInfo> getTeachers() {
        return teachers;
    }

    @Override
    public String[] uniqueKey() {
        return new String[0];
    }

    public class TeacherInfo extends BaseEntity {

        public long teacherID;
        public String firstLevelName;
        public String nickName;
        public String avatar;
        public String workLife;
        public List<TeacherServiceCategory> services;
        public String abstracts;
        public List<TeacherLevel> levels;
        public String zixunFee;
        /**
         * Among teachers with the same online state, higher values come first.
         */
        public int sortID;

        public String serviceHour;
        public String extraDesc;
        public boolean isOnline;

        @Override
        public String[] uniqueKey() {
            return new String[0];
        }
    }

    public class TeacherServiceCategory implements Serializable {

        private static final long serialVersionUID = 1L;

        public int productID;
        public String productName;
    }

    public class TeacherLevel implements Serializable {

        private static final long serialVersionUID = 1L;

        public int levelID;
        public String levelName;
    }


}
