/*
 * Actions a live header hands to its host; onVoiceBtnClick gets the new mute state.
 */
package com.za.consultation.live.listener;

public interface LiveHeaderListener {

    void jumpToTeacherDetail();

    void liveStart();

    void reserveClick();

    void onVoiceBtnClick(boolean newVoiceMute);

}
