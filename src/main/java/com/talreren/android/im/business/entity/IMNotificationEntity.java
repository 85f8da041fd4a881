/*
 * Extends the base message body with group, id and timestamp, and offers two ways to parse the
 * inherited content string into a typed object. Parceling writes the base fields first, then these
 * three, and reads them back in the same order.
 */
package com.talreren.android.im.business.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.talreren.im.model.base.MessageBaseBody;
import com.talreren.im.utils.JsonUtils;

import java.lang.reflect.Type;

public class IMNotificationEntity extends MessageBaseBody {

	public String group;

	public String id;

	/** 消息发送时间戳  timestamp */
	public long timestamp;

	protected IMNotificationEntity(Parcel in) {
		super(in);
		group = in.readString();
		id = in.readString();
		timestamp = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay first, because the Parcel constructor calls super(in) before it reads group,
		// id and timestamp.
		super.writeToParcel(dest, flags);
		dest.writeString(group);
		dest.writeString(id);
		dest.writeLong(timestamp);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 将 content 解析为指定类型的对象
	 *
	 * @param classOfT 返回对应的类型
	 * @param <T>        返回指定的类型
	 */
	public <T> T getContentEntity(Class<T> classOfT) {
		return JsonUtils.fromJson(content, classOfT);
	}

	/**
	 * 将 content 解析为指定类型的对象
	 *
	 * @param type 返回对应的类型
	 * @param <T>  返回指定的类型
	 *
	 * @return 解析失败时为 null
	 */
	public <T> T getContentEntity(Type type) {
		// Unlike the Class overload, this one catches any exception and returns null. A generic
		// target, for example new TypeToken<List<X>>(){}.getType(), therefore gives null on
		// malformed content instead of throwing. Gson also returns null when content itself is
		// null.
		try {
			Gson gson = new Gson();
			return gson.fromJson(content, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static final Parcelable.Creator<IMNotificationEntity> CREATOR = new Parcelable.Creator<IMNotificationEntity>() {
		@Override
		public IMNotificationEntity createFromParcel(Parcel in) {
			return new IMNotificationEntity(in);
		}

		@Override
		public IMNotificationEntity[] newArray(int size) {
			return new IMNotificationEntity[size];
		}
	};
}
