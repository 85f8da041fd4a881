package com.talreren.im.protocol.message;

import android.os.Parcelable;

/** IM message. */
public interface Message2 extends Parcelable {
}
