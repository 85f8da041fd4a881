// Stand-in for Geetest GT3's dialog touch switch: the stand-in shows no dialog, so there is nothing to switch.
package com.geetest.sdk;

public class Gt3GeetestTestMsg {

    public static void setCandotouch(boolean candotouch) {
    }
}
