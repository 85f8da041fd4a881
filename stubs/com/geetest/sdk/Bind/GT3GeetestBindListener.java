// Stand-in for Geetest GT3's (old bind API) flow listener.
package com.geetest.sdk.Bind;

import org.json.JSONObject;

import java.util.Map;

public interface GT3GeetestBindListener {

    void gt3CloseDialog(int num);

    void gt3DialogReady();

    void gt3FirstResult(JSONObject jsonObject);

    void gt3GetDialogResult(String result);

    void gt3GetDialogResult(boolean status, String result);

    Map<String, String> gt3SecondResult();

    void gt3DialogSuccessResult(String result);

    void gt3GeetestStatisticsJson(JSONObject jsonObject);

    void gt3DialogOnError(String error);

    Map<String, String> gt3CaptchaApi1();

    boolean gt3SetIsCustom();
}
