/*
 * Event model carrying an int type and three strings, all set once by the four-argument
 * constructor and read back through getters, since no setters exist here.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Only supremeCourseID goes through Intrinsics.checkParameterIsNotNull. source and roomID are stored as given, so null can be
 * stored for either.
 */
public final class ConsultRoomEvent extends BaseModel {

    /**
     * The singleton Companion is built through the marker-taking constructor with null, which
     * delegates to the private no-argument constructor; it holds no state or methods.
     */
    public static final Companion Companion = new Companion(null);


    private int type;
    private String supremeCourseID;
    private String source;
    private String roomID;

    public final int getType() {
        return type;
    }

    /**
     * Getter names spell Id while the fields spell ID; each getter returns its field unchanged.
     */
    public final String getSupremeCourseId() {
        return supremeCourseID;
    }

    public final String getSource() {
        return source;
    }

    public final String getRoomId() {
        return roomID;
    }

    public ConsultRoomEvent(int type, String supremeCourseID, String source, String roomID) {
        Intrinsics.checkParameterIsNotNull(supremeCourseID, "supremeCourseID");
        this.type = type;
        this.supremeCourseID = supremeCourseID;
        this.source = source;
        this.roomID = roomID;
    }


    public static final class Companion {
        private Companion() {

        }

        /**
         * The marker argument is ignored; this constructor only gives a public route to the
         * private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
