/*
 * Generic page of results: items of type T, a count, whether another page follows, and a special
 * title string.
 */
package com.za.consultation.gift.model;

import com.talreren.network.model.BaseModel;

import java.util.ArrayList;

public class PagedResponse<T> extends BaseModel {

    public int count;
    /**
     * 已经获取到的对象集合
     */
    public ArrayList<T> list;
    /**
     * 是否还有下一页
     */
    public boolean hasNext;

    public String specialTitle;

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
