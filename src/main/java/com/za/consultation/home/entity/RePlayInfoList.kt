/*
 * Holds a replay list parsed by Gson, where the JSON array under "fmMedias" fills a mutable list
 * of ReplayInfoEntity items that starts empty.
 */
package com.za.consultation.home.entity

import com.google.gson.annotations.SerializedName
import com.talreren.network.entity.BaseEntity

/**
 * Description：回放视频列表
 *
 */
data class RePlayInfoList(
    @SerializedName("fmMedias")
    var replayInfoEntities: MutableList<ReplayInfoEntity> = mutableListOf()
) : BaseEntity() {

    override fun uniqueKey(): Array<String> {
        return arrayOf()
    }
}
