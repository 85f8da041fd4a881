package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

/**
 * Outer IM payload. parseLiveMessage parses content again as JSON and copies sid and roomId from
 * here.
 */
public class HomeImMessageEntity extends BaseModel {

    public long sid; //消息id

    public String content; //消息内容

    public String errorCode;//报错时返回的错误码

    public String message;//内容

    public String group;

    public String avatar;//头像

    public String nickname;//昵称

    public int status;// 状态

    public String dealStatusName;// 处理结果名称

    public int dealStatus; //处理结果

    public String id;//索引Id

    public long uid;

    public long roomId;//房间Id
}
