/*
 * Value object for one participant in an interactive room, holding identity and display fields,
 * talk and mic-request flags, and a nullable role code. The role helpers decide role from
 * userRoleType alone. forbidTalk is the only field with a setter. equals, hashCode and toString
 * cover all eight fields.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AudienceInfo extends BaseModel {

    private boolean applyOpenMic;
    private long userID;
    private String nickname;
    private String avatar;
    private int pollTime;
    private boolean forbidTalk;
    /**
     * Boxed, so it may be null. isHost, isCoHost, isManager and isAudience return false for null,
     * while isNotCoHost returns true.
     */
    private Integer userRoleType;
    private boolean teacherLeft;

    public static final AudienceInfo.Companion Companion = new AudienceInfo.Companion((DefaultConstructorMarker) null);


    public final void setForbidTalk(boolean forbidTalk) {
        this.forbidTalk = forbidTalk;
    }

    public final boolean isApplyOpenMic() {
        return this.applyOpenMic;
    }

    public final long getUserID() {
        return this.userID;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final int getPollTime() {
        return this.pollTime;
    }

    public final boolean isForbidTalk() {
        return this.forbidTalk;
    }

    /**
     * Set when the group's leader has left a room that is closed.
     */
    public final boolean isTeacherLeft() {
        return this.teacherLeft;
    }

    public final Integer getUserRoleType() {
        return this.userRoleType;
    }

    /**
     * The helpers match codes 3 for isHost, 2 for isCoHost, 1 for isManager and 0 for isAudience.
     * Any other value, or null, makes all four return false.
     */
    public final boolean isHost() {
        return this.userRoleType != null && userRoleType == 3;
    }


    public final boolean isCoHost() {
        return this.userRoleType != null && userRoleType == 2;
    }


    public final boolean isManager() {
        return this.userRoleType != null && userRoleType == 1;
    }

    public final boolean isAudience() {
        return this.userRoleType != null && userRoleType == 0;
    }

    /**
     * Exactly the negation of isCoHost for every value, including null. For example null or 5
     * gives true, and 2 gives false.
     */
    public final boolean isNotCoHost() {
        return this.userRoleType == null || userRoleType != 2;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AudienceInfo) {
                AudienceInfo audience = (AudienceInfo) other;
                // All eight fields must match; nickname, avatar and userRoleType may be null and
                // are compared null-safely.
                if (this.applyOpenMic == audience.applyOpenMic && this.userID == audience.userID && Intrinsics.areEqual(this.nickname, audience.nickname) && Intrinsics.areEqual(this.avatar, audience.avatar) && this.pollTime == audience.pollTime && this.forbidTalk == audience.forbidTalk && Intrinsics.areEqual(this.userRoleType, audience.userRoleType) && this.teacherLeft == audience.teacherLeft) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    @Override
    public int hashCode() {
        int roleHash = 0;
        // Starts from applyOpenMic as 1 or 0 and folds the other fields with factor 31; a null
        // userRoleType contributes 0 through roleHash. With applyOpenMic true and userID 2, the
        // first step gives (1*31 + 2)*31 = 1023.
        int result = this.applyOpenMic ? 1 : 0;
        int partial = (result * 31 + Long.valueOf(this.userID).hashCode()) * 31;
        String text = this.nickname;
        int withNickname = (partial + (text != null ? text.hashCode() : 0)) * 31;
        text = this.avatar;
        result = (((withNickname + (text != null ? text.hashCode() : 0)) * 31 + this.pollTime) * 31 + (this.forbidTalk ? 1 : 0)) * 31;
        Integer roleType = this.userRoleType;
        if (roleType != null) {
            roleHash = roleType.hashCode();
        }

        return (result + roleHash) * 31 + (this.teacherLeft ? 1 : 0);
    }


    @Override
    public String toString() {
        // The printed label is AudienceVO rather than the class name.
        return "AudienceVO(applyOpenMic=" + this.applyOpenMic + ", userID=" + this.userID + ", nickname=" + this.nickname + ", avatar=" + this.avatar + ", pollTime=" + this.pollTime + ", forbidTalk=" + this.forbidTalk + ", userRoleType=" + this.userRoleType + ", teacherLeft=" + this.teacherLeft + ")";
    }

    /**
     * Holds no members besides its constructors. The public constructor taking a
     * DefaultConstructorMarker only delegates to the private one, and the static Companion field
     * is the only instance created here.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
