/*
 * Describes one test paper: ID, type, title, thumbnail, description, tested count, question count,
 * category and price. Equality, hashing and the text form cover all nine fields. testPaperType and
 * testPaperDesc are private with no getter and are read only by those methods.
 */
package com.za.consultation.home.entity;

import com.talreren.network.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class TestPaperInfoEntity extends BaseModel {

    private long testPaperID;
    private int testPaperType;
    private String testPaperTitle;
    private String thumbnailURL;
    private String testPaperDesc;
    private String testedNum;
    private int testQuestionsNum;
    private int categoryId;
    private String price;

    public final long getTestPaperID() {
        return testPaperID;
    }

    public final String getTestPaperTitle() {
        return testPaperTitle;
    }

    public final String getThumbnailURL() {
        return thumbnailURL;
    }

    public final String getTestedNum() {
        return testedNum;
    }

    public final int getTestQuestionsNum() {
        return testQuestionsNum;
    }

    public final int getCategoryId() {
        return categoryId;
    }

    public final String getPrice() {
        return price;
    }

    /**
     * Declares no identity fields to the network BaseModel.
     */
    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    @Override
    public boolean equals(Object other) {
        if ((TestPaperInfoEntity) this == other) {
            return true;
        } else if (!(other instanceof TestPaperInfoEntity)) {
            return false;
        } else {
            TestPaperInfoEntity that = (TestPaperInfoEntity) other;
            // Numbers compare with ==, strings with Intrinsics.areEqual, which counts two nulls as
            // equal.
            return (this.testPaperID == that.testPaperID) && this.testPaperType == that.testPaperType &&
                    Intrinsics.areEqual(this.testPaperTitle, that.testPaperTitle) && Intrinsics.areEqual(this.thumbnailURL, that.thumbnailURL) &&
                    Intrinsics.areEqual(this.testPaperDesc, that.testPaperDesc) && Intrinsics.areEqual(this.testedNum, that.testedNum) &&
                    this.testQuestionsNum == that.testQuestionsNum && this.categoryId == that.categoryId && Intrinsics.areEqual(this.price, that.price);

        }
    }

    @Override
    public int hashCode() {
        long paperId = this.testPaperID;
        // The 64-bit ID is folded by XORing its halves, then the type is added: ID 1 and type 2
        // give (1*31+2)*31 = 1023 before the strings are mixed in.
        int result = ((int) (paperId ^ paperId >>> 32) * 31 + this.testPaperType) * 31;
        String value = this.testPaperTitle;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.thumbnailURL;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.testPaperDesc;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.testedNum;
        // From here testQuestionsNum, categoryId and price each follow a multiply-then-add
        // pattern, so every field still gets its own power of 31 and no trailing multiply remains.
        result = (result + (value != null ? value.hashCode() : 0)) * 31 + this.testQuestionsNum;
        result = result * 31 + this.categoryId;
        value = this.price;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        // Large values wrap around in int arithmetic; a hash only needs equal objects to produce
        // equal results.
        return result;
    }

    @Override
    public String toString() {
        return "TestPaperInfoEntity(testPaperID=" + this.testPaperID + ", testPaperType=" + this.testPaperType + "," +
                " testPaperTitle=" + this.testPaperTitle + ", thumbnailURL=" + this.thumbnailURL + ", testPaperDesc=" + this.testPaperDesc +
                ", testedNum=" + this.testedNum + ", testQuestionsNum=" + this.testQuestionsNum + ", categoryId=" + this.categoryId + ", price=" +
                this.price + ")";
    }
}
