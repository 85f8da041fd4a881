package com.talreren.im.protocol.message;

import android.os.Parcelable;

/** IM message. */
public interface Message extends Parcelable {
}
