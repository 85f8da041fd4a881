package com.talreren.base.util.thread;

/**
 * 后台线程池，同 ExecutorUtil
 */
public class ThreadPoolUtils extends ExecutorUtil {
}
