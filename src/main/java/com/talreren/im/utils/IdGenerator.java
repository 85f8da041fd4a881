package com.talreren.im.utils;

import java.util.UUID;

/**
 * Packet ids: unique per packet, so replies and acks can be matched to their request.
 */
public class IdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
