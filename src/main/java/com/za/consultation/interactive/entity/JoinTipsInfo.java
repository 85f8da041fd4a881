package com.za.consultation.interactive.entity;

/**
 * The tip shown under the join button of a group.
 */
public final class JoinTipsInfo {
    private final String content;

    public JoinTipsInfo(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
