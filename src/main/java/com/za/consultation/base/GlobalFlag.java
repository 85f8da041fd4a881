package com.za.consultation.base;

/**
 * Holds one process-wide static boolean, false until code sets it.
 */
public class GlobalFlag {

    public static boolean debugToastsEnabled = false;
}
