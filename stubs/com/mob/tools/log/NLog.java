// Stand-in for MobSDK's log switch: the stand-in writes no log.
package com.mob.tools.log;

public class NLog {

    public static void disable() {
    }
}
