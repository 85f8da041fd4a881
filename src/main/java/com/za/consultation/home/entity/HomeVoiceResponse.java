/*
 * Response for a voice listing: a page of teacher entries with hasNext and msg. Each teacher
 * carries profile text, kefu id, name and avatar, pricing strings, levels and a list of service
 * products.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class HomeVoiceResponse extends BaseModel {

    public boolean hasNext;
    public String msg;
    private List<HomeVoiceTeacherEntity> list;

    public List<HomeVoiceTeacherEntity> getList() {
        return list;
    }


    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    /**
     * Teacher entry with public fields; levels holds untyped Objects, so whatever reads it has to
     * cast the elements.
     */
    public static class HomeVoiceTeacherEntity extends BaseModel {
        public long teacherID;
        public boolean is_professional;
        public long kefuID;
        public String kefuName;
        public String kefuAvatar;
        public String nickName;
        public String avatar;
        public String abstracts;
        public String workLife;
        public String extraDesc;
        public String firstLevelName;
        public String lowestConsultingServicePrice;
        public List<Object> levels;
        public List<HomeVoiceProductEntity> services;
        public String zixunFee;
        public int sortID;
        public String serviceHour;
        public boolean isOnline;


        @Override
        public String[] getIdentityFields() {
            return new String[0];
        }


    }

    /**
     * Product entry that extends no model base and implements Serializable with a fixed
     * serialVersionUID of 1.
     */
    public static class HomeVoiceProductEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        public int productID;
        public String productName;
    }
}
