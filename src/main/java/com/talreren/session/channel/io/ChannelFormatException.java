/*
 * Checked exception that carries only a message; readEntries catches it and ignores it.
 */
package com.talreren.session.channel.io;

public class ChannelFormatException extends Exception {

    private static final long serialVersionUID = 1L;

    public ChannelFormatException(String detailMessage) {
        super(detailMessage);
    }

}
