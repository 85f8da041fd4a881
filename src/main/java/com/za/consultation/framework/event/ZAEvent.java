package com.za.consultation.framework.event;

import com.talreren.framework.bus.EventBusUtils;

/**
 * The app's event bus, under the name the framework's screens use.
 */
public class ZAEvent extends EventBusUtils {
}
