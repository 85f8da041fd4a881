// Stand-in for launchertasklib's settings: in debug mode the task runner logs how long each task takes.
package com.cheng.lib.launchertasklib.config;

public class LauncherConfig {

    private static boolean debugMode;

    public static void setDebugMode(boolean debugMode) {
        LauncherConfig.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
