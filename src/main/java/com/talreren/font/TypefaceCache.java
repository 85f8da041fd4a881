/*
 * Loads typefaces from assets and keeps them in a static Hashtable keyed by asset name, so repeat
 * requests for a name reuse one Typeface. getTypeface hands off to the shared Loader. When loading
 * fails, the error is logged, null is returned and nothing is stored, so the next call for that
 * name tries again.
 */
package com.talreren.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.talreren.log.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Hashtable;

/**
 * Caches typefaces created from assets, keyed by asset name.
 */
public final class TypefaceCache {

    public static final Loader loader = new Loader((DefaultConstructorMarker) null);

    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static final Hashtable getCache() {
        return cache;
    }

    public static final Typeface getTypeface(AssetManager manager, String name) {
        return loader.loadTypeface(manager, name);
    }

    public static final class Loader {

        public final Typeface loadTypeface(AssetManager assets, String name) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            Typeface typeface = null;

            try {
                typeface = (Typeface) TypefaceCache.getCache().get(name);
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(assets, name);
                    TypefaceCache.getCache().put(name, typeface);
                }
            } catch (Exception e) {
                // A failed load returns null, and no entry is stored for that name.
                Logger.error(e);
            }

            return typeface;
        }

        private Loader() {
        }

        /**
         * Ignores the marker and calls the private constructor.
         */
        public Loader(DefaultConstructorMarker marker) {
            this();
        }
    }
}
