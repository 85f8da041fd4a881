/*
 * Keeps a process-wide white-list configuration in static fields, read from a remote JSON file
 * and, as a fallback, from a JSON asset bundled with the app. getServerWhiteList downloads and
 * parses the remote copy and falls back to the asset on a network or parse error. getUrlByKey
 * loads the asset lazily if nothing is cached yet, then maps a UrlKey.Key to one URL. If the
 * cached entry is empty it reloads the asset and reads the bundled value instead. The asset load
 * overwrites whiteListEntity as well, so a fallback replaces the server copy for every later
 * lookup.
 */
package com.za.consultation.framework.whitelist;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.za.consultation.ZAApplication;
import com.talreren.base.frame.view.IBaseView;
import com.talreren.network.Callback;
import com.talreren.network.ZANetwork;
import com.talreren.network.fileLoad.service.FileLoadService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

/**
 * 功能:管理白名单
 */
public class WhiteListManager {
    /**
     * The same address is given as the base for the download service and as the download path.
     */
    private static final String WHITE_LIST_URL = "https://config.example/m/client/config/emotion.json";

    /**
     * Current configuration, set by the server fetch or by the asset load; null until one of them
     * succeeds.
     */
    public static WhiteListEntity whiteListEntity;
    /**
     * Set only by the asset load, so it always holds the bundled configuration once that load has
     * parsed.
     */
    public static WhiteListEntity whiteListEntityLocal;

    /**
     * 获取服务器上的白名单数据
     */
    public static void getServerWhiteList(WeakReference<IBaseView> view) {
        // view and its referent must be non-null, because the lifecycle provider is read from it
        // immediately.
        ZANetwork.with(view.get().getLifecycleProvider())
                .api(ZANetwork.getOtherDomainService(FileLoadService.class, WHITE_LIST_URL)
                        .download(WHITE_LIST_URL)
                )
                .callback(new Callback<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody t) {
                        try {
                            // t.string() reads the whole body; a read or parse failure drops to
                            // the bundled asset.
                            whiteListEntity = new Gson().fromJson(t.string(), WhiteListEntity.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            setWhiteListDataFromLocal();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // super.onError runs the network callback's own error handling first, then
                        // the asset is used.
                        setWhiteListDataFromLocal();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }

    /**
     * Reads the bundled asset line by line as UTF-8 and parses it into both static fields; an I/O
     * or parse error leaves both fields as they were.
     */
    public static void setWhiteListDataFromLocal() {
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(ZAApplication.getContext().getAssets().open("common.json"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder builder = new StringBuilder();
            String line = "";
            // readLine drops line breaks, so the lines are joined with no separators, which JSON
            // tolerates.
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            bufReader.close();
            inputReader.close();
            // A parse failure is caught separately so the stream is still closed normally and the
            // old values stay.
            try {
                whiteListEntity = new Gson().fromJson(builder.toString(), WhiteListEntity.class);
                whiteListEntityLocal = whiteListEntity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the reader when an exception skipped the close calls above.
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据key 获取url
     */
    public static String getUrlByKey(com.za.consultation.framework.whitelist.UrlKey.Key key) {
        // The result stays the empty string when no configuration or url_key is available.
        String url = "";
        if (whiteListEntity == null) {
            setWhiteListDataFromLocal();
        }
        if (whiteListEntity != null && whiteListEntity.url_key != null) {
            url = getUrl(key, whiteListEntity);
            // TextUtils.isEmpty treats null as empty, so a missing field also triggers the
            // fallback. For example, if the server copy has an empty privacy URL, the asset is
            // reloaded and its privacy value is returned; that value may be null if the asset
            // lacks it too.
            if (TextUtils.isEmpty(url)) {
                setWhiteListDataFromLocal();
                if (whiteListEntityLocal != null && whiteListEntityLocal.url_key != null) {
                    url = getUrl(key, whiteListEntityLocal);
                }
            }
        }
        return url;
    }

    /**
     * Reads the url_key field that matches key; a key with no case here gives the empty string.
     */
    private static String getUrl(com.za.consultation.framework.whitelist.UrlKey.Key key, WhiteListEntity whiteListEntity) {
        String url = "";
        switch (key) {
            case GENDER:
                url = whiteListEntity.url_key.single_gender;
                break;
            case PERPLEX:
                url = whiteListEntity.url_key.single_perplex;
                break;
            case BIRTHDAY:
                url = whiteListEntity.url_key.single_birthday;
                break;
            case EDUCATION:
                url = whiteListEntity.url_key.single_education;
                break;
            case SALARY:
                url = whiteListEntity.url_key.single_salary;
                break;
            case TIME:
                url = whiteListEntity.url_key.single_time;
                break;
            case REGISTER:
                url = whiteListEntity.url_key.register;
                break;
            case BOOK:
                url = whiteListEntity.url_key.book;
                break;
            case PRIVACY:
                url = whiteListEntity.url_key.privacy;
                break;
            case SERVICE:
                url = whiteListEntity.url_key.service;
                break;
        }
        return url;
    }


}
