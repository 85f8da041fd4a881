/*
 * Holds one recommended course package: its long id, name, description, thumbnail, prices, course
 * and sales counts as text, and the names of the courses inside. Getters skip description and
 * originalPrice, yet equals, hashCode and toString still cover all nine fields in the same order.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.network.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;

/**
 * Description 推荐课程包
 */
public final class TeacherRecommends extends BaseModel {

    /**
     * The only numeric field; every other value, counts included, is a String or a list of
     * strings.
     */
    private long supremePackageID;

    //套餐名字
    private String packageName;

    //描述
    private String description;

    //图片
    private String thumbnailURL;

    //原始价格
    private String originalPrice;

    //当前价格
    private String currentPrice;

    //课程数量
    private String courseNum;

    //销售数量
    private String payNum;

    //课程包里面的课程名字
    private List<String> courseNameList;

    public long getSupremePackageID() {
        return supremePackageID;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public String getPayNum() {
        return payNum;
    }

    public List<String> getCourseNameList() {
        return courseNameList;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TeacherRecommends) {
                TeacherRecommends other = (TeacherRecommends) o;
                // The id is compared as a primitive and the rest through null-tolerant
                // Intrinsics.areEqual; courseNameList follows List.equals, so the same names in a
                // different order do not match.
                if (this.supremePackageID == other.supremePackageID && Intrinsics.areEqual(this.packageName, other.packageName) && Intrinsics.areEqual(this.description, other.description) && Intrinsics.areEqual(this.thumbnailURL, other.thumbnailURL) && Intrinsics.areEqual(this.originalPrice, other.originalPrice) && Intrinsics.areEqual(this.currentPrice, other.currentPrice) && Intrinsics.areEqual(this.courseNum, other.courseNum) && Intrinsics.areEqual(this.payNum, other.payNum) && Intrinsics.areEqual(this.courseNameList, other.courseNameList)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // The long id is folded to an int by XOR-ing its upper and lower 32 bits, the same mix as
        // Long.hashCode: id 5 gives 5, and id 4294967296 (2^32) gives 1.
        int idHash = (int) (this.supremePackageID ^ this.supremePackageID >>> 32);
        int result = idHash * 31;
        // Each string then adds its hash, or 0 when null, and the total is multiplied by 31 before
        // the next field.
        String text = this.packageName;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.description;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.thumbnailURL;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.originalPrice;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.currentPrice;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.courseNum;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.payNum;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        List<String> names = this.courseNameList;
        // courseNameList closes the chain with no multiply after it; a null list adds 0.
        return result + (names != null ? names.hashCode() : 0);
    }

    public String toString() {
        // Labels the output TeacherRecommendsEntity rather than the class name.
        return "TeacherRecommendsEntity(supremePackageID=" + this.supremePackageID + ", packageName=" + this.packageName + ", description=" + this.description + ", thumbnailURL=" + this.thumbnailURL + ", originalPrice=" + this.originalPrice + ", currentPrice=" + this.currentPrice + ", courseNum=" + this.courseNum + ", payNum=" + this.payNum + ", courseNameList=" + this.courseNameList + ")";
    }

}
