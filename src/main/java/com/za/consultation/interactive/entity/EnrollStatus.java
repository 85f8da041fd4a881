/*
 * Immutable holder of one flag, set in the constructor, saying whether the group takes enrolments.
 */
package com.za.consultation.interactive.entity;

/**
 * Whether the group takes enrolments.
 */
public final class EnrollStatus {
    private final boolean enrollable;

    public EnrollStatus(boolean enrollable) {
        this.enrollable = enrollable;
    }

    public boolean isEnrollable() {
        return enrollable;
    }
}
