/*
 * Works out the APK's channel string, of the form "<channel>_<version>". The APK at the package
 * code path is tried first for a JSON channel entry through ChannelJsonReader. Failing that, a
 * block stored just before a fixed marker at the end of the file is used, and failing both, a
 * built-in default. Every public call resolves the string again and reads the file again.
 */
package com.talreren.session.channel;

import android.content.Context;
import android.text.TextUtils;

import com.talreren.session.channel.io.ChannelInfo;
import com.talreren.session.channel.io.ChannelJsonReader;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 读取APK中的渠道信息
 */
public final class ApkChannel {

    // "!ZXK!"
    private static final byte[]  MAGIC_BYTES = new byte[]{0x21, 0x5a, 0x58, 0x4b, 0x21};

    public static String getChannelInfo(Context context) {
        return resolveChannelString(context);
    }

    /**
     * Returns the text before the first underscore; a string with no underscore comes back whole.
     */
    public static String getChannel(Context context) {
        String resolved = resolveChannelString(context);
        return resolved.split("_")[0];
    }

    public static String getChannelVersion(Context context) {
        String resolved = resolveChannelString(context);
        // If there is no second part the version is "0"; with the default "902803_1" this returns
        // "1".
        String[] datas = resolved.split("_");
        return datas.length > 1 ? datas[1] : "0";

    }

    private static String resolveChannelString(Context context) {
        final File apkFile = new File(context.getPackageCodePath()); //为apk的路径
        String channelStr = null;
        ChannelInfo channelInfo = ChannelJsonReader.read(apkFile);
        if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getChannel())) {
            channelStr = channelInfo.getChannel();
        } else {
            channelStr = readChannelFromZip(apkFile);
        }
        // A null result and an empty result both fall back to the default.
        return TextUtils.isEmpty(channelStr) ? "902803_1" : channelStr;
    }

    //检测是否包含渠道包关键信息
    private static boolean hasMagic(byte[] bytes) {
        if (bytes.length != MAGIC_BYTES.length) {
            return false;
        }
        for (int i = 0; i < MAGIC_BYTES.length; i++) {
            if (bytes[i] != MAGIC_BYTES[i]) {
                return false;
            }
        }
        return true;
    }

    private static short readShortLE(DataInput input) throws IOException {
        final byte[] value = new byte[2];
        input.readFully(value);
        // The two bytes are decoded little-endian, so 0x10 followed by 0x00 gives 16.
        return (short)(ByteBuffer
                .wrap(value)
                .order(ByteOrder.LITTLE_ENDIAN)
                .getShort(0));
    }


    private static String readChannelFromZip(File file) {
        String ret = "";
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            long fileLen = randomAccessFile.length();
            byte[] tail = new byte[MAGIC_BYTES.length];
            // The file is expected to end with the data, then a 2-byte length, then the marker. A
            // file shorter than the marker makes seek throw IOException, and the method returns
            // "".
            long magicPos = fileLen - tail.length;
            randomAccessFile.seek(magicPos);
            randomAccessFile.readFully(tail);
            if (hasMagic(tail)) {
                long commentLenPos = magicPos - 2;
                randomAccessFile.seek(commentLenPos);
                short commentLen = readShortLE(randomAccessFile);
                // The length is a signed short, so 0 and stored values above 32767, which read as
                // negative, yield no channel.
                if (commentLen > 0) {
                    // The data starts commentLen bytes before the length field and is decoded as
                    // UTF-8.
                    randomAccessFile.seek(commentLenPos - commentLen);
                    byte[] commentData = new byte[commentLen];
                    randomAccessFile.readFully(commentData);
                    ret = new String(commentData, "UTF-8");
                }
            }
        } catch (IOException e) {
            // Read errors leave ret as "", which resolveChannelString turns into the default.
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
