package com.za.consultation;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's part under Robolectric (which makes this class the application when it exists): on a device
 * ARouter finds its route tables by scanning the APK's dex; here there is no dex, so the class names of the
 * package com.alibaba.android.arouter.routes are read from the class path and put into ARouter's own cache
 * (SharedPreferences "SP_AROUTER_CACHE", key "ROUTER_MAP"), which ARouter reads when the app's version is the
 * one it last saw. A device also gives the app a native library folder, which Fresco's SoLoader reads at start,
 * and Fresco's native code, which is not here (Fresco then runs without it and decodes with BitmapFactory).
 */
public class TestZAApplication extends ZAApplication {

    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Override
    public void onCreate() {
        // A device binds the service that the manifest declares, and unbinding calls no onServiceDisconnected.
        System.setProperty("robolectric.bindRealServices", "true");
        shadowOf(this).setUnbindServiceCallsOnServiceDisconnected(false);
        getApplicationInfo().nativeLibraryDir = new File(getFilesDir(), "lib").getPath();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", routeTableClasses())
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException | IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // A device gives Fresco its native libraries (its memory chunks and codecs) and a BitmapFactory that decodes
        // into the bitmap Fresco hands it for reuse; here there are neither, so Fresco runs without its native code
        // and decodes each picture into a new bitmap.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true)
                .setImageDecoder((image, length, quality, options) -> new CloseableStaticBitmap(
                        BitmapFactory.decodeStream(image.getInputStream()), SimpleBitmapReleaser.getInstance(), quality,
                        image.getRotationAngle(), image.getExifOrientation()))
                .build());
        // ARouter keeps the application of its first start for the process; Robolectric makes one per test.
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The main loop runs on after the start, as on a device: the IM client's service connects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Set<String> routeTableClasses() throws IOException {
        Set<String> names = new HashSet<>();
        Enumeration<URL> urls = getClassLoader().getResources(ROUTES);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                    addClass(names, entries.nextElement().getName());
                }
            } else {
                for (File file : new File(url.getPath()).listFiles()) {
                    addClass(names, ROUTES + "/" + file.getName());
                }
            }
        }
        return names;
    }

    private static void addClass(Set<String> names, String path) {
        if (path.startsWith(ROUTES + "/") && path.endsWith(".class")) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }
}
