/*
 * Gson-mapped envelope for server replies: an error flag, a code, a message and a typed data
 * payload, plus nested base and paged payload shapes.
 */
package com.talreren.framework.request;

import com.talreren.network.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ApiResponse<T> extends BaseModel {
    public String errorCode;
    public String errorMessage;
    public boolean isError;
    public T data;


    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    public static class BaseResponse implements Serializable {
        public String msg;
    }

    public static class PageResponse<T> extends BaseResponse {
        public boolean hasNext;
        public ArrayList<T> list;
    }
}
