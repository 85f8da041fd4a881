package com.talreren.base.utils.thread;

/**
 * 同 com.talreren.base.util.handler.MainHandler
 */
public class MainHandler extends com.talreren.base.util.handler.MainHandler {
}
