/*
 * Finds the ZIP central directory through the End of Central Directory record near the end of the
 * file. It then checks the 24-byte footer just before that directory, and reads the whole signing
 * block, verifying that both size fields agree. findIdValues then splits that block into its
 * pairs. Every read goes through read(), which moves the channel's position, so a caller sharing
 * the channel must not rely on its position afterwards.
 */
package com.talreren.session.channel.io;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK Signing Block, which sits right before the ZIP central directory and holds
 * id-value pairs (little-endian): size, pairs of (length, id, value), size, "APK Sig Block 42".
 */
final class ApkSigningBlockUtils {

    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;
    private static final int EOCD_MIN_SIZE = 22;

    private ApkSigningBlockUtils() {
    }

    /**
     * @return the whole block and its offset in the file
     */
    static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel channel) throws IOException, ChannelFormatException {
        long centralDirOffset = findCentralDirectoryOffset(channel);
        // A block needs at least its leading 8-byte size and its 24-byte footer, so there must be
        // at least 32 bytes before the directory.
        if (centralDirOffset < 32) {
            throw new ChannelFormatException("no APK Signing Block before the central directory");
        }
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new ChannelFormatException("no APK Signing Block before the central directory");
        }
        long size = footer.getLong(0);
        // The size field counts everything after the leading size field, so the block starts size
        // + 8 bytes before the directory. For example, with the directory at 100000 and size 4096,
        // the block starts at 95896 and 4104 bytes are read.
        long offset = centralDirOffset - size - 8;
        // A size below 24 cannot hold the footer. The upper limit keeps size + 8 within an int for
        // the read below.
        if (size < 24 || offset < 0 || size > Integer.MAX_VALUE - 8) {
            throw new ChannelFormatException("APK Signing Block size out of range: " + size);
        }
        ByteBuffer block = read(channel, offset, (int) (size + 8));
        // The leading size must equal the one in the footer, or the block is rejected.
        if (block.getLong(0) != size) {
            throw new ChannelFormatException("APK Signing Block sizes differ");
        }
        return Pair.of(block, offset);
    }

    /**
     * @return the values of the block's pairs by id, each a slice of the block
     */
    static Map<Integer, ByteBuffer> findIdValues(ByteBuffer block) throws ChannelFormatException {
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        // Pairs lie between the leading 8-byte size and the trailing 24 bytes, which hold the size
        // and the magic value.
        int end = block.capacity() - 24;
        int position = 8;
        while (position < end) {
            if (end - position < 8) {
                throw new ChannelFormatException("truncated pair in APK Signing Block");
            }
            long length = block.getLong(position);
            // A length must cover at least the 4-byte id and must fit before end. For example, at
            // position 8 with length 12, the id is at 16, the value is bytes 20 to 27, and the
            // next pair starts at 28.
            if (length < 4 || length > end - position - 8) {
                throw new ChannelFormatException("pair length out of range: " + length);
            }
            int id = block.getInt(position + 8);
            ByteBuffer value = block.duplicate();
            value.position(position + 12);
            value.limit(position + 8 + (int) length);
            // Each value is a slice that shares the block's bytes. Slices start in big-endian
            // order, so a reader of multi-byte values must set little-endian itself. A repeated id
            // replaces the earlier value but keeps its first place in the map's order.
            values.put(id, value.slice());
            position += 8 + (int) length;
        }
        return values;
    }

    private static long findCentralDirectoryOffset(FileChannel channel) throws IOException, ChannelFormatException {
        long fileSize = channel.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new ChannelFormatException("file too short for a ZIP");
        }
        // The record is at least 22 bytes and its comment can be at most 0xffff bytes, so the tail
        // read covers every position the record can occupy.
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(channel, fileSize - tailSize, tailSize);
        // The scan runs from the last possible start towards the front. A candidate is accepted
        // only if its comment-length field at offset 20 equals the bytes left after the record.
        // For example, a file with no comment matches at tailSize - 22 with a length of 0.
        for (int eocd = tailSize - EOCD_MIN_SIZE; eocd >= 0; eocd--) {
            if (tail.getInt(eocd) == 0x06054b50
                    && (tail.getShort(eocd + 20) & 0xffff) == tailSize - EOCD_MIN_SIZE - eocd) {
                // The directory offset at offset 16 is read as unsigned 32 bits.
                return tail.getInt(eocd + 16) & 0xffffffffL;
            }
        }
        throw new ChannelFormatException("no ZIP End of Central Directory");
    }

    private static ByteBuffer read(FileChannel channel, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(offset);
        // A single read may return fewer bytes than asked, so the loop repeats until the buffer is
        // full. End of file before that point is an error.
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        // After the flip, the buffer reads from index 0. Little-endian order matches the ZIP and
        // signing-block fields read by getLong and getInt.
        buffer.flip();
        return buffer;
    }
}
