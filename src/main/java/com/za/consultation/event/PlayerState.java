/*
 * Public mutable playing flag with a ModuleType value, null by default.
 */
package com.za.consultation.event;

import com.talreren.module.ModuleType;

public class PlayerState {
    public boolean playing;
    public ModuleType player;
}
