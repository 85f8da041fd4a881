/*
 * Immutable holder for the account balance that MineService.getAccountBalanceEntity returns inside
 * ApiResponse; equality, hash and text form all depend on its one string field.
 */
package com.za.consultation.mine.model;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class AccountBalanceEntity extends BaseModel {

    /**
     * Kept as the string the server sends, so no number parsing or rounding happens here; null is
     * allowed and equals treats two nulls as equal.
     */
    private final String accountBalance;

    public AccountBalanceEntity(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public final String getAccountBalance() {
        return this.accountBalance;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AccountBalanceEntity) {
                AccountBalanceEntity other = (AccountBalanceEntity) o;
                if (Intrinsics.areEqual(this.accountBalance, other.accountBalance)) {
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
        String accountBalance = this.accountBalance;
        // A null balance hashes to 0, matching the null-equals-null rule that Intrinsics.areEqual
        // applies in equals.
        return accountBalance != null ? accountBalance.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AccountBalanceEntity(accountBalance=" + this.accountBalance + ")";
    }
}
