/*
 * Keeps OkHttp cookies grouped by registrable domain in memory, persists the whole map as JSON in
 * the default SharedPreferences, and forwards each merged list to an optional cookie delegate on
 * NetworkConfig. Responses go through saveCookies, which merges the new cookies with the stored
 * ones of that domain, saves them, then hands the result to the delegate. Requests go through
 * loadCookies, which asks the delegate first and falls back to memory and then to a restore from
 * preferences.
 */
package com.talreren.network.cookie;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.talreren.network.NetworkManager;
import com.talreren.network.config.NetworkConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.internal.Util;
import okhttp3.internal.publicsuffix.PublicSuffixDatabase;

final class CookieStore {

    /**
     * Replaced as a whole by restoreIfEmpty, which is why the reference is volatile.
     */
    private volatile ConcurrentHashMap<String, ArrayList<Cookie>> cookies = new ConcurrentHashMap<String, ArrayList<Cookie>>();
    /**
     * When true, restoreIfEmpty skips reading preferences. It is set by clear and by a restore
     * that finds nothing, and reset by each successful save.
     */
    private volatile boolean dirty = false;

    CookieStore() {
    }

    private void save() {
        try {
            SerializableCookieStore store = new SerializableCookieStore(cookies);
            String json = store.toJson();
            PreferenceManager.getDefaultSharedPreferences(NetworkManager.getContext()).edit().putString("$jL3TC5hUSmn9NaawD6AbT*JfLkFVXG@", json).apply();
            dirty = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives null for a missing, unparsable or mistyped value. A null from fromJson also sets
     * dirty, so later lookups stop rereading preferences.
     */
    private ConcurrentHashMap<String, ArrayList<Cookie>> restore() {
        try {
            String json = PreferenceManager.getDefaultSharedPreferences(NetworkManager.getContext()).getString("$jL3TC5hUSmn9NaawD6AbT*JfLkFVXG@", null);
            ConcurrentHashMap<String, ArrayList<Cookie>> restored = SerializableCookieStore.fromJson(json);
            if (restored == null) {
                dirty = true;
            }

            return restored;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empties memory and overwrites the stored JSON. The delegate in NetworkConfig is not told.
     */
    void clear() {
        cookies.clear();
        try {
            PreferenceManager.getDefaultSharedPreferences(NetworkManager.getContext()).edit().putString("$jL3TC5hUSmn9NaawD6AbT*JfLkFVXG@", "").apply();
            dirty = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * New cookies come first, followed by the stored ones whose name none of them shares. Example:
     * stored [a=1, b=2] and incoming [b=3, c=empty]: b=2 is removed, giving [b=3, c=empty, a=1],
     * then c is dropped, leaving [b=3, a=1] stored and returned. Names are matched exactly; cookie
     * domain and path are not compared.
     */
    synchronized List<Cookie> mergeCookies(String domain, List<Cookie> cookies) {
        ArrayList<Cookie> updatedCookies = new ArrayList<Cookie>(cookies);
        List<Cookie> domainCookies = this.cookies.get(domain);
        List<Cookie> removeList;

        if (domainCookies != null) {
            removeList = new ArrayList<Cookie>();
            for (Cookie cook : domainCookies) {
                for (Cookie cookie : cookies) {
                    if (cookie.name() != null
                            && cook.name() != null
                            && cookie.name().equals(cook.name())) {
                        removeList.add(cook);
                        break;
                    }
                }
            }
            // Works on a copy, so the list already held in the map is left untouched.
            ArrayList<Cookie> keptCookies = new ArrayList<Cookie>(domainCookies);
            if (!removeList.isEmpty())
                keptCookies.removeAll(removeList);
            // Appending after the copy of the incoming list keeps the new cookies at indexes 0 to
            // cookies.size() - 1, which the loop below relies on.
            updatedCookies.addAll(keptCookies);
        }

        // drop newly received cookies whose value is empty
        for (int i = cookies.size() - 1; i >= 0; i--) {
            // Counting down keeps the lower indexes valid after a removal. A stored cookie with
            // the same name was already dropped above, so an incoming empty value removes that
            // name from the domain altogether.
            Cookie cookie = updatedCookies.get(i);
            String value = cookie.value();
            if (value == null || value.isEmpty()) {
                updatedCookies.remove(cookie);
            }
        }

        this.cookies.put(domain, updatedCookies);
        save();

        return updatedCookies;

    }

    synchronized void saveCookies(HttpUrl httpUrl, List<Cookie> cookies) {
        if (cookies == null || httpUrl == null) return;
        String domain = getDomain(httpUrl);
        List<Cookie> updatedCookies = mergeCookies(domain, cookies);
        saveToDelegate(httpUrl, updatedCookies);
    }

    /**
     * Lookup order is the delegate, then the in-memory list for the url's domain, then a lazy
     * restore from preferences. It never returns null, and any exception yields a new empty list.
     */
    List<Cookie> loadCookies(HttpUrl httpUrl) {
        try {
            if (httpUrl != null) {

                List<Cookie> result = loadFromDelegate(httpUrl);
                if (result == null || result.size() == 0) {
                    result = cookies.get(getDomain(httpUrl));
                }
                if ((result == null || result.size() == 0)) {
                    restoreIfEmpty();
                    if (!cookies.isEmpty()) {
                        result = cookies.get(getDomain(httpUrl));
                    }
                }

                if (result == null) {
                    result = new ArrayList<Cookie>();
                }

                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<Cookie>();
    }

    private void saveToDelegate(HttpUrl httpUrl, List<Cookie> updatedCookies) {
        NetworkConfig config = NetworkManager.getConfig();
        if (config != null) {
            config.saveCookies(updatedCookies, httpUrl);
        }
    }

    private List<Cookie> loadFromDelegate(HttpUrl httpUrl) {
        NetworkConfig config = NetworkManager.getConfig();
        if (config != null) {
            return config.loadCookies(httpUrl);
        }
        return null;
    }

    String getCookieValue(String key, String domain) {
        try {
            if (key != null && domain != null) {
                Cookie cookie = getCookie(key, domain);
                if (cookie != null) {
                    return cookie.value();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * domain must be a map key as produced by getDomain, not a raw host. The first cookie with a
     * matching name wins, and the call may trigger the lazy restore.
     */
    Cookie getCookie(String key, String domain) {
        try {
            if (key != null && domain != null) {

                restoreIfEmpty();

                List<Cookie> cookies = this.cookies.get(domain);
                if (cookies != null && !cookies.isEmpty()) {
                    for (Cookie cookie : cookies) {
                        if (key.equals(cookie.name())) {
                            return cookie;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static String getDomain(HttpUrl httpUrl) {
        String domain = httpUrl != null ? httpUrl.topPrivateDomain() : null;
        if (domain == null) {
            domain = httpUrl != null ? httpUrl.host() : null;
        }
        if (domain == null) {
            domain = "";
        }
        return domain;
    }

    /**
     * IP literals skip the public suffix lookup and are returned unchanged, as are names with no
     * registrable part. A null input gives an empty string.
     */
    static String getEffectiveDomain(String domain) {
        String effectiveDomain = null;
        if (domain != null) {
            if (!Util.verifyAsIpAddress(domain)) {
                effectiveDomain = PublicSuffixDatabase.get().getEffectiveTldPlusOne(domain);
            }
            if (effectiveDomain == null) {
                effectiveDomain = domain;
            }
        }
        if (effectiveDomain == null) {
            effectiveDomain = "";
        }
        return effectiveDomain;
    }

    private synchronized void restoreIfEmpty() {
        if (cookies.isEmpty() && !dirty) {
            ConcurrentHashMap<String, ArrayList<Cookie>> stored = restore();
            if (stored != null) {
                cookies = stored;
            }
        }
    }

    private static class SerializableCookieStore implements Serializable {

        ConcurrentHashMap<String, ArrayList<Cookie>> cookieStore;

        private SerializableCookieStore(ConcurrentHashMap<String, ArrayList<Cookie>> cookieStore) {
            this.cookieStore = cookieStore;
        }

        private String toJson() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

        private static ConcurrentHashMap<String, ArrayList<Cookie>> fromJson(String json) {
            if (json == null) {
                return null;
            }
            try {
                Gson gson = new Gson();
                SerializableCookieStore result = gson.fromJson(json, SerializableCookieStore.class);

                ConcurrentHashMap<String, ArrayList<Cookie>> cookies = result.cookieStore;
                // Any element that is not a Cookie rejects the whole map, so restoring yields
                // nothing rather than a partly valid store.
                if (cookies != null && !cookies.isEmpty()) {
                    for (ArrayList<Cookie> list : cookies.values()) {
                        if (list != null && !list.isEmpty()) {
                            for (Object object : list) {
                                if (!(object instanceof Cookie)) {
                                    return null;
                                }
                            }
                        }
                    }
                }

                return cookies;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }
    }
}
