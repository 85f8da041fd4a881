/*
 * Writes one MsgDataPackage in the frame format IMDataReader parses: short version, short type, an
 * int length that counts the end byte, the content, then CONTENT_END_FLAG, followed by a flush.
 * writeData is synchronized, so frames from concurrent callers on this writer do not interleave on
 * the stream.
 */
package com.talreren.im.core.io;

import com.talreren.im.core.model.MsgDataPackage;
import com.talreren.im.utils.AESUtils;
import com.talreren.im.utils.LogUtil;

import java.io.DataOutputStream;
import java.io.OutputStream;

public class IMDataWriter implements IDataWriter {
	private final String TAG = IMDataWriter.class.getSimpleName();

	private DataOutputStream mDataOutputStream = null;

	public IMDataWriter(OutputStream outputStream) {
		mDataOutputStream = new DataOutputStream(outputStream);
	}

	@Override
	public synchronized void writeData(MsgDataPackage msgDataPackage) throws Exception {
		if (msgDataPackage == null) {
			LogUtil.w(TAG, "写入socket【开始】：writeData():\nmsgDataPackage is null!");
			return;
		}

		LogUtil.i(TAG, "写入socket【开始】：writeData():" + "    Thread:" + Thread.currentThread() + "\nmessageType:" + msgDataPackage.messageType + " content:" + msgDataPackage.content);

		byte[] content = null;
		int contentLength = 0;

		// If encryption yields null, only the end byte is sent and the length is 1.
		if (AESUtils.encrypt && msgDataPackage.messageType == 5) {
			content = AESUtils.encrypt(msgDataPackage.content, AESUtils.SECRET_KEY);
			if (content != null) {
				contentLength = content.length;
			}
			contentLength += 1;		// 增加结束标识byte
		} else {
			// The declared length comes from the contentLength field, not from the bytes written,
			// so the two must agree.
			contentLength = msgDataPackage.contentLength + 1;
			content = msgDataPackage.content.getBytes();
		}

		mDataOutputStream.writeShort(msgDataPackage.protocolVersion);
		mDataOutputStream.writeShort(msgDataPackage.messageType);
		mDataOutputStream.writeInt(contentLength);
		if (content != null) {
			mDataOutputStream.write(content);
		}
		mDataOutputStream.writeByte(MsgDataPackage.CONTENT_END_FLAG);
		mDataOutputStream.flush();
		LogUtil.i(TAG, "写入socket【结束】：writeData()");
	}
}
