/*
 * Single-method contract that hands an Android Context to an implementer.
 */
package com.talreren.lib.image.loader.api;

import android.content.Context;

public interface ContextInitializer {

    void initialize(Context context);

}
