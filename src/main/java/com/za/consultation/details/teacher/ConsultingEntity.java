/*
 * Read-only model of one consulting service offer. The class has getters only, so its seven fields
 * keep whatever values were put into them from outside these methods. equals, hashCode and
 * toString each cover all seven fields, which makes two offers with identical data interchangeable
 * in sets and maps. getIdentityFields returns a fresh empty array, so the model names no identity
 * field.
 */
package com.za.consultation.details.teacher;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class ConsultingEntity extends BaseModel {
    private long consultingServiceID;

    private String serviceName;

    private String thumbnailURL;

    /**
     * The price is held as text, so callers receive it as a String and must parse it before doing
     * arithmetic.
     */
    private String currentPrice;

    private String frequency;

    private String discountTypeName;

    private boolean readonly;

    public final long getConsultingServiceID() {
        return consultingServiceID;
    }

    public final String getServiceName() {
        return serviceName;
    }

    public final String getThumbnailURL() {
        return thumbnailURL;
    }

    public final String getCurrentPrice() {
        return currentPrice;
    }

    public final String getFrequency() {
        return frequency;
    }

    public final String getDiscountTypeName() {
        return discountTypeName;
    }

    public final boolean isReadonly() {
        return readonly;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    /**
     * Two offers are equal only when every field matches; Intrinsics.areEqual compares the strings
     * null-safely, so two null names count as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConsultingEntity)) return false;
        ConsultingEntity that = (ConsultingEntity) other;

        if (consultingServiceID != that.consultingServiceID) return false;
        if (!Intrinsics.areEqual(serviceName, that.serviceName)) return false;
        if (!Intrinsics.areEqual(thumbnailURL, that.thumbnailURL)) return false;
        if (!Intrinsics.areEqual(currentPrice, that.currentPrice)) return false;
        if (!Intrinsics.areEqual(frequency, that.frequency)) return false;
        if (!Intrinsics.areEqual(discountTypeName, that.discountTypeName)) return false;
        if (readonly != that.readonly) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does; for example id 5 gives 5. Each later field is mixed in with the factor 31, and a
        // null string adds 0.
        int result = (int) (consultingServiceID ^ (consultingServiceID >>> 32));
        result = 31 * result + (serviceName != null ? serviceName.hashCode() : 0);
        result = 31 * result + (thumbnailURL != null ? thumbnailURL.hashCode() : 0);
        result = 31 * result + (currentPrice != null ? currentPrice.hashCode() : 0);
        result = 31 * result + (frequency != null ? frequency.hashCode() : 0);
        result = 31 * result + (discountTypeName != null ? discountTypeName.hashCode() : 0);
        // readonly adds 1 for true and 0 for false, which matches the boolean test in equals, so
        // equal offers always hash alike.
        result = 31 * result + (readonly ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Null strings appear as the text "null" in this output.
        return "ConsultingEntity(consultingServiceID=" + consultingServiceID + ", serviceName=" + serviceName
                + ", thumbnailURL=" + thumbnailURL + ", currentPrice=" + currentPrice + ", frequency=" + frequency
                + ", discountTypeName=" + discountTypeName + ", readonly=" + readonly + ")";
    }


}
