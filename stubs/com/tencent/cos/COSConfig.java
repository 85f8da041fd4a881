// Stand-in for the Tencent COS v4 Android SDK's settings (served by no registry): the region of the endpoint.
package com.tencent.cos;

public class COSConfig {

    String endPoint;

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }
}
