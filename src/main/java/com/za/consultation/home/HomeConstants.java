package com.za.consultation.home;

public class HomeConstants {

    //图片最大宽高
    public static final int PIC_MAX_WIDTH = 190;
    public static final int PIC_MAX_HEIGHT = 190;

    /**
     * HomeManager uses this as the room id when no room is set.
     */
    public static final long DEFULT_ROOM_ID = 0L;


}
