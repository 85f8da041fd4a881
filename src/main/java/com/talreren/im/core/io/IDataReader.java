/*
 * Contract for a blocking read loop that reports each received package to a listener and can be
 * paused.
 */
package com.talreren.im.core.io;

import com.talreren.im.core.listener.IMDataPackageReceiveListener;

public interface IDataReader {
	void startReadData() throws Exception;

	void setIMDataPackageReceiveListener(IMDataPackageReceiveListener imDataPackageReceiveListener);

	void pause();

	void resume();
}
