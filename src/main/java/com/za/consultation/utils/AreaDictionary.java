/*
 * Loads a province, city and district area dictionary from the bundled asset
 * "data_dictionary.json", keeps the parsed JSON behind a soft reference, and serves it in two
 * ways. getDictionaryJson reads and parses the asset through parseDictionary. getDictionaryArray
 * picks a named array under the top-level "dictionary" object. The load methods turn the
 * "province" array into one, two and three-level lists of DictionaryStatus key/value pairs through
 * parseCityItems. showPicker feeds those three lists, index-aligned per province and city, to a
 * cascade picker and preselects the entry matching a key, while getAreaName maps a district key
 * back to a "province-city-district" label.
 */
package com.za.consultation.utils;

import android.content.Context;
import android.text.TextUtils;

import com.za.consultation.interactive.entity.DictionaryStatus;
import com.talreren.BaseApplication;
import com.talreren.base.util.StreamUtils;
import com.talreren.base.util.StringUtils;
import com.talreren.base.widget.picker_view.CascadePickerView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AreaDictionary {
    /**
     * Held as a soft reference so the parsed dictionary can be reclaimed under memory pressure;
     * getDictionaryJson reads the asset again whenever the reference has been cleared.
     */
    private SoftReference<JSONObject> dictionaryCache;
    /**
     * JSON field names that hold a province's city array and a city's district array.
     */
    private final String cityKey = "city";
    private final String districtKey = "district";

    public final void showPicker(Context context,
                                 int source,
                                 boolean isShowDistrict,
                                 CascadePickerView.OnThreeSelectListener<DictionaryStatus>
                                         onItemSelectListener) {
        // The three lists share index order: nativeCities.get(i) lists the cities of province i,
        // and nativeDistricts.get(i).get(j) lists the districts of city j in that province, so one
        // (i, j, k) triple addresses all three wheels.
        ArrayList<DictionaryStatus> nativeProvinces = loadProvinces();
        ArrayList<ArrayList<DictionaryStatus>> nativeCities = loadCities();
        ArrayList<ArrayList<ArrayList<DictionaryStatus>>> nativeDistricts = loadDistricts();
        // A value of -1 means no preselection at that level; the indices stay -1 when source is -1
        // or when no key matches.
        int provIndex = -1;
        int cityIndex = -1;
        int distIndex = -1;
        // Three passes search provinces, then cities, then districts, and each pass writes the
        // indices when it finds source, so a deeper match replaces the indices set by an earlier
        // pass. Example: if source is the key of the second district of the first city of the
        // third province, the result is (2, 0, 1); if source is a city key, distIndex stays -1.
        if (source != -1) {
            for (int i = 0; nativeProvinces != null && i < nativeProvinces.size(); i++) {
                if (source == nativeProvinces.get(i).getValue()) {
                    provIndex = i;
                    break;
                }
            }
            // Only the inner loop breaks on a match, so the outer loop keeps scanning and a later
            // equal key would overwrite the indices.
            for (int i = 0; nativeCities != null && i < nativeCities.size(); i++) {
                ArrayList<DictionaryStatus> cities = nativeCities.get(i);
                for (int j = 0; cities != null && j < cities.size(); j++) {
                    if (source == cities.get(j).getValue()) {
                        provIndex = i;
                        cityIndex = j;
                        break;
                    }
                }
            }
            for (int i = 0; nativeDistricts != null && i < nativeDistricts.size(); i++) {
                ArrayList<ArrayList<DictionaryStatus>> cities = nativeDistricts.get(i);
                for (int j = 0; cities != null && j < cities.size(); j++) {
                    ArrayList<DictionaryStatus> districts = cities.get(j);
                    for (int k = 0; districts != null && k < districts.size(); k++) {
                        if (source == districts.get(k).getValue()) {
                            provIndex = i;
                            cityIndex = j;
                            distIndex = k;
                            break;
                        }
                    }
                }
            }
        }
        CascadePickerView<DictionaryStatus> cascadePickerView = new CascadePickerView<>(context);
        cascadePickerView.setItems(nativeProvinces, nativeCities, nativeDistricts, true);
        cascadePickerView.setTitle("工作地");
        cascadePickerView.setShowDistrict(isShowDistrict);
        cascadePickerView.setCyclic(false, false, false);
        cascadePickerView.setCurrentItems(provIndex, cityIndex, distIndex);
        cascadePickerView.setOnThreeSelectListener(onItemSelectListener);
        cascadePickerView.show();
    }

    /**
     * Returns the joined names of the province, city and district whose district "key" equals
     * locId, for example "P-C-D". Only district keys are searched, so a province key, a city key
     * or an unknown key yields an empty string.
     */
    public final String getAreaName(int locId) {
        JSONArray jsonArray = getDictionaryArray("province");
        String provinceStr = "";
        String cityStr = "";
        String distStr = "";
        try {
            if (jsonArray != null) {
                int provinceCount = jsonArray.length();
                for (int i = 0; i < provinceCount; i++) {
                    JSONObject provinceJson = (jsonArray != null ?
                            jsonArray.getJSONObject(i) : null);
                    JSONArray citiesList = provinceJson.getJSONArray(cityKey);
                    int cityCount = citiesList.length();
                    for (int j = 0; j < cityCount; j++) {
                        // A city with no district array, or with a JSON null there, is skipped
                        // rather than failing the lookup.
                        if (citiesList.getJSONObject(j).has(districtKey) &&
                                !citiesList.getJSONObject(j).isNull(districtKey)) {
                            JSONArray districtList = citiesList.getJSONObject(j).
                                    getJSONArray(districtKey);
                            if (districtList != null && districtList.length() > 0) {
                                int distCount = districtList.length();
                                for (int k = 0; k < distCount; k++) {
                                    JSONObject districtJson = (districtList != null ?
                                            districtList.getJSONObject(k) : null);
                                    // No break follows a match, so if several districts share
                                    // locId, the last one scanned wins.
                                    if (districtJson.getInt("key") == locId) {
                                        provinceStr = jsonArray.getJSONObject(i).getString("value");
                                        cityStr = citiesList.getJSONObject(j).getString("value");
                                        distStr = districtJson.getString("value");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the scan, and any names already captured are still joined
            // below.
            e.printStackTrace();
        }
        StringBuffer areaNameBuff = new StringBuffer();
        // Each empty part is dropped together with its "-" separator, so a missing city name gives
        // "P-D".
        if (!TextUtils.isEmpty(provinceStr)) {
            areaNameBuff.append(provinceStr);
        }
        if (!TextUtils.isEmpty(cityStr)) {
            areaNameBuff.append("-").append(cityStr);
        }
        if (!TextUtils.isEmpty(distStr)) {
            areaNameBuff.append("-").append(distStr);
        }
        return areaNameBuff.toString();
    }

    /**
     * If the dictionary cannot be read, parseCityItems receives null and an empty list comes back,
     * while a malformed entry makes this method return null.
     */
    private ArrayList<DictionaryStatus> loadProvinces() {
        JSONArray jsonArray = getDictionaryArray("province");
        try {
            return parseCityItems(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one city list per province, in province order, so the outer index matches
     * loadProvinces. It returns null when the dictionary is missing, when a province lacks a
     * "city" array, or when any entry is malformed.
     */
    public final ArrayList<ArrayList<DictionaryStatus>> loadCities() {
        JSONArray jsonArray = getDictionaryArray("province");
        if (jsonArray != null) {
            try {
                ArrayList<ArrayList<DictionaryStatus>> cities = new ArrayList<>();
                int provinceCount = (jsonArray != null ? jsonArray.length() : 0);
                for (int i = 0; i < provinceCount; i++) {
                    JSONObject provinceJson = (jsonArray != null ? jsonArray.getJSONObject(i) : null);
                    JSONArray citiesList = provinceJson.getJSONArray(cityKey);
                    cities.add(parseCityItems(citiesList));
                }
                return cities;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds, for each province, one district list per city. A city without a usable district
     * array gets an empty list, so index j still lines up with the city at j in loadCities. Any
     * JSONException discards all of it and returns null.
     */
    public final ArrayList<ArrayList<ArrayList<DictionaryStatus>>> loadDistricts() {
        ArrayList<ArrayList<ArrayList<DictionaryStatus>>> districts = new ArrayList<>();
        JSONArray jsonArray = getDictionaryArray("province");
        if (jsonArray != null) {
            try {
                int provinceCount = jsonArray.length();
                for (int i = 0; i < provinceCount; i++) {
                    JSONObject provinceJson = (jsonArray != null ? jsonArray.getJSONObject(i) : null);
                    JSONArray citiesList = provinceJson.getJSONArray(cityKey);
                    ArrayList<ArrayList<DictionaryStatus>> cities = new ArrayList<>();
                    int cityCount = citiesList.length();
                    for (int j = 0; j < cityCount; j++) {
                        if (citiesList.getJSONObject(j).has(districtKey) && !citiesList.getJSONObject(j).isNull(districtKey)) {
                            JSONArray districtList = citiesList.getJSONObject(j).getJSONArray(districtKey);
                            cities.add(parseCityItems(districtList));
                        } else {
                            cities.add(new ArrayList<>());
                        }
                    }
                    districts.add(cities);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return districts;
        }
        return null;
    }

    /**
     * Returns the array stored under dictType inside the top-level "dictionary" object, or null
     * when the dictionary is unavailable or either key is absent.
     */
    public final JSONArray getDictionaryArray(String dictType) {
        JSONObject dictionary = getDictionaryJson();
        if (dictionary != null) {
            try {
                return dictionary.getJSONObject("dictionary").getJSONArray(dictType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private JSONObject getDictionaryJson() {
        // A live cached object is returned without touching the asset.
        if (dictionaryCache != null && (dictionaryCache != null ? dictionaryCache.get() : null) != null) {
            return dictionaryCache != null ? dictionaryCache.get() : null;
        }
        InputStream in = null;
        JSONObject dictionaryJson = null;
        try {
            // The asset is opened through the application context, so the caller's context plays
            // no part here.
            Context appContext = BaseApplication.getContext();
            in = appContext.getAssets().open("data_dictionary.json");
            dictionaryJson = parseDictionary(in);
            // The reference is replaced even when parsing produced null; its get() then returns
            // null, so the parse is attempted again on the next call.
            dictionaryCache = new SoftReference<>(dictionaryJson);
        } catch (Exception e) {
            // Any failure, including a missing asset, is logged and leaves the result null.
            LogUtils.logException(e.getMessage(), e);
        } finally {
            StreamUtils.close(in);
        }
        return dictionaryJson;
    }

    /**
     * Reads the whole stream as a string; an empty string, or text that is not a JSON object,
     * gives null instead of an exception.
     */
    private JSONObject parseDictionary(InputStream in) throws Exception {
        String dict = StreamUtils.readString(in);
        JSONObject dictJson = null;
        if (!StringUtils.isEmpty(dict)) {
            try {
                dictJson = new JSONObject(dict);
            } catch (JSONException e) {
                // ignore
            }
        }
        return dictJson;
    }

    /**
     * Maps each element's int "key" and string "value" to a DictionaryStatus, in array order. Null
     * or empty input gives an empty list, and an element lacking either field throws, so the
     * caller loses the whole list.
     */
    public final ArrayList<DictionaryStatus> parseCityItems(JSONArray jsonArr) throws JSONException {
        ArrayList<DictionaryStatus> cities = new ArrayList<>();
        if (jsonArr != null && jsonArr.length() > 0) {
            int cityCount = jsonArr.length();
            for (int i = 0; i < cityCount; i++) {
                JSONObject dictJson = (jsonArr != null ? jsonArr.getJSONObject(i) : null);
                int key = dictJson.getInt("key");
                String value = dictJson.getString("value");
                cities.add(new DictionaryStatus(key, value));
            }
        }
        return cities;
    }
}
