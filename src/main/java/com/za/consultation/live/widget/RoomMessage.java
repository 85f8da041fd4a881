/*
 * Immutable live-room message carrying a type code, text, room id and toast, with isCritical
 * classifying the type code.
 */
package com.za.consultation.live.widget;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 直播房间信息
 *
 */
public final class RoomMessage extends BaseModel {
    private final String message;
    private final String roomID;
    private final String toast;
    private final int type;
    /**
     * Type codes matched by isCritical; typeCodeB is not among the matches.
     */
    private static final int typeCodeB = -10030111;
    private static int typeCodeC = -10030112;
    private static int typeCodeD = -10030113;
    private static int typeCodeE = -10030114;
    private static int typeCodeG = -10030115;
    private static int typeCodeH = -10030116;
    private static int typeCodeI = -10030117;
    private static int typeCodeJ = -10030118;
    private static int typeCodeK = -10030119;
    public static final RoomMessage.Companion Companion = new RoomMessage.Companion((DefaultConstructorMarker)null);

    public final String getRoomID() {
        return this.roomID;
    }

    public final String getToast() {
        return this.toast;
    }

    public RoomMessage(int type,
                       String message,
                       String roomID,
                       String toast) {
         this.type = type;
         this.message = message;
         this.roomID = roomID;
         this.toast = toast;

    }

    //判断当前类型
    public final boolean isCritical() {
        boolean result;
        // Returns true for every listed code except typeCodeB, and false for any other value,
        // including typeCodeB or 0. For example, typeCodeH passes the first test, reaches the
        // second break, leaves the labelled block and sets true.
        if (this.type != typeCodeC && this.type != typeCodeD && this.type != typeCodeE) {
            matched: {
                if (this.type == typeCodeG || this.type == typeCodeI) {
                    break matched;
                }
                if (this.type == typeCodeK || this.type == typeCodeH) {
                    break matched;
                }
                if (this.type != typeCodeJ) {
                    result = false;
                    return result;
                }
            }

        }

        result = true;
        return result;
    }


    /**
     * Stateless holder exposed through the static Companion field; it has no members beyond its
     * constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
