package com.talreren.statistics.util;

import android.text.TextUtils;

import com.talreren.statistics.bean.ReportBean;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportJsonFormatter {

    public static String toJson(ReportBean bean) {
        return buildJson(bean).toString();
    }

    private static JSONObject buildJson(ReportBean bean) {
        JSONObject dataJson = new JSONObject();

        StringBuilder content = new StringBuilder(bean.buildHeader());
        // 依次拼接 data1~data20
        for (int i = 1; i <= 20; i++) {
            content.append(getFieldValue(bean, "data" + i));
        }

        try {
            dataJson.put("headers", buildHeaders(bean));
            dataJson.put("body", trimTrailingSeparators(content.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataJson;
    }

    /**
     * 删除末尾的连续分割字符
     *
     * @param content 要去除末尾连续分隔符的字符串
     * @return 去除了末尾连续分隔符的字符串
     */
    private static String trimTrailingSeparators(String content) {
        if (!TextUtils.isEmpty(content)) {
            int separatorIndex = content.lastIndexOf("\u0001");
            while (separatorIndex > 0 && separatorIndex == content.length() - 1) {
                content = content.substring(0, separatorIndex);
                separatorIndex = content.lastIndexOf("\u0001");
            }
        }
        return content;
    }

    /**
     * 将实体集合转换为JSON数组字符串
     *
     * @return JSON数组字符串
     */
    public static String toJsonArray(List<ReportBean> beans) {

        JSONArray array = new JSONArray();
        if (beans != null) {
            for (ReportBean bean : beans) {
                JSONObject o = buildJson(bean);
                array.put(o);
            }
        }
        return array.toString();
    }

    private static JSONObject buildHeaders(ReportBean bean) {
        JSONObject header = new JSONObject();
        try {
            header.put("iid", bean.getIid());
            header.put("biz", bean.getBiz());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header;
    }

    private static String getFieldValue(ReportBean bean, String fieldName) {
        try {

            Field field = bean.getClass().getDeclaredField(fieldName);
            if (field != null) {
                field.setAccessible(true);
                String value = (String) field.get(bean);
                if (!TextUtils.isEmpty(value)) {
                    return value + "\u0001";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "\u0001";
    }

}
