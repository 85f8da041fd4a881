/*
 * Reads media bytes from a local file opened read-only, caching its length at construction for
 * getSize.
 */
package com.talreren.lib.media.player.datasource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessDataSource implements MediaDataSource {

    private RandomAccessFile file;

    private long size;

    public RandomAccessDataSource(File file) throws IOException{
        this.file = new RandomAccessFile(file,"r");
        this.size = this.file.length();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Sequential reads skip the seek since the pointer already sits at position.
        if (this.file.getFilePointer() != position) {
            this.file.seek(position);
        }
        if (size == 0) {
            return  0;
        } else {
            // May return fewer than size bytes, or -1 at end of file, passed on unchanged.
            return this.file.read(buffer, offset, size);
        }
    }

    @Override
    public long getSize() throws IOException {
        return this.size;
    }

    @Override
    public void close() throws IOException {
        this.size = 0;
        this.file.close();
        this.file= null;
    }
}
