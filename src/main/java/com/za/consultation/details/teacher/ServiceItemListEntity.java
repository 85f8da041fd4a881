/*
 * Wraps a list of TeacherDetailEntity.ServiceItem entries in a network entity with get/set access
 * and no identity fields.
 */
package com.za.consultation.details.teacher;

import com.talreren.network.entity.BaseEntity;
import java.util.List;

public class ServiceItemListEntity extends BaseEntity {

    /**
     * Kept and returned by reference and null until set, so edits made through the getter's result
     * change this entity's list.
     */
    private List<TeacherDetailEntity.ServiceItem> mServiceItemList;

    public List<TeacherDetailEntity.ServiceItem> getServiceItemList() {
        return mServiceItemList;
    }

    public void setServiceItemList(List<TeacherDetailEntity.ServiceItem> serviceItemList) {
        mServiceItemList = serviceItemList;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
