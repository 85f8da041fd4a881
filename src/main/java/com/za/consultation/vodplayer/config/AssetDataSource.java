/*
 * Serves an AssetFileDescriptor's bytes to a MediaDataSource from a copy held in memory. The first
 * call to getSize reads the whole asset through the descriptor's stream. readAt copies from that
 * array, so getSize must run before any readAt. close releases both the descriptor and the copy.
 */
package com.za.consultation.vodplayer.config;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.talreren.lib.media.player.datasource.MediaDataSource;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AssetDataSource implements MediaDataSource {
    private AssetFileDescriptor descriptor;
    private byte[] data;

    public AssetDataSource(AssetFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        // With 100 bytes loaded: position 100 returns -1, position 90 with size 20 gives 10 bytes,
        // and position 40 with size 20 copies all 20. A short tail read is also capped at
        // buffer.length.
        int readSize = size;
        if (position >= data.length) {
            return -1;
        }
        if (position + size >= data.length) {
            readSize = (int) (data.length - position);
            readSize = readSize > buffer.length ? buffer.length : readSize;
        }
        System.arraycopy(data, (int) position, buffer, offset, readSize);
        return readSize;
    }

    @Override
    public long getSize() throws IOException {
        // The size returned comes from the descriptor, not from the loaded array.
        long length = descriptor.getLength();
        if (data == null) {
            data = readAll(descriptor.createInputStream());
        }
        return length;
    }

    @Override
    public void close() throws IOException {
        if (descriptor != null) descriptor.close();
        descriptor = null;
        data = null;
    }

    private byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    public static AssetDataSource open(Context context, Uri uri) {
        try {
            // Opens the URI read-only through the content resolver. Returns null when the file is
            // not found.
            AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            return new AssetDataSource(afd);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
