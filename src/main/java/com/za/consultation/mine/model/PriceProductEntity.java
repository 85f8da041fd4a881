/*
 * One selectable price option from MineService.getPriceProducts; the id and price come from the
 * response, while checked is local selection state changed through setChecked.
 */
package com.za.consultation.mine.model;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class PriceProductEntity extends BaseModel {
    private long priceProductID;
    private String price;
    private boolean checked;

    public final long getPriceProductID() {
        return this.priceProductID;
    }

    public final String getPrice() {
        return this.price;
    }

    /**
     * Checked takes part in equals and hashCode, so flipping it changes both; an entity held in a
     * HashSet, or used as a HashMap key, should not be toggled while it is stored there.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return this.checked;
    }


    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PriceProductEntity) {
                PriceProductEntity other = (PriceProductEntity) o;
                if (this.priceProductID == other.priceProductID && Intrinsics.areEqual(this.price, other.price) && this.checked == other.checked) {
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
        long priceProductID = this.priceProductID;
        // Folds the long into an int by XOR-ing its high and low 32 bits; an id of 5 gives 5.
        int idHash = (int) (priceProductID ^ priceProductID >>> 32);
        String price = this.price;
        int result = (idHash * 31 + (price != null ? price.hashCode() : 0)) * 31;
        boolean checked = this.checked;
        if (checked) {
            checked = true;
        }

        // Example: id 5, a null price and checked true give (5 * 31 + 0) * 31 + 1 = 4806.
        return result + (checked ? 1 : 0);
    }

    @Override
    public String toString() {
        return "PriceProductEntity(priceProductID=" + this.priceProductID + ", price=" + this.price + ", checked=" + this.checked + ")";
    }
}
