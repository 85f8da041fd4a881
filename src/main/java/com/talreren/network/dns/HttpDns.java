/*
 * Resolves host names for OkHttp, returning the config's HTTPDNS addresses when it gives any and
 * otherwise the system resolver's answer. When both proxy system properties are set, the system
 * resolver is used directly.
 */
package com.talreren.network.dns;

import android.util.Log;

import com.talreren.network.ZANetwork;
import com.talreren.network.config.IConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class HttpDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String NET_DNS = "DNS_LOG";
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        //如果使用本地代理，不走HttpDns跳过
        if (proxyHost != null && proxyPort != null) {
            Log.i(NET_DNS, "Using local proxy, proxy host:" + proxyHost + " port:" + proxyPort);
            return Dns.SYSTEM.lookup(hostname);
        }
        IConfig dnsHost = ZANetwork.getConfig();
        if (dnsHost != null) {
            List<InetAddress> inetAddresses = dnsHost.getDnsIPsByHost(hostname);
            // A null or empty list falls through to the system lookup.
            if (inetAddresses != null && !inetAddresses.isEmpty()) {
                if (dnsHost.isShowLog()) {
                    Log.i(NET_DNS, "Dns Ips is changed, httpDns inetAddresses: \n" + inetAddresses);
                }
                return inetAddresses;
            }
            if (dnsHost.isShowLog()) {
                // With logging on, this lookup runs in addition to the one returned below, so the
                // host is resolved twice.
                Log.i(NET_DNS, "Using native method SYSTEM.lookup(hostname), httpDns inetAddresses: \n" + Dns.SYSTEM.lookup(hostname));
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}
