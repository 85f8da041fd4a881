/*
 * Wraps a list of TeacherDetailEntity.CertificateLevel items in a network entity with get/set
 * access and no identity fields.
 */
package com.za.consultation.details.teacher;

import com.talreren.network.entity.BaseEntity;
import java.util.List;

public class CertificateListEntity extends BaseEntity {

    /**
     * The list is kept by reference and is null until the setter runs; the getter hands back the
     * same list, not a copy.
     */
    private List<TeacherDetailEntity.CertificateLevel> mCertificateLevelList;

    public List<TeacherDetailEntity.CertificateLevel> getCertificateLevelList() {
        return mCertificateLevelList;
    }

    public void setCertificateLevelList(List<TeacherDetailEntity.CertificateLevel> certificateLevelList) {
        mCertificateLevelList = certificateLevelList;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
