/*
 * Describes one replay item parsed by Gson, where each JSON key maps to the property of the same
 * name and the teacher nests a Teacher object that may be null; fields left out default to zero or
 * empty strings.
 */
package com.za.consultation.home.entity

import com.google.gson.annotations.SerializedName
import com.talreren.network.entity.BaseEntity

/**
 * Description：回放视频列表项
 *
 */
data class ReplayInfoEntity(
    @SerializedName("roomID")
    val roomID: Int = 0,
    @SerializedName("teacherID")
    val teacherID: Int = 0,
    @SerializedName("teacher")
    val teacher: Teacher? = null,
    @SerializedName("listenPersonCount")
    val listenPersonCount: Int = 0,
    @SerializedName("askPersonCount")
    val askPersonCount: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("mediaURL")
    val mediaURL: String = "",
    @SerializedName("detail")
    val detail: String = ""
) : BaseEntity() {

    /**
     * Returns an empty array, so none of the replay item's fields are given as its key.
     */
    override fun uniqueKey(): Array<String> {
        return arrayOf()
    }
}
