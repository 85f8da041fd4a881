/*
 * Declares a final class with no fields or methods.
 */
package com.za.consultation.gift.model2;

public final class AccountBalance {


}
