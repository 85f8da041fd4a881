package com.talreren.network.fileLoad.cache.model;

/**
 * One download: the url, where the file goes and how far it got.
 */
public class CacheRecord {
    public String url;
    public String fileName;
    public String fileSavePath;
    /**
     * true: starts at once, outside the limit of concurrent downloads
     */
    public boolean immediately;
    /**
     * 0 new, 1 waiting, 2 downloading, 3 done, 4 failed
     */
    public int state;
    /**
     * bytes received so far
     */
    public long breakLength;
    /**
     * false: a file that is already there is taken as the download
     */
    private boolean overwrite;

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public boolean isOverwrite() {
        return overwrite;
    }
}
