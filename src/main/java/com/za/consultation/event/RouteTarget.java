/*
 * Pairs a RouteRequest with a path string; both fields are public and set by the constructor.
 */
package com.za.consultation.event;

import com.talreren.router.RouteRequest;

public class RouteTarget {
    public RouteRequest route;
    public String path;

    public RouteTarget(RouteRequest route, String path) {
        this.route = route;
        this.path = path;
    }
}
