/*
 * Builds and caches Retrofit instances for API calls, one per scheme and timeout class, plus two
 * download instances, and lets the API ones fail over to a spare host. The four API clients share
 * one CookieStore through a CookieJar. switchToSpareHost pings the configured hosts and rebuilds
 * the four API instances against the first one that answers. It then starts a timer that keeps
 * pinging the base host until it answers, and rebuilds them against it again. Reachability is
 * decided by running the system ping command with a bounded wait.
 */
package com.talreren.network.cookie;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talreren.network.NetworkManager;
import com.talreren.network.adapter.DoubleTypeAdapter;
import com.talreren.network.adapter.FloatTypeAdapter;
import com.talreren.network.adapter.IntegerTypeAdapter;
import com.talreren.network.adapter.LongTypeAdapter;
import com.talreren.network.config.NetworkConfig;
import com.talreren.network.dns.DnsResolver;
import com.talreren.network.ssl.SslSocketFactoryProvider;
import com.talreren.network.fileLoad.cache.CacheInterceptor;
import com.talreren.network.header.LogInterceptor;
import com.talreren.network.interceptor.CommonHeaderInterceptor;
import com.talreren.network.interceptor.LoggingInterceptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private static final String TAG = "c";
    /**
     * Evaluated at class load, so NetworkManager must be set up before this class is first
     * touched. The host comes from getBaseHost().
     */
    private static final String baseHost = NetworkManager.getConfig().getBaseHost();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile RetrofitManager instance;
    private Retrofit httpsRetrofit;
    private Retrofit httpsRetrofitLong;
    private Retrofit httpRetrofit;
    private Retrofit httpRetrofitLong;
    private Retrofit downloadRetrofit;
    private Retrofit httpsDownloadRetrofit;
    /**
     * True from the first switch until the recovery timer finds the base host again. It is read
     * and written only while holding this.
     */
    private boolean hostSwitched = false;
    /**
     * One store for every API client, so cookies received on one client are sent by the others.
     */
    private CookieStore cookieStore = new CookieStore();

    private RetrofitManager() {

    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }

        return instance;
    }

    /**
     * The lazy getters lock this, the same monitor as useHost, so an instance is built once and
     * never during a host switch.
     */
    private synchronized Retrofit getHttpRetrofit() {
        if (httpRetrofit == null) {
            httpRetrofit = buildRetrofit(false, baseHost, false);
        }
        return httpRetrofit;
    }

    private synchronized Retrofit getHttpsRetrofit() {
        if (httpsRetrofit == null) {
            httpsRetrofit = buildRetrofit(true, baseHost, false);
        }
        return httpsRetrofit;
    }

    private synchronized Retrofit getHttpRetrofitLong() {
        if (httpRetrofitLong == null) {
            httpRetrofitLong = buildRetrofit(false, baseHost, true);
        }
        return httpRetrofitLong;
    }

    private synchronized Retrofit getHttpsRetrofitLong() {
        if (httpsRetrofitLong == null) {
            httpsRetrofitLong = buildRetrofit(true, baseHost, true);
        }
        return httpsRetrofitLong;
    }

    /**
     * Each call builds a separate OkHttpClient, so the instances made here share no connection
     * pool.
     */
    private Retrofit buildRetrofit(boolean isHttps, String addr, boolean isLong) {

        return new Retrofit.Builder()
                .baseUrl(buildBaseUrl(addr, isHttps))
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(buildClient(isHttps, isLong))
                .build();
    }

    /**
     * Lenient parsing accepts slightly malformed JSON, and nulls are written out. Each number
     * adapter is registered for both the boxed and the primitive class, because Gson looks those
     * up as separate types.
     */
    private Gson createGson() {
        return new GsonBuilder()
                .setLenient()
                .serializeNulls()
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Float.class, new FloatTypeAdapter())
                .registerTypeAdapter(float.class, new FloatTypeAdapter())
                .registerTypeAdapter(Long.class, new LongTypeAdapter())
                .registerTypeAdapter(long.class, new LongTypeAdapter())
                .create();
    }

    /**
     * All three timeouts get the same value: getReadTimeout for long clients and getConnectTimeout
     * otherwise. Example: with a connect timeout of 10000 and a read timeout of 60000, a long
     * client allows 60 s for connecting, reading and writing alike.
     */
    public OkHttpClient buildClient(boolean isHttps, boolean isLong) {
        NetworkConfig networkConfig = NetworkManager.getConfig();
        int timeout = isLong ? networkConfig.getReadTimeout() : networkConfig.getConnectTimeout();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dns(new DnsResolver())
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS);

        // Application interceptors run in the order added: the three fixed ones, then those from
        // getInterceptors, then the body logger below. The logger therefore sees the request after
        // all of them have changed it.
        builder.addInterceptor(new CommonHeaderInterceptor());
        builder.addInterceptor(new LoggingInterceptor());
        builder.addInterceptor(new LogInterceptor());
        List<Interceptor> interceptors;

        // Entries from getInterceptors are added as application interceptors, and those
        // from getNetworkInterceptors further down as network interceptors.
        interceptors = networkConfig.getInterceptors();
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        interceptors = networkConfig.getNetworkInterceptors();
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }

        // The custom socket factory is applied only to https clients when isGzipEnabled() is
        // false. A null factory leaves OkHttp's default in place.
        if (!networkConfig.isGzipEnabled() && isHttps) {
            SSLSocketFactory sslSocketFactory = SslSocketFactoryProvider.getSocketFactory();
            if (sslSocketFactory != null) {
                builder.sslSocketFactory(sslSocketFactory);
            }
        }

        // 网络日志
        if (networkConfig.isDnsLogEnabled() && !isLong) {
            // Only short-timeout clients log bodies, and Level.BODY reads whole request and
            // response bodies into the log.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
        }

        // Every cookie set by a response is merged into the shared store, and each request carries
        // what loadCookies returns for its url's domain.
        builder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.saveCookies(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return cookieStore.loadCookies(url);
            }
        });

        return builder.build();
    }

    public String getCookieValue(String key, String domain) {
        return cookieStore.getCookieValue(key, domain);
    }

    public Cookie getCookie(String key, String domain) {
        return cookieStore.getCookie(key, domain);
    }

    public void clearCookies() {
        cookieStore.clear();
    }

    public static String getDomain(HttpUrl httpUrl) {
        return CookieStore.getDomain(httpUrl);
    }

    public static String getEffectiveDomain(String domain) {
        return CookieStore.getEffectiveDomain(domain);
    }

    public static String buildBaseUrl(String addr, boolean isHttps) {
        return (isHttps ? ("https://" + addr) : ("http://" + addr)) + "/";
    }

    /**
     * Services from the short and long instances differ only in timeouts and body logging. The
     * instance is built on first use.
     */
    public <T> T create(Class<T> clz, boolean isHttps, boolean isLong) {
        if (isHttps) {
            if (isLong) {
                return getHttpsRetrofitLong().create(clz);
            } else {
                return getHttpsRetrofit().create(clz);
            }
        } else {
            if (isLong) {
                return getHttpRetrofitLong().create(clz);
            } else {
                return getHttpRetrofit().create(clz);
            }

        }
    }

    public <T> T createForHost(Class<T> clz, String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        if (host.startsWith("https://")) {
            return getHttpsRetrofit().create(clz);
        }
        return getHttpRetrofit().create(clz);
    }

    /**
     * Not rebuilt by useHost and not given the cookie jar. It is built with a zero write timeout,
     * so buildDownloadRetrofit falls back to the configured one.
     */
    public Retrofit getDownloadRetrofit() {
        if (downloadRetrofit == null) {
            downloadRetrofit = buildDownloadRetrofit(new CacheInterceptor(), 0, false);
        }

        return downloadRetrofit;
    }

    public Retrofit getHttpsDownloadRetrofit() {
        if (httpsDownloadRetrofit == null) {
            httpsDownloadRetrofit = buildDownloadRetrofit(new CacheInterceptor(), 0, true);
        }
        return httpsDownloadRetrofit;
    }

    /**
     * Connect, read and write all use writeTimeout, or getWriteTimeout when it is zero or
     * negative. The cache interceptor, if any, runs before the configured ones. The converter is a
     * plain Gson, without the number adapters of createGson.
     */
    public static Retrofit buildDownloadRetrofit(CacheInterceptor cacheInterceptor,
                                                 long writeTimeout, boolean isHttps) {

        NetworkConfig networkConfig = NetworkManager.getConfig();

        if (writeTimeout <= 0) {
            writeTimeout = networkConfig.getWriteTimeout();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);

        if (cacheInterceptor != null) {
            builder.addInterceptor(cacheInterceptor);
        }
        List<Interceptor> interceptors = networkConfig.getInterceptors();
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        interceptors = networkConfig.getNetworkInterceptors();
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }

        if (!networkConfig.isGzipEnabled() && isHttps) {
            SSLSocketFactory sslSocketFactory = SslSocketFactoryProvider.getSocketFactory();
            if (sslSocketFactory != null) {
                builder.sslSocketFactory(sslSocketFactory);
            }
        }

        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .baseUrl(buildBaseUrl(networkConfig.getBaseHost(), true))
                .build();
    }

    /**
     * A case-sensitive prefix test, where null or empty gives false.
     */
    public static boolean isHttps(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("https://");
    }


    /**
     * 切换为备用域名
     */
    public void switchToSpareHost() {
        // Pinging happens before the lock is taken, so this call blocks the calling thread for up
        // to one retry delay per configured host.
        String spareHost = chooseSpareDomain();
        if (TextUtils.isEmpty(spareHost)) {
            return; //选不出来备用域名，就算了
        }
        synchronized (this) {
            useHost(spareHost);
            // Ensures a single recovery timer however many times the host is switched. Later
            // switches only rebuild against the newer spare.
            if (!hostSwitched) {
                hostSwitched = true;
                scheduleHostRecovery(baseHost);
            }
        }
    }

    /**
     * The first probe runs after 1000 ms, then every 300000 ms, that is five minutes. Each probe
     * blocks the timer thread on ping. Once the host answers, the flag is cleared, the timer
     * cancelled and the four instances rebuilt against it, all under the same lock as
     * switchToSpareHost.
     */
    private void scheduleHostRecovery(final String host) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean reachable = isReachable(host);
                if (NetworkManager.getConfig().isDnsLogEnabled()) {
                    Log.i("ping", host);
                }
                if (reachable) {
                    synchronized (RetrofitManager.this) {
                        hostSwitched = false;
                        timer.cancel();
                        useHost(host);
                    }
                }
            }
        }, 1000, 60 * 5 * 1000);
    }

    /**
     * Rebuilds all four API instances against host, while the download instances keep their base
     * URL. Services already created keep using the instance they came from, so only services
     * created afterwards see the new host.
     */
    private synchronized void useHost(String host) {
        if (NetworkManager.getConfig().isDnsLogEnabled()) {
            Log.i(TAG, "switch back up server:" + host);
        }
        httpsRetrofit = buildRetrofit(true, host, false);
        httpRetrofit = buildRetrofit(false, host, false);
        httpsRetrofitLong = buildRetrofit(true, host, true);
        httpRetrofitLong = buildRetrofit(false, host, true);
    }


    /**
     * Hosts are tried in array order, and the first that answers a ping wins. Returns null when
     * the list is missing or empty, or when nothing answers.
     */
    private String chooseSpareDomain() {
        String[] hosts = NetworkManager.getConfig().getHosts();
        String domain = null;

        if (hosts != null && hosts.length != 0) {
            for (String host : hosts) {
                if (isReachable(host)) {
                    domain = host;
                    break;
                }
            }
            if (!TextUtils.isEmpty(domain)) {
                if (NetworkManager.getConfig().isDnsLogEnabled()) {
                    Log.i(TAG, "execute chooseSpareDomain() and return spareDomain=" + domain);
                }
            }
            return domain;
        } else {
            return domain;
        }
    }


    /**
     * Reachable means ping exited with code 0 within getRetryDelay milliseconds. Any timeout, I/O
     * error or interruption counts as unreachable, and after an interruption the thread's
     * interrupt flag stays set.
     */
    private boolean isReachable(String host) {
        Integer retcode;

        try {
            retcode = ping(host, NetworkManager.getConfig().getRetryDelay());
            if (retcode != null && retcode == 0) {
                return true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * -c 1 sends a single probe. The process is waited on by a helper thread so this thread can
     * stop waiting after timeout milliseconds.
     */
    private Integer ping(String address, long timeout) throws IOException, InterruptedException, TimeoutException {

        String cmd = "ping -c 1 -w 100 " + address;
        Process process = Runtime.getRuntime().exec(cmd);
        PingThread pingThread = new PingThread(process);

        pingThread.start();
        try {
            pingThread.join(timeout);
            // A null exit code means waitFor had not returned within timeout, so the result is a
            // TimeoutException rather than a failure code.
            if (pingThread.exitCode == null) {
                throw new TimeoutException();
            }
            else
            {
                return pingThread.exitCode;
            }

        } catch (InterruptedException e) {
            // Restores the interrupt status cleared by join before rethrowing.
            pingThread.interrupt();
            Thread.currentThread().interrupt();
            throw e;
        } finally {
            // Runs on every path and kills a ping still in progress, which also ends the helper
            // thread's waitFor.
            process.destroy();
        }
    }

    /**
     * exitCode stays null until the process exits, which is how ping() tells a timeout from a
     * result.
     */
    class PingThread extends Thread {

        private final Process process;
        private Integer exitCode;
        private String output;

        public PingThread(Process process) {
            this.process = process;
        }

        @Override
        public void run() {
            BufferedReader br = null;

            try {
                exitCode = process.waitFor();
                if (exitCode == 0) {
                    br = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    String regex = "\\((.*?)\\)";
                    String input = sb.toString();
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(input);
                    if (matcher.find()) {
                        output = matcher.group(1);
                    }
                }
                else
                {
                    output = "";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
