/*
 * Holds one HTTP exchange as a request log and a response log, filled by separate calls before and
 * after the network call, and rendered to JSON by toString.
 */
package com.talreren.network.header;

import com.google.gson.Gson;

import java.io.Serializable;

import okhttp3.Connection;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每次Http请求记录的所有内容
 */
public class HttpLogEntry implements Serializable {

    public RequestLog request;
    public ResponseLog response;

    public void recordRequest(Request requestToRecord, Connection connection){
        this.request = new RequestLog(requestToRecord, connection);
    }

    public void recordResponse(Response responseToRecord){
        this.response = new ResponseLog(responseToRecord);
    }

    @Override
    public String toString() {
        // Gson serializes the public request and response fields, including the nested logs; a
        // serialization failure is printed and null is returned.
        try {
            return new Gson().toJson(this);
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return null;
    }
}
