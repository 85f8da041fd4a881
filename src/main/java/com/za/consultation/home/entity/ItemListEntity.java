/*
 * Wraps a list of HomeRecommendItemEntity items, returned as the same list object by getList.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

public final class ItemListEntity extends BaseModel {

    private ArrayList<HomeRecommendItemEntity> list;

    public final ArrayList<HomeRecommendItemEntity> getList() {
        return list;
    }
}
