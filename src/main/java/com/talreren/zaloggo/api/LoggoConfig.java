/*
 * Holds two directory paths, built through Builder and read directly by Loggo, which creates both
 * directories in init.
 */
package com.talreren.zaloggo.api;

/**
 * 日志配置：cachePath 存放运行状态（如上次崩溃时间），logPath 存放按天的日志文件
 */
public class LoggoConfig {

    /**
     * build does not check the paths. An unset path stays null, and Loggo.init then throws
     * NullPointerException when it makes a File from it.
     */
    final String cachePath;
    final String logPath;

    private LoggoConfig(Builder builder) {
        this.cachePath = builder.cachePath;
        this.logPath = builder.logPath;
    }

    public static class Builder {
        private String cachePath;
        private String logPath;

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public LoggoConfig build() {
            return new LoggoConfig(this);
        }
    }
}
