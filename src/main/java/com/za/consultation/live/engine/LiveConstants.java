/*
 * Holds the live channel profile and client role as static, mutable values shared across the app.
 */
package com.za.consultation.live.engine;

public class LiveConstants {

    public static int liveChannelProfile;

    public static int liveClientRole;

}
