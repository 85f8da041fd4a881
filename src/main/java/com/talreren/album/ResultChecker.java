/*
 * Decides whether a returned result Intent is accepted.
 */
package com.talreren.album;

import android.content.Intent;

public interface ResultChecker {

    boolean accept(Intent resultIntent);
}
