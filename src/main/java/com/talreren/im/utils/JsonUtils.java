/*
 * Converts objects to and from JSON with Gson, building a fresh Gson on every call. Each filtered
 * serializer installs an exclusion strategy that drops fields by name, so body, token and sign, or
 * secretKey never reach the output. Parsing helpers print the stack trace, swallow the exception
 * and return null. The exception is extractBody, which lets malformed JSON throw.
 */
package com.talreren.im.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talreren.im.api.model.ClientInfo;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.ServerAddress;
import com.talreren.im.protocol.envelope.ParcelablePacket;

import java.lang.reflect.Type;

public class JsonUtils {
    private static final String TAG = "c";

    /**
     * Returns null for null input instead of the literal text null that Gson would produce.
     */
    public static String toJson(Object obj) {
        if (null == obj) {
            return null;
        }
        return new Gson().toJson(obj);
    }

    /**
     * Any parse error or type mismatch is printed and turned into a null result; Gson also returns
     * null for a null or empty string.
     */
    public static <T> T fromJson(String totalJson, Type type) {
        T out = null;
        try {
            out = new Gson().fromJson(totalJson, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }


    public static String toJsonWithoutBody(ParcelablePacket imPacket) {
        String json = null;
        try {
            GsonBuilder builder = new GsonBuilder();
            // The strategy matches by field name only, so a field called body is dropped in nested
            // objects as well as at the top level.
            builder.setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                    if (fieldAttributes.getName().equals("body")) {
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> aClass) {
                    return false;
                }
            });
            Gson gson = builder.create();
            json = gson.toJson(imPacket);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String toJsonWithoutTokenAndSign(ClientInfo clientInfo) {
        String json = null;
        try {
            GsonBuilder builder = new GsonBuilder();
            // Both token and sign are dropped wherever a field with either name appears, nested
            // objects included.
            builder.setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                    if (fieldAttributes.getName().equals("token") || fieldAttributes.getName().equals("sign")) {
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> aClass) {
                    return false;
                }
            });
            Gson gson = builder.create();
            json = gson.toJson(clientInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String toJsonWithoutSecretKey(ServerAddress address) {
        String json = null;
        try {
            GsonBuilder builder = new GsonBuilder();
            // Drops every field named secretKey, at any nesting depth.
            builder.setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                    if (fieldAttributes.getName().equals("secretKey")) {
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> aClass) {
                    return false;
                }
            });
            Gson gson = builder.create();
            json = gson.toJson(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ImPacket parseResponse(String totalJson) {
        ImPacket packet = null;
        try {
            Gson gson = new Gson();
            packet = gson.fromJson(totalJson, ImPacket.class);
            // Keeps the raw text on the packet alongside the parsed fields. When Gson returns null
            // for null or empty input, this line throws and the catch returns null.
            packet.totalJson = totalJson;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * 提取json报文中 body节点数据，如果body节点不存在，则返回null
     */
    public static String extractBody(String totalJson) {
        if (totalJson == null)
            return null;
        String body = null;
        // Malformed text makes parse throw, and nothing here catches it. A non-object root such as
        // an array yields null.
        JsonElement element = new JsonParser().parse(totalJson);
        if (element != null) {
            if (element.isJsonObject()) {
                JsonObject obj = element.getAsJsonObject();
                if (obj != null) {
                    JsonElement bodyElement = obj.get("body");
                    if (bodyElement != null) {
                        // toString re-serializes the node, so {"body":{"a":1}} gives {"a":1}. A
                        // string body keeps its quotes, as "x". An explicit JSON null gives the
                        // text null rather than Java null.
                        body = bodyElement.toString();
                    }
                }
            }
        }
        return body;
    }



}
