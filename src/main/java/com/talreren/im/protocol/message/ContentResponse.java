/*
 * Adds the Parcelable creator for this subtype, so unmarshalling yields a ContentResponse rather
 * than a base Response. Fields come back in the order code, then content, through the Response
 * parcel constructor.
 */
package com.talreren.im.protocol.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Body of a server reply (message type 6) or notification: code and the content text.
 */
public class ContentResponse extends Response {

    public ContentResponse(int code, String content) {
        super(code, content);
    }

    protected ContentResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ContentResponse> CREATOR = new Parcelable.Creator<ContentResponse>() {
        @Override
        public ContentResponse createFromParcel(Parcel in) {
            return new ContentResponse(in);
        }

        @Override
        public ContentResponse[] newArray(int size) {
            // Returns an array of the requested size whose entries are all null.
            return new ContentResponse[size];
        }
    };
}
