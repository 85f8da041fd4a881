/*
 * Response for the gift list: the gifts, their count, the account balance as a float and the
 * number of free gift sends available.
 */
package com.za.consultation.gift.model;

import com.talreren.network.model.BaseModel;

import java.util.List;

public class GiftListResponse extends BaseModel {
    /**
     * 数量
     */
    public int count;
    /**
     * 已经获取到的对象集合
     */
    public List<GiftEntity> list;

    public float accountBalance;
    public GiftEntity output;
    /**当前可用的免费礼物赠送数**/
    public int freeGiftNum;

    @Override
    public String[] getIdentityFields() {
        return null;
    }
}
