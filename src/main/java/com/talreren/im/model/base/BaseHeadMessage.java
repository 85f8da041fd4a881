/*
 * Base IM message that holds only a MessageBaseHead and no body. Its getters return null, 0 or
 * false when the head is null, and isValid requires a head with a non-null id. Parceling writes
 * just the head, and CREATOR turns any failure while reading into a null result rather than an
 * exception.
 */
package com.talreren.im.model.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述　: 所有IM消息的基类
 */
public class BaseHeadMessage implements IMessage {
	protected MessageBaseHead head;

    public BaseHeadMessage(MessageBaseHead head) {
        this.head = head;
    }

	@Override
	public MessageBaseHead getHead() {
		return head;
	}

	protected BaseHeadMessage(Parcel in) {
		// This must mirror writeToParcel, which writes only the head.
		head = in.readParcelable(BaseHeadMessage.class.getClassLoader());
	}

	public BaseHeadMessage() {

	}

	@Override
	public Object getBody() {
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(head, flags);
	}

	public static final Parcelable.Creator<BaseHeadMessage> CREATOR = new Parcelable.Creator<BaseHeadMessage>() {
		@Override
		public BaseHeadMessage createFromParcel(Parcel in) {
			try {
				return new BaseHeadMessage(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public BaseHeadMessage[] newArray(int size) {
			return new BaseHeadMessage[size];
		}
	};

	public String getId() {
		return head == null ? null : head.id;
	}

	public long getTimestamp() {
		return head == null ? 0 : head.millTimestamp;
	}

	public boolean getNeedAck() {
		return head != null && head.needAck;
	}

	// 验证本地实体的正确性
	public boolean isValid() {
		return head != null && head.id != null;
	}
}
