package com.talreren.network;

import okhttp3.HttpUrl;

/**
 * The server setting, read here and nowhere else: the system property {@code consultation.server}
 * (e.g. {@code http://127.0.0.1:18080}) replaces every host that the app names, paths stay. Unset,
 * each caller keeps its own host.
 */
public final class ServerSetting {

    private ServerSetting() {
    }

    private static HttpUrl server() {
        String server = System.getProperty("consultation.server");
        return server == null || server.isEmpty() ? null : HttpUrl.parse(server);
    }

    /**
     * @return host:port of the server, or the given host when unset
     */
    public static String host(String host) {
        HttpUrl server = server();
        return server == null ? host : server.host() + ":" + server.port();
    }

    public static boolean isHttps(boolean isHttps) {
        HttpUrl server = server();
        return server == null ? isHttps : server.isHttps();
    }

    /**
     * @return the absolute url with the server's scheme, host and port, or the url when unset
     */
    public static String url(String url) {
        HttpUrl server = server();
        if (server == null || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server.scheme() + "://" + host(null) + (path < 0 ? "/" : url.substring(path));
    }

    public static HttpUrl url(HttpUrl url) {
        HttpUrl server = server();
        return server == null ? url : url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }
}
