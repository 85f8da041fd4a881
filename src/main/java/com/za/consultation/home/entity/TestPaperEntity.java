/*
 * One page of test papers with a hasNext flag, compared and hashed on both fields. hasNext has no
 * getter and is read only inside this class.
 */
package com.za.consultation.home.entity;

import com.talreren.network.model.BaseModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TestPaperEntity extends BaseModel {

    private ArrayList<TestPaperInfoEntity> list;
    private boolean hasNext;

    public final ArrayList<TestPaperInfoEntity> getList() {
        return list;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    public TestPaperEntity() {
    }

    @Override
    public boolean equals(Object other) {
        if ((TestPaperEntity) this == other) {
            return true;
        } else if (!(other instanceof TestPaperEntity)) {
            return false;
        } else {
            TestPaperEntity that = (TestPaperEntity) other;
            // List equality is ArrayList's element-wise, order-sensitive check, so it relies on
            // TestPaperInfoEntity.equals.
            return Intrinsics.areEqual(this.list, that.list) && this.hasNext == that.hasNext;
        }
    }

    @Override
    public int hashCode() {
        ArrayList<TestPaperInfoEntity> list = this.list;
        // A null list counts as 0, so an instance with a null list and hasNext true hashes to 1.
        int result = (list != null ? list.hashCode() : 0) * 31;
        result += this.hasNext ? 1 : 0;
        return result;
    }

    @Override
    public String toString() {
        return "TestPaperEntity(list=" + this.list + ", hasNext=" + this.hasNext + ")";
    }
}
