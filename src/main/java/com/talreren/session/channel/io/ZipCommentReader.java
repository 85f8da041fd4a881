/*
 * Looks up a value by integer id in the id-to-value map that ApkSigningBlockUtils builds from an
 * APK, and returns it as bytes or as UTF-8 text. readEntries opens the file and passes the first
 * element of findApkSigningBlock's pair to findIdValues. The channel and the file are closed
 * whether this succeeds or fails. I/O and format failures, and a missing id, all come out as null.
 */
package com.talreren.session.channel.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class ZipCommentReader {

    public static String readEntry(File file, int id) {
        byte[] data = readEntryBytes(file, id);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] readEntryBytes(File file, int id) {
        final Map<Integer, ByteBuffer> entries = readEntries(file);
        if (entries == null) {
            return null;
        }
        final ByteBuffer data = entries.get(id);
        if (data == null) {
            return null;
        }
        // The bytes are copied out, so the returned array does not share the map's buffer.
        return copyBuffer(data);
    }

    private static byte[] copyBuffer(ByteBuffer byteBuffer) {
        // This needs an array-backed buffer. The copy runs from position to limit, shifted by
        // arrayOffset, so offset 8, position 0 and limit 4 give array elements 8 to 11.
        final byte[] array = byteBuffer.array();
        final int start = byteBuffer.arrayOffset();
        return Arrays.copyOfRange(
                array, start + byteBuffer.position(), start + byteBuffer.limit());
    }

    private static Map<Integer, ByteBuffer> readEntries(File file) {
        Map<Integer, ByteBuffer> result = null;
        RandomAccessFile raf = null;
        FileChannel channel = null;
        try {
            raf = new RandomAccessFile(file, "r");
            channel = raf.getChannel();
            final ByteBuffer eocd = (ByteBuffer) ApkSigningBlockUtils.findApkSigningBlock(channel).getFirst();
            result = ApkSigningBlockUtils.findIdValues(eocd);
        } catch (IOException ignored) {
        } catch (ChannelFormatException ignored) {
        } finally {
            // Close errors are ignored, because result is already set or already null.
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                    // ignored
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                    // ignored
                }
            }
        }
        return result;
    }
}
