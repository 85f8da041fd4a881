/*
 * Keeps the app's page URLs in two static UrlConfig holders and hands out one URL per
 * UrlKeys.UrlKeyType. The holders are filled from a JSON file downloaded from CONFIG_URL or from
 * the bundled common.json asset. loadRemoteConfig fetches and parses the remote file, and drops to
 * loadLocalConfig when the request or the parse fails. loadLocalConfig reads the asset into
 * localConfig and seeds remoteConfig only while it is still null. getUrl needs no prior call: it
 * loads the asset on demand, asks resolveUrl against remoteConfig first, then against localConfig
 * when that result is empty.
 */
package com.za.consultation.framework.agreement;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.za.consultation.ZAApplication;
import com.talreren.base.frame.view.BaseView;
import com.talreren.network.NetworkManager;
import com.talreren.network.ResponseCallback;
import com.talreren.network.fileLoad.service.FileLoadService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

/**
 * 配置加载器
 */
public class ConfigLoader {

    /**
     * Holds the asset config too, when loadLocalConfig runs before any config is held. It is
     * non-null once any config has parsed.
     */
    public static UrlConfig remoteConfig;
    /**
     * Set by each loadLocalConfig call whose parse does not throw, and read by getUrl as the
     * second source.
     */
    public static UrlConfig localConfig;
    /**
     * The timestamp is taken once when the class initializes, so every download in one process
     * sends the same v value.
     */
    private static final String CONFIG_URL = "https://config.example/m/client/config/emotion.json?v=" + System.currentTimeMillis();

    //加载网络配置
    public static void loadRemoteConfig(WeakReference<BaseView> view) {
        // The request is bound to the view's lifecycle provider, so the view behind the
        // WeakReference must still be alive here. The service is built with the full config URL
        // and downloads that same URL.
        NetworkManager.bind(view.get().getLifecycleProvider())
                .api(NetworkManager.getService(FileLoadService.class, CONFIG_URL).download(CONFIG_URL))
                .callback(new ResponseCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            // A successful parse replaces remoteConfig outright, even one seeded
                            // from the asset, so later getUrl calls prefer the downloaded values.
                            remoteConfig = new Gson().fromJson(responseBody.string(), UrlConfig.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that can't be read or parsed falls back to the asset, which
                            // fills remoteConfig only if it is still null.
                            loadLocalConfig();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any network failure loads the bundled asset config; a config already
                        // held stays.
                        super.onError(throwable);
                        loadLocalConfig();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    //加载本地配置
    public static void loadLocalConfig() {
        // Both readers start null so the finally block closes only what was opened. If the asset
        // can't be opened, the IOException is printed and neither config changes.
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStreamReader = new InputStreamReader(ZAApplication.getContext().getAssets().open("common.json"), "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder result = new StringBuilder();
            // readLine strips line endings, so the lines are joined with no separator; JSON does
            // not need whitespace between its tokens.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            try {
                // Assigns localConfig, and remoteConfig only when none is held yet, so a remote
                // config already downloaded is kept.
                localConfig = new Gson().fromJson(result.toString(), UrlConfig.class);
                if (remoteConfig == null) {
                    remoteConfig = localConfig;
                }
            } catch (Exception e) {
                // A parse failure leaves both configs as they were.
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //获取对应的地址
    public static String getUrl(UrlKeys.UrlKeyType type) {
        // With nothing held yet, the asset seeds remoteConfig so the first lookup can succeed
        // before any download.
        if (remoteConfig == null) {
            loadLocalConfig();
        }
        String url = "";
        // Example: for PRIVACY, the remote file may have url_key but no privacy value. resolveUrl
        // then returns null, TextUtils.isEmpty treats that as empty, and the asset is reread to
        // take its privacy URL.
        if (remoteConfig != null && remoteConfig.url_key != null) {
            url = resolveUrl(type, remoteConfig);
        }
        // A key that is missing or empty, or a config without url_key, falls back to the asset.
        if (TextUtils.isEmpty(url)) {
            // The asset is read from disk again on every such fallback, not just once.
            loadLocalConfig();
            if (localConfig != null && localConfig.url_key != null) {
                url = resolveUrl(type, localConfig);
            }
        }
        // Can be "" or null when no source yields a value. A null from resolveUrl is kept when
        // localConfig or its url_key is missing.
        return url;
    }

    /**
     * Maps each key type to the url_key field of the same meaning. config and its url_key must be
     * non-null, which getUrl checks before calling. A field absent from the JSON yields null.
     */
    private static String resolveUrl(UrlKeys.UrlKeyType type, UrlConfig config) {
        String url;
        switch (type) {
            case GENDER:
                url = config.url_key.single_gender;
                break;
            case PERPLEX:
                url = config.url_key.single_perplex;
                break;
            case BIRTHDAY:
                url = config.url_key.single_birthday;
                break;
            case EDUCATION:
                url = config.url_key.single_education;
                break;
            case SALARY:
                url = config.url_key.single_salary;
                break;
            case TIME:
                url = config.url_key.single_time;
                break;
            case REGISTER:
                url = config.url_key.register;
                break;
            case BOOK:
                url = config.url_key.book;
                break;
            case PRIVACY:
                url = config.url_key.privacy;
                break;
            case SERVICE:
                url = config.url_key.service;
                break;
            case COURSE_SHARE:
                url = config.url_key.course_share;
                break;
            case LIVE_SHARE:
                url = config.url_key.live_share;
                break;
            case MINA_SHARE:
                url = config.url_key.mina_share;
                break;
            case FM_SHARE:
                url = config.url_key.fm_share;
                break;
            case COMPACT:
                url = config.url_key.compact;
                break;
            case WEBVIEW_STATIC_PRELOAD:
                url = config.url_key.webview_static_preload;
                break;
            case APP_TEST_PAPER:
                url = config.url_key.app_test_paper;
                break;
            case MY_TEST:
                url = config.url_key.my_test;
                break;
            case AGREEMENT_PHONE_COUNSEL:
                url = config.url_key.agreement_phone_counsel;
                break;
            case AGREEMENT_POUR_OUT:
                url = config.url_key.agreement_pour_out;
                break;
            case AGREEMENT_SDK_ANDROID:
                url = config.url_key.agreement_sdk_android;
                break;

            case APP_ARTICLE:
                url = config.url_key.app_article;
                break;

            case APP_INTEGRAL_EXPLAIN:
                url = config.url_key.app_integral_explain;
                break;

            // A type with no case here, such as WEBVIEW_LOAD_STATIC, gets an empty string. getUrl
            // then tries the asset too and still returns empty.
            default:
                url = "";
        }
        return url;
    }

}
