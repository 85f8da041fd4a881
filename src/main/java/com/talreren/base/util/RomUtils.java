/*
 * Identifies the vendor Android ROM family and its version by probing system properties, and
 * caches the result in a static field after the first call. Each property lookup tries the getprop
 * command, then the build.prop file under the system root, then (below Android P only) the hidden
 * SystemProperties.get through reflection, and stops at the first non-empty value. getRomInfo
 * tests vendor markers in a fixed order and takes the first family whose marker is present.
 */
package com.talreren.base.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomUtils {
    /**
     * Null until getRomInfo first runs, then returned unchanged on every later call.
     */
    private static RomInfo info;

    public static RomInfo getRomInfo() {
        if (info != null) return info;

        info = new RomInfo();

        // Order matters: a device that matches several families is reported as the first one
        // tested, with MIUI before EMUI, FLYME, OPPO and VIVO.
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.code"))
            || !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
            || !TextUtils.isEmpty(getSystemProperty("ro.miui.internal.storage"))) {
            // MIUI
            info.setType(RomType.MIUI);
            info.setVersion(getSystemProperty("ro.miui.ui.version.name"));
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.hw_emui_api_level"))
            || !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))
            || !TextUtils.isEmpty(getSystemProperty("ro.confg.hw_systemversion"))) {
            // EMUI
            info.setType(RomType.EMUI);

            String emuiVersion = getSystemProperty("ro.build.version.emui");
            // Example: "EmotionUI_9.1.0" splits into ["EmotionUI", "9.1.0"], so "9.1.0" is kept. A
            // value with no underscore is stored whole. If only another EMUI marker matched, the
            // value is empty and the version becomes empty.
            String[] emuiVersionSplit = emuiVersion.split("_");
            if (emuiVersionSplit.length > 1) {
                // 提取部分emui版本号
                info.setVersion(emuiVersionSplit[1]);
            } else {
                info.setVersion(emuiVersion);
            }

        } else if (!TextUtils.isEmpty(getSystemProperty("persist.sys.use.flyme.icon"))
            || !TextUtils.isEmpty(getSystemProperty("ro.meizu.setupwizard.flyme"))
            || !TextUtils.isEmpty(getSystemProperty("ro.flyme.published"))) {
            // FLYME，使用 Build 类的 DISPLAY 作为版本号
            info.setType(RomType.FLYME);
            info.setVersion(Build.DISPLAY);
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
            // OPPO
            info.setType(RomType.OPPO);
            info.setVersion(getSystemProperty("ro.build.version.opporom"));
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.name"))) {
            // VIVO
            info.setType(RomType.VIVO);
            // VIVO is detected by one property but its version is read from a different one, which
            // may be empty.
            info.setVersion(getSystemProperty("ro.vivo.os.version"));
        } else {
            // 其他
            info.setType(RomType.OTHER);
            // The fallback stores the plain Android release string as the version.
            info.setVersion(Build.VERSION.RELEASE);
        }
        return info;
    }

    public static String getSystemProperty(String propName) {
        // A missing property gives an empty or null line here, which falls through to the next
        // source.
        String line = readGetprop(propName);
        if (!TextUtils.isEmpty(line)) {
            return line;
        }
        line = readBuildProp(propName);
        if (!TextUtils.isEmpty(line)) {
            return line;
        }
        // From Android P on, the reflective step is skipped and the empty build.prop result is
        // returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return readSystemProperties(propName);
        }
        return line;
    }

    private static String readGetprop(String propName) {
        Process process = null;
        BufferedReader input = null;
        String line = "";
        try {
            // Every lookup spawns a separate process, and only the first line of its output is
            // read.
            process = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The child process is ended whether or not reading succeeded.
            if (process != null) {
                process.destroy();
            }
        }
        return line;
    }

    private static String readBuildProp(String propName) {
        try {
            Properties properties = new Properties();
            // The whole build.prop file is loaded on every call. An unreadable file is caught
            // below and yields an empty string.
            FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            return properties.getProperty(propName, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String readSystemProperties(String propName) {
        try {
            // The second argument to get is the default value, so a missing property gives "". Any
            // reflection failure is caught below and also gives "".
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("android.os.SystemProperties");
            //参数类型
            Class<?>[] typeArgs = {String.class, String.class};
            //参数
            Object[] valueArgs = {propName, ""};
            //获得方法
            Method method = clazz.getMethod("get", typeArgs);
            //调用方法
            return (String) method.invoke(clazz, valueArgs);
        } catch (Exception e) {
            return "";
        }
    }


    public static class RomInfo {
        /**
         * The setters are private, so only RomUtils fills these fields, and the getters replace
         * null with OTHER and an empty string.
         */
        private RomType type;
        private String version;

        public RomType getType() {
            return type == null ? RomType.OTHER : type;
        }

        private void setType(RomType type) {
            this.type = type;
        }

        public String getVersion() {
            return version == null ? "" : version;
        }

        private void setVersion(String version) {
            this.version = version;
        }


        @Override
        public String toString() {
            return "type: " + type.toString() + "\n" +
                "version: " + version;
        }
    }


    public enum RomType {
        MIUI,  // 小米
        FLYME, // 魅族
        EMUI,  // 华为
        OPPO,  // OPPO
        VIVO,  // vivo
        OTHER  // 其他
    }

}
