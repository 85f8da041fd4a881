/*
 * Carries a phone call state string as an event. Equality and hashing depend only on that string,
 * so two events with the same state are equal. Two constants name the off-hook and ringing states.
 */
package com.za.consultation.live.event;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PhoneCallEvent {
    public static final Companion COMPANION = new Companion(null);
    public static String STATE_OFFHOOK = "call_state_offhook";

    public static String STATE_RINGING = "call_state_ringing";
    private String state;

    public PhoneCallEvent(String state) {
        this.state = state;
    }

    public final String getState() {
        return this.state;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal to itself; otherwise only another PhoneCallEvent with a
        // matching state is equal, and areEqual treats two null states as equal.
        if (this != obj) {
            if (obj instanceof PhoneCallEvent) {
                if (Intrinsics.areEqual(this.state, ((PhoneCallEvent) obj).state)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.state;
        // A null state hashes to 0, which stays consistent with equals treating two null states as
        // equal.
        return str != null ? str.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PhoneCallEvent(state=" + this.state + ")";
    }

    static {
        STATE_RINGING = "call_state_ringing";
        STATE_OFFHOOK = "call_state_offhook";
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
