package com.za.consultation.media.longpic.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 工具类
 * 
 */
public class StreamUtils {
    /**
     * Copy an input stream to an output stream, the return value maybe -1 when
     * the copied length does not fit in an int
     * 
     * @param input
     *            the input stream that need to be copy
     * @param output
     *            the stream for data copying
     * @return the length of data copy, or -1
     * @throws IOException
     *             if there are some errors occurs during the progress of copy
     *             data,
     */
    public static int copyAsInt(InputStream input, OutputStream output)
            throws IOException {
        // The whole stream is copied before the size check, so output holds all the data even when
        // -1 is returned.
        long count = copy(input, output);
        // A count of exactly Integer.MAX_VALUE still fits and is returned as is.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    /**
     * Copy with the buffer size specified
     * 
     * @param input
     *            the input stream that data task copy from
     * @param output
     *            the output stream to hold the data
     * @param bufferSize
     *            the buffer size of the task transfer data
     * @return the length of data copy
     * @throws IOException
     *             if there are some errors occurs during the progress of copy
     *             data,
     */
    public static long copyWithBufferSize(InputStream input,
            OutputStream output, int bufferSize) throws IOException {
        // A new buffer is allocated on every call.
        byte[] buffer = new byte[bufferSize];
        return copyWithBuffer(input, output, buffer);
    }

    /**
     * Copy the total content in input stream from the current position to the
     * output stream with the input buffer
     * 
     * @param input
     *            the input stream that data need to copy to the output stream
     * @param output
     *            the output stream with data's copy
     * @param buffer
     *            the buffer for the processing
     * @return the length of data copy
     * @throws IOException
     *             if there are some errors occurs during the progress of copy
     *             data,
     */
    public static long copyWithBuffer(InputStream input, OutputStream output,
            byte[] buffer) throws IOException {
        // A long count keeps totals over 2 GB from overflowing.
        long count = 0;
        int n = 0;
        // Reads until end of stream. Neither stream is closed here; the caller owns both.
        while (-1 != (n = input.read(buffer))) {
            // Write only the n bytes just read, because a read may fill only part of the buffer.
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Copy the stream from input stream to the output stream ,use the default
     * buffer size of 4KB
     * 
     * @param inputStream
     *            the input stream that data copy from
     * @param outputStream
     *            the output stream data copy to
     * @return the length of data copyed
     * @throws IOException
     *             if there are some errors occurs during the progress of copy
     *             data,
     */
    public static long copy(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        // 4 * 1024 = 4096 bytes.
        return copyWithBufferSize(inputStream, outputStream, 4 * 1024);
    }

    /**
     * Closes the stream quietly, you don't need to catch the IOException
     * 
     * @param in
     *            the stream that need to close
     */
    public static void closeQuietly(InputStream in) {
        // A null stream is ignored.
        if (null != in) {
            // Any exception from close is swallowed, runtime ones included.
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Closes the stream quietly, you don't need to catch the IOException
     * 
     * @param out
     *            the stream that need to close
     */
    public static void closeQuietly(OutputStream out) {
        // A null stream is ignored, and any exception from close is swallowed.
        if (null != out) {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }

}
