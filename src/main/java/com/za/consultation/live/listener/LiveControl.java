/*
 * Role and layout hooks that BaseLiveController leaves for its subclasses to implement.
 */
package com.za.consultation.live.listener;

import com.za.consultation.live.widget.TickListener;

public interface LiveControl {
    /**
     * Switches the client role.
     */
    void setRole(int role);

    void setLiveLayout(TickListener liveLayout);

}
