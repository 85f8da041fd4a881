/*
 * Network entity for one teacher's details, holding a single Teacher. Teacher's levels and
 * services lists use the nested CertificateLevel and ServiceItem types, which the certificate and
 * service list entities also wrap. All three nested types expose public mutable fields.
 */
package com.za.consultation.details.teacher;

import com.talreren.network.entity.BaseEntity;
import java.io.Serializable;
import java.util.List;

public class TeacherDetailEntity extends BaseEntity {
    private Teacher teacher;

    public Teacher getTeacher() {
        return teacher;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    /**
     * Teacher, ServiceItem and CertificateLevel are non-static inner classes, so each instance
     * refers to an enclosing TeacherDetailEntity, and Java-serialising one of them writes that
     * enclosing entity as well.
     */
    public class Teacher implements Serializable {
        public int abUserType;
        public String abstracts;
        public String artAvatar;
        public String detail;
        public String extraDesc;
        public boolean isOnline;
        public boolean is_professional;
        public String jobYear;
        public long kefuID;
        public String kefuName;
        public List<CertificateLevel> levels;
        public String nickName;
        public String serviceHour;
        public String servicePerson;
        public List<ServiceItem> services;
        /**
         * Held as int here, while the other teacher models hold teacher ids as long, so moving an
         * id between them needs a cast.
         */
        public int teacherID;
    }

    public class ServiceItem implements Serializable {
        public String abstracts;
        public int productID;
        public String productName;
    }

    public class CertificateLevel implements Serializable {
        public int levelID;
        public String levelName;
        public String logoURL;
    }
}
