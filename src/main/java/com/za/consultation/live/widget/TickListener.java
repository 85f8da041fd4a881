/*
 * Callback interface receiving one long identifier per tick.
 */
package com.za.consultation.live.widget;

public interface TickListener {
    void onTick(long snowflakeId);
}
