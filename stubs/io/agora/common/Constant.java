// Stand-in for the Agora sample code's beauty/camera settings (io.agora.common, not published).
package io.agora.common;

public class Constant {

    public static boolean isOpenBeauty;
    public static int cameraType;
}
