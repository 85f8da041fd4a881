/*
 * Profile data for the personal page, returned by MineService.getMineMaterial and extending
 * ApiResponse.BaseResponse. Read-only getters expose most fields, and no equals or hashCode is
 * defined here.
 */
package com.za.consultation.mine.model;

import com.talreren.framework.request.ApiResponse;

import java.util.ArrayList;

public class MineMaterialEntity extends ApiResponse.BaseResponse {

    /**
     * 我的选项
     */
    private ArrayList<String> myOptions;
    private long userID;
    private String avatar;      // 用户头像
    private String nickName;    // 用户昵称

    public ArrayList<String> getMyOptions() {
        return myOptions;
    }

    public long getUserID() {
        // A primitive, so a missing value reads as 0 rather than null; getGender and getAge behave
        // the same way.
        return userID;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getProductName() {
        return productName;
    }

    public String getEducationName() {
        return educationName;
    }

    public String getSalaryName() {
        return salaryName;
    }

    private int gender;         // 性别
    /**
     * Has no getter, unlike the other profile fields.
     */
    private String genderName;  // 性别名称

    private int age;            // 年龄
    private String productName; // 产品名称
    private String educationName; // 学历名称
    private String salaryName;    // 收入名称

}
