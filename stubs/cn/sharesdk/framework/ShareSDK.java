// Stand-in for ShareSDK's registry of platforms: keeps each platform's developer info and hands out the
// platform stand-in by name.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, HashMap<String, Object>> devInfos = new HashMap<>();

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        devInfos.put(platform, info);
    }

    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
