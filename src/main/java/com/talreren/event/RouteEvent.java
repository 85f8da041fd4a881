package com.talreren.event;

/**
 * Asks the subscribed screen to open the item id; action tells which screen.
 */
public class RouteEvent {
    public int action;
    public long id;
    public String source;
}
