/*
 * Carries one text message as an event on the bus.
 */
package com.talreren.framework.bus;

public class EventMessage {
    public String message;

    public EventMessage(String message) {
        this.message = message;
    }
}
