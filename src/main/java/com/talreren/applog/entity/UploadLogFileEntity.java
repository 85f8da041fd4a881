/*
 * Serializable value holding a start and an end timestamp, exposing only getters. Two instances
 * are equal only when both timestamps match, and the hash code is built from the same two fields,
 * so equal instances always hash alike.
 */
package com.talreren.applog.entity;

import java.io.Serializable;

public final class UploadLogFileEntity implements Serializable {
    private long endTimestamp;
    private long startTimestamp;

    public final long getStartTimestamp() {
        return this.startTimestamp;
    }

    public final long getEndTimestamp() {
        return this.endTimestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof UploadLogFileEntity)) {
                if (this.startTimestamp == ((UploadLogFileEntity) obj).startTimestamp) {
                    if (this.endTimestamp == ((UploadLogFileEntity) obj).endTimestamp) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        long start = this.startTimestamp;
        long end = this.endTimestamp;
        // Each long is folded to an int by XORing its high and low halves, then the two are
        // combined with a factor of 31. For example, start 1 and end 2 give 1*31+2 = 33.
        return (((int) (start ^ (start >>> 32))) * 31) + ((int) (end ^ (end >>> 32)));
    }

    @Override
    public String toString() {
        return "UploadLogFileEntity(startTimestamp=" + this.startTimestamp + ", endTimestamp=" + this.endTimestamp + ")";
    }
}
