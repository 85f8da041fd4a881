package com.talreren.im.utils;

/**
 * Key of the server the client is connected to (ServerAddress.secretKey).
 */
public class SecurityConfig {
    public static volatile String secretKey;
}
