/*
 * Finds the stack frame a given number of calls above the caller and returns either its location
 * text or its bare class name, for use as log tags and prefixes.
 */
package com.talreren.log;

import java.util.Formatter;

public class CallerInfo {

    /**
     * Frame 0 is this method, so level + 1 picks the frame that many calls above it; when the
     * stack is shorter, the outermost frame is used. The frame's class, method, file and line go
     * to a Formatter, whose text is returned.
     */
    public static String getCallerLocation(int level) {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace != null && stackTrace.length > 0) {
            StackTraceElement caller = stackTrace.length > level + 1 ? stackTrace[level + 1] : stackTrace[stackTrace.length - 1];
            return new Formatter().format("", caller.getClassName(),
                    caller.getMethodName(), caller.getFileName(), caller.getLineNumber()).toString();
        }else{
            return null;
        }
    }

    public static String getCallerClassName(int level) {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace != null && stackTrace.length > 0) {
            StackTraceElement caller = stackTrace.length > level + 1 ? stackTrace[level + 1] : stackTrace[stackTrace.length - 1];
            String classNameFullPathName = caller.getClassName();
            // Example: com.talreren.ui.Foo$1 splits to Foo$1 and then, at the $ check, to Foo, so
            // inner and anonymous classes report their outer class.
            String[] classNames = classNameFullPathName.split("\\.");
            String className;
            if (classNames.length > 0) {
                className = classNames[classNames.length - 1];
            } else {
                className = classNameFullPathName;
            }
            return className.contains("$") ? className.split("\\$")[0] : className;
        }else{
            return null;
        }
    }

}
