package com.za.consultation.statistics.helper;

import android.text.TextUtils;

import com.za.consultation.statistics.bean.ReporterBean;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportBeanParser {

    private static final String HEADER = "headers";
    private static final String BODY = "body";
    private static final String HEADER_IID = "iid";
    private static final String HEADER_BIZ = "biz";

    private static final int START_NUM = 1;
    private static final int END_NUM = 20;

    // separator between body fields
    private static final String SPLIT_CHAR = "\u0001";

    public static String toJson(ReporterBean bean){
        return getBeanJson(bean).toString();
    }

    public static String toParseSingleJson(ReporterBean bean){
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(getBeanJson(bean));
        return jsonArray.toString();
    }

    private static JSONObject getBeanJson(ReporterBean bean) {
        JSONObject json = new JSONObject();
        StringBuilder body =new StringBuilder(bean.getCommonValue());
        for (int i = START_NUM; i <= END_NUM; i++) {
            body.append(getValue(bean,"data"+i));
        }
        try {
            json.put(HEADER, getHeader(bean));
            json.put(BODY, deleteEndSplitChar(body.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static String deleteEndSplitChar(String body) {
        if(!TextUtils.isEmpty(body)){
            int end = body.lastIndexOf(SPLIT_CHAR);
            while (end > 0 && end == (body.length() - SPLIT_CHAR.length())){
                body = body.substring(0,end);
                end = body.lastIndexOf(SPLIT_CHAR);
            }
        }
        return body;
    }

    public static String toListJson(List<ReporterBean> beans){
        JSONArray array = new JSONArray();
        if (beans != null) {
            Iterator<ReporterBean> iterator = beans.iterator();
            while (iterator.hasNext()){
                ReporterBean bean = iterator.next();
                array.put(getBeanJson(bean));
            }
        }
        return array.toString();
    }

    private static JSONObject getHeader(ReporterBean bean) {
        JSONObject json = new JSONObject();
        try {
            json.put(HEADER_IID, bean.getIid());
            json.put(HEADER_BIZ, bean.getBiz());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static String getValue(ReporterBean bean,String name){
        try {
            Field field = bean.getClass().getDeclaredField(name);
            if(field!=null){
                field.setAccessible(true);
                String value = (String) field.get(bean);
                if(!TextUtils.isEmpty(value)){
                    return value + SPLIT_CHAR;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SPLIT_CHAR;
    }
}
