package com.talreren.android.im.business.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UserInfoDBEntity implements Parcelable {
    @Id
    public Long uid;               //发送者的用户ID
    public String avatar;          //发送者的头像
    public String nickname;        //发送者的用户名

    public UserInfoDBEntity(long uid, String avatar, String nickname) {
        this.uid = uid;
        this.avatar = avatar;
        this.nickname = nickname;
    }

    protected UserInfoDBEntity(Parcel in) {
        this.avatar = in.readString();
        this.nickname = in.readString();
        if (in.readByte() == 0) {
            this.uid = null;
        } else {
            this.uid = in.readLong();
        }
    }

    public static final Creator<UserInfoDBEntity> CREATOR = new Creator<UserInfoDBEntity>() {
        @Override
        public UserInfoDBEntity createFromParcel(Parcel in) {
            return new UserInfoDBEntity(in);
        }

        @Override
        public UserInfoDBEntity[] newArray(int size) {
            return new UserInfoDBEntity[size];
        }
    };

    @Generated(hash = 829116893)
    public UserInfoDBEntity(Long uid, String avatar, String nickname) {
        this.uid = uid;
        this.avatar = avatar;
        this.nickname = nickname;
    }

    @Generated(hash = 1286139194)
    public UserInfoDBEntity() {
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        if (this.uid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.uid);
        }
    }

    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject) {
            return true;
        }
        if(otherObject != null && otherObject instanceof UserInfoDBEntity && uid!= null) {
            UserInfoDBEntity other = (UserInfoDBEntity) otherObject;
            return uid.equals(other.uid) && TextUtils.equals(avatar, other.avatar) && TextUtils.equals(nickname, other.nickname);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = uid != null ? uid.hashCode() : 0;
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        return result;
    }
}
