package com.za.consultation.framework.network;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The server's wrapper: success unless isError, then errorCode and errorMessage; the payload in
 * data.
 */
public class ZAResponse<T> implements Serializable {
    public boolean isError;
    public String errorCode;
    public String errorMessage;
    public T data;

    public static class Data implements Serializable {
        public String msg;
    }

    public static class ListData<T> extends Data {
        public boolean hasNext;
        public ArrayList<T> list;
    }
}
