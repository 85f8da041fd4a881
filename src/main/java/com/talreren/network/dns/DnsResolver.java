/*
 * Gives OkHttp host lookups that honour a system proxy first, then a list from
 * NetworkConfig.resolveHost, and the system resolver last. Logging under the DNS_LOG tag is always
 * written for the proxy case; otherwise it is written only when the config enables it.
 */
package com.talreren.network.dns;

import android.util.Log;

import com.talreren.network.NetworkManager;
import com.talreren.network.config.NetworkConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves hosts through the configured HTTP DNS; falls back to the system resolver,
 * and always uses the system resolver while a local proxy is set.
 */
public class DnsResolver implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String httpHost = System.getProperty("http.proxyHost");
        String httpPort = System.getProperty("http.proxyPort");
        // Both proxy properties must be set; a host without a port does not bypass the config.
        if (httpHost != null && httpPort != null)
        {
            Log.i("DNS_LOG", "Using local proxy, proxy host:"+httpHost+" port:"+httpPort);
            return SYSTEM.lookup(hostname);
        }
        // With no config installed, the method goes straight to the system lookup.
        NetworkConfig config = NetworkManager.getConfig();
        if (config != null) {
            List<InetAddress> inetAddresses = config.resolveHost(hostname);
            if (inetAddresses != null && !inetAddresses.isEmpty()) {
                if (config.isDnsLogEnabled()) {
                    Log.i("DNS_LOG", "Dns Ips is changed, httpDns inetAddresses: \n" + inetAddresses);
                }
                return inetAddresses;
            } else {
                if (config.isDnsLogEnabled()) {
                    // This log line runs its own system lookup just to print the result.
                    Log.i("DNS_LOG", "Using native method SYSTEM.lookup(hostname), httpDns inetAddresses: \n" + SYSTEM.lookup(hostname));
                }
            }
        }
        // Reached when there is no config or resolveHost gave null or an empty list; SYSTEM.lookup
        // throws UnknownHostException if the name cannot be resolved.
        return SYSTEM.lookup(hostname);
    }
}
