// Stand-in for the Tencent COS v4 SDK's upload request: the local file and the upload settings.
package com.tencent.cos.model;

public class PutObjectRequest extends COSRequest {

    private String srcPath;
    private String insertOnly = "1";
    private String sha;

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getInsertOnly() {
        return insertOnly;
    }

    /** "0" lets the upload replace an object of the same path, "1" does not. */
    public void setInsertOnly(String insertOnly) {
        this.insertOnly = insertOnly;
    }

    /** The file is sent in one request, so slicing does not apply. */
    public void setSliceFlag(boolean sliceFlag) {
    }

    /** The file is sent in one request, so slicing does not apply. */
    public void setSlice_size(int sliceSize) {
    }

    public String getSha() {
        return sha;
    }

    public void setSha(String sha) {
        this.sha = sha;
    }
}
