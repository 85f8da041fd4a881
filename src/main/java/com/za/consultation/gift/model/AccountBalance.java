/*
 * Holds the account balance string from the balance request, with equality and hashing based
 * solely on that string.
 */
package com.za.consultation.gift.model;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class AccountBalance extends BaseModel {
    private String accountBalance;

    public final String getAccountBalance() {
        return accountBalance;
    }

    @Override
    public boolean equals(Object o) {
        // Null balances compare equal through Intrinsics.areEqual and hash to 0, matching equals.
        return this == o || o instanceof AccountBalance
                && Intrinsics.areEqual(accountBalance, ((AccountBalance) o).accountBalance);
    }

    @Override
    public int hashCode() {
        String balance = this.accountBalance;
        return balance != null ? balance.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AccountBalanceEntity(accountBalance=" + this.accountBalance + ")";
    }
}
