package com.za.consultation.framework.network;

import com.talreren.framework.request.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The server's wrapper as the ZANetwork callers name it.
 */
public class ZAResponse<T> extends ApiResponse<T> {

    public static class Data implements Serializable {
        public String msg;
    }

    public static class ListData<T> extends Data {
        public boolean hasNext;
        public ArrayList<T> list;
    }
}
