package com.talreren.base.util.thread;

/**
 * 同 com.talreren.base.util.handler.MainHandler
 */
public class MainHandler extends com.talreren.base.util.handler.MainHandler {
}
