/*
 * Maps an int key to a router path; since the switch has only a default branch, every key returns
 * null.
 */
package com.za.consultation.main;

public class ExtH5Router {

    public static String getRouterPath(int key) {
        switch (key) {
            default:
                return null;
        }
    }
}
