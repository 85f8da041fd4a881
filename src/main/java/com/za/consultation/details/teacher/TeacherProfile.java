/*
 * Network entity with four public, mutable String fields that names no identity fields.
 */
package com.za.consultation.details.teacher;

import com.talreren.network.entity.BaseEntity;

public class TeacherProfile extends BaseEntity {
    public String artAvatar;
    public String jobYear;
    public String serviceHour;
    public String servicePerson;

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
