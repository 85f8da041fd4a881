/*
 * Thin logging wrapper that forwards to Logger only when the ZAIM configuration exists and has
 * logging switched on. With no config, every call does nothing. The check runs on every call, so a
 * config change takes effect at once.
 */
package com.talreren.android.im.business.util;

import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.config.ImConfig;
import com.talreren.log.Logger;

public class ImLog {
    private static boolean isLogEnabled() {
        final ImConfig config = ZAIM.getConfig();
        return config != null && config.isLog();
    }

    public static void logDebug(String module, String subModule){
        if (isLogEnabled()){
            // The concatenation turns a null module into the text "null" instead of passing null.
            Logger.debug("" + module, subModule);
        }
    }

    public static void logInfo(String module,String subModule){
        if (isLogEnabled()){
            Logger.info("" + module, subModule);
        }
    }

    public static void logWarning(String module,String subModule){
        if (isLogEnabled()){
            Logger.warn("" + module, subModule);
        }
    }

    public static void logError(String module,String subModule) {
        if (isLogEnabled()){
            Logger.error("" + module, subModule);
        }
    }
}
