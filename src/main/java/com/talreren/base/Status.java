/*
 * Lists the three outcomes a Resource can carry: success, a failure reported by the server's
 * business logic, or a network failure.
 */
package com.talreren.base;

public enum Status {
    SUCCESS,
    BUSINESS_ERROR,
    NETWORK_ERROR
}
