/*
 * Describes a teacher parsed by Gson, with JSON keys mapped to properties of the same names; the
 * fee, work life and service hour all stay strings and default to empty.
 */
package com.za.consultation.home.entity

import com.google.gson.annotations.SerializedName
import com.talreren.network.entity.BaseEntity

/**
 * Description：老师信息
 *
 */
data class Teacher(
    @SerializedName("teacherID")
    val teacherID: Int = 0,
    @SerializedName("nickName")
    val nickName: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("abstracts")
    val abstracts: String = "",
    @SerializedName("workLife")
    val workLife: String = "",
    @SerializedName("zixunFee")
    val zixunFee: String = "",
    @SerializedName("serviceHour")
    val serviceHour: String = ""
) : BaseEntity() {

    /**
     * Returns an empty array, so no teacher field, not even teacherID, is given as a key.
     */
    override fun uniqueKey(): Array<String> {
        return arrayOf()
    }
}
