/*
 * Final class with no members; only its type carries any meaning.
 */
package com.za.consultation.event;

public final class PaySuccessClickCloseEvent {
}
