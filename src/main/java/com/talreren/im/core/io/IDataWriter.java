/*
 * Contract for sending one message package to the connection's output.
 */
package com.talreren.im.core.io;

import com.talreren.im.core.model.MsgDataPackage;

public interface IDataWriter {
	void writeData(MsgDataPackage msgDataPackage) throws Exception;
}
