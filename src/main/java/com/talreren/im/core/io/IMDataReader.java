/*
 * Reads length-prefixed frames from an input stream in a loop, rebuilding them when TCP splits or
 * merges them across reads. Each read is appended to a ByteBuffer, and handlePackage parses every
 * complete frame it holds. A frame is an 8-byte header of two shorts and an int length that counts
 * the trailing end byte, followed by the content and that byte. Content is decrypted for type 5
 * when AESUtils.decrypt is set, decoded as UTF-8 and passed to the listener on the reading thread.
 */
package com.talreren.im.core.io;

import com.talreren.im.core.listener.IMDataPackageReceiveListener;
import com.talreren.im.core.model.MsgDataPackage;
import com.talreren.im.utils.AESUtils;
import com.talreren.im.utils.LogUtil;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class IMDataReader implements IDataReader {
	private final String TAG = IMDataReader.class.getSimpleName();
	private IMDataPackageReceiveListener mImDataPackageReceiveListener;

	private DataInputStream mDataInputStream;
	private byte[] readDataCache;

	/**
	 * Holds bytes received but not yet parsed. Between calls it is in write mode, with position at
	 * the end of the pending data.
	 */
	private ByteBuffer byteBuffer;

	private volatile boolean mLoopFlag = true;		//读循环是否运行的标志，用于在需要时停止读循环。

	private static final int DEFAULT_BYTE_BUFFER = 65536;
	private static final int MSG_PROTOCOL_HEADER_LENGTH = 8;

	public IMDataReader(InputStream inputStream) {
		mDataInputStream = new DataInputStream(inputStream);
	}

	@Override
	public void setIMDataPackageReceiveListener(IMDataPackageReceiveListener imDataPackageReceiveListener) {
		this.mImDataPackageReceiveListener = imDataPackageReceiveListener;
	}

	@Override
	public void startReadData() throws Exception {
		LogUtil.i(TAG, "启动读消息【start】 Thread:" + Thread.currentThread().getName());
		// Drops any partial frame left from an earlier run so that parsing starts at a frame
		// boundary.
		if (byteBuffer != null) {
			((Buffer) byteBuffer).clear();
		}
		while (mLoopFlag) {
			byte[] readDataCache = readStreamToBuffer();
			try {
				handlePackage(readDataCache);
			} catch (Exception e) {
				e.printStackTrace();
				if (byteBuffer != null) {
					((Buffer) byteBuffer).clear();
					byteBuffer = null;
				}
			}
		}
	}

	private byte[] readStreamToBuffer() throws Exception {
		LogUtil.i(TAG, "等待数据流【开始】 readStreamToBuffer()     Thread:" + Thread.currentThread().getName());
		long timeMillis = System.currentTimeMillis();
		if (readDataCache == null) {
			readDataCache = new byte[DEFAULT_BYTE_BUFFER];
		}
		int count = mDataInputStream.read(readDataCache);
		if (count != -1) {
			LogUtil.i(TAG, "等待数据流【结束】 readStreamToBuffer() 等待耗时：" + (System.currentTimeMillis() - timeMillis) / 1000f + "秒\n输入流有数据 count:" + count + "     Thread:" + Thread.currentThread().getName());
			return Arrays.copyOf(readDataCache, count);
		}
		// This is not caught in startReadData, so end of stream leaves the read loop and reaches
		// its caller.
		throw new java.io.EOFException("IM server closed the connection");
	}

	/**
	 * 处理数据
	 *
	 * @param readDataCache 读取到的字节数据
	 */
	private void handlePackage(byte[] readDataCache) throws UnsupportedEncodingException {
		if (readDataCache == null || readDataCache.length == 0) {
			return;
		}

		if (byteBuffer == null) {
			byteBuffer = ByteBuffer.allocate(DEFAULT_BYTE_BUFFER);
		}
		// Example: with 65000 bytes pending in a 65536-byte buffer and 2000 new bytes, only 536
		// bytes remain. A 67000-byte buffer then takes the old 65000 bytes and exactly fits the
		// new data. The buffer never shrinks.
		if (byteBuffer.remaining() < readDataCache.length) {		// 包比缓冲区大时扩容，保留尚未处理完的数据
			ByteBuffer larger = ByteBuffer.allocate(byteBuffer.position() + readDataCache.length);
			((Buffer) byteBuffer).flip();
			byteBuffer = larger.put(byteBuffer);
		}
		byteBuffer.put(readDataCache);

		while (true) {			// TCP数据可能会出现粘包，一次读可能读到多包数据
			int position = byteBuffer.position();		// 记录当前写的位置
			int limit = byteBuffer.limit();				// 记住最后写的位置
			((Buffer) byteBuffer).flip();							// 重置缓冲区，为读做准备
			if (byteBuffer.remaining() < MSG_PROTOCOL_HEADER_LENGTH) {	// 读取协议头，协议头不够长，就重置到之前记住的位置，方便下次继续读。
				((Buffer) byteBuffer).position(position);
				((Buffer) byteBuffer).limit(limit);
				break;
			}

			short protocolVersion = byteBuffer.getShort();
			short typeNew = byteBuffer.getShort();
			// For content "hi" the length is 3 and the whole frame is 11 bytes.
			int lengthWithEndFlag = byteBuffer.getInt();
			if (byteBuffer.remaining() < lengthWithEndFlag) {			// 如果长度不够，就重置到之前记住的位置，方便下次继续读。
				((Buffer) byteBuffer).position(position);
				((Buffer) byteBuffer).limit(limit);
				break;
			}

			// A length of 1 skips just the end byte. A length of 0 or less skips nothing more, and
			// compact then drops the header.
			if (lengthWithEndFlag <= 1) {				// 没有内容（只有结束标识）时跳过该包
				((Buffer) byteBuffer).position(byteBuffer.position() + Math.max(lengthWithEndFlag, 0));
				byteBuffer.compact();
				continue;
			}

			MsgDataPackage pkg = new MsgDataPackage();
			pkg.protocolVersion = protocolVersion;
			pkg.messageType = typeNew;
			pkg.contentLength = lengthWithEndFlag - 1;	// 减去最后一个结束标识字节（byte）的数据
			byte[] content = new byte[pkg.contentLength];
			byteBuffer.get(content, 0, pkg.contentLength);
			byteBuffer.get();		// 读取掉最后一个结束标识字节
			// This also returns the buffer to write mode, so the next flip in the loop starts at
			// the following frame.
			byteBuffer.compact();		// 处理完读到的数据后，清空已读过的。
			if (AESUtils.decrypt && pkg.messageType == 5) {
				content = AESUtils.decrypt(content, AESUtils.SECRET_KEY);
			}
			if (content != null && content.length > 0) {
				pkg.content = new String(content, "utf-8");
			}

			LogUtil.i(TAG, "【输入流】收到数据:\nresultType:" + pkg.messageType + " contentLength:" + pkg.contentLength + "\ncontent:" + pkg.content);

			if (mImDataPackageReceiveListener != null) {
				mImDataPackageReceiveListener.onReceive(pkg);
			}
		}
	}

	@Override
	public void pause() {
		// The flag is checked only before each read, so a read that is already blocked finishes
		// and is parsed before the loop stops.
		mLoopFlag = false;
	}

	@Override
	public void resume() {
		// This only sets the flag; the loop must be started again with startReadData.
		mLoopFlag = true;
	}
}
