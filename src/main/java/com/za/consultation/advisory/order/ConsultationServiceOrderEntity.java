/*
 * Carries the details of one consultation service order as read-only state: ids and step status,
 * time strings, the service and the accepted user, price and duration text, the person's submitted
 * details, kefu and teacher ids, and a CommentVO. Only getters are exposed, and some fields have
 * none, such as consultingServiceID, orderTime, startTime, endTime, frequency and
 * deadlineTypeName. Even so, every field takes part in equals, hashCode and toString.
 * ConsultationServiceOrderVo wraps one instance of this class.
 */
package com.za.consultation.advisory.order;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConsultationServiceOrderEntity extends BaseModel {
    /**
     * The single Companion instance is created when the class is first initialized, with null
     * passed as the marker.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * orderID and orderNO are compared and hashed separately, so two orders with the same number
     * but different ids are unequal.
     */
    private long orderID;
    private String orderNO;
    /**
     * The status is an int code, with its own description and two thumbnail URLs held beside it;
     * nothing in this class keeps the code and its text in step.
     */
    private int consultingServiceStepNoStatus;
    private String consultingServiceStepNoStatusDesc;
    private String consultingServiceStepNoStatusThumbnailURL;
    private String consultingServiceStepNoStatusStepNoThumbnailURL;
    /**
     * All timestamps are kept as raw Strings and are never parsed, so their format is whatever the
     * value carries, and comparing them is plain string equality.
     */
    private String orderTime;
    private String payTime;
    private String confirmTime;
    private String commentTime;
    /**
     * consultingServiceID has no getter, but it still affects equals and hashCode.
     */
    private long consultingServiceID;
    private int consultingServiceType;
    private String consultingServiceTypeName;
    private long consultingServiceNum;
    private long acceptedUserID;
    private String acceptedUserNickName;
    private String acceptedUserAbstracts;
    private String acceptedUserAvatarURL;
    private int optionalConsultingTime;
    private String consultingServiceTime;
    private String startTime;
    private String endTime;
    /**
     * Price, frequency and duration values are Strings, so currentPrice is compared as text:
     * values such as 10 and 10.0 count as different.
     */
    private String currentPrice;
    private String frequency;
    private String deadlineTypeName;
    private String consultingDuration;
    private String consultingDurationPrompt;

    /**
     * These six fields share names and types with the fields of ConsultationOrderForm, but here
     * they have no defaults, so the Strings may be null.
     */
    private String username;
    private int age;
    private String phone;
    private int marries;
    private String marriesName;
    private String questionDescription;
    /**
     * kefuID and teacherID are longs that read as 0 when unset.
     */
    private long kefuID;
    private String kefuName;
    private String kefuAvatar;
    private long teacherID;
    /**
     * commentVO may be null; equals, hashCode and toString all handle that case.
     */
    private CommentVO commentVO;


    /**
     * Getters return the stored value directly; the ones that return a reference type can return
     * null, so callers must check before use.
     */
    public final long getOrderID() {
        return orderID;
    }

    public final String getOrderNO() {
        return orderNO;
    }

    public final int getConsultingServiceStepNoStatus() {
        return consultingServiceStepNoStatus;
    }

    public final String getAcceptedUserAvatarURL() {
        return acceptedUserAvatarURL;
    }

    public final String getConsultingServiceStepNoStatusDesc() {
        return consultingServiceStepNoStatusDesc;
    }

    public final String getConsultingServiceStepNoStatusThumbnailURL() {
        return consultingServiceStepNoStatusThumbnailURL;
    }

    public final String getConsultingServiceStepNoStatusStepNoThumbnailURL() {
        return consultingServiceStepNoStatusStepNoThumbnailURL;
    }

    public final String getPayTime() {
        return payTime;
    }

    public final String getConfirmTime() {
        return confirmTime;
    }

    public final String getCommentTime() {
        return commentTime;
    }

    public final int getConsultingServiceType() {
        return consultingServiceType;
    }

    public final String getConsultingServiceTypeName() {
        return consultingServiceTypeName;
    }

    public final long getConsultingServiceNum() {
        return consultingServiceNum;
    }

    public final long getAcceptedUserID() {
        return acceptedUserID;
    }

    public final String getAcceptedUserNickName() {
        return acceptedUserNickName;
    }

    public final String getAcceptedUserAbstracts() {
        return acceptedUserAbstracts;
    }

    /**
     * optionalConsultingTime is an int code, unlike the String time fields around it.
     */
    public final int getOptionalConsultingTime() {
        return optionalConsultingTime;
    }

    public final String getConsultingServiceTime() {
        return consultingServiceTime;
    }

    public final String getCurrentPrice() {
        return currentPrice;
    }

    public final String getConsultingDuration() {
        return consultingDuration;
    }

    public final String getConsultingDurationPrompt() {
        return consultingDurationPrompt;
    }

    public final String getUsername() {
        return username;
    }

    public final int getAge() {
        return age;
    }

    public final String getPhone() {
        return phone;
    }

    public final int getMarries() {
        return marries;
    }

    public final String getMarriesName() {
        return marriesName;
    }

    public final String getQuestionDescription() {
        return questionDescription;
    }

    public final long getKefuID() {
        return kefuID;
    }

    public final String getKefuName() {
        return kefuName;
    }

    public final String getKefuAvatar() {
        return kefuAvatar;
    }

    public final long getTeacherID() {
        return teacherID;
    }

    /**
     * Returns the held reference itself, not a copy.
     */
    public final CommentVO getCommentVO() {
        return commentVO;
    }

    /**
     * Two entities are equal only when every field matches. Longs and ints are compared with ==,
     * and each reference field goes through Intrinsics.areEqual, which treats two nulls as equal
     * and otherwise calls equals on the first value. The instanceof check also rejects null, and
     * because the class is final, no subclass can break symmetry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConsultationServiceOrderEntity)) return false;
        ConsultationServiceOrderEntity that = (ConsultationServiceOrderEntity) o;
        // The && chain stops at the first mismatch, so putting the id first lets most unequal
        // orders exit after a single long comparison.
        return orderID == that.orderID &&
                Intrinsics.areEqual(orderNO, that.orderNO) &&
                consultingServiceStepNoStatus == that.consultingServiceStepNoStatus &&
                Intrinsics.areEqual(consultingServiceStepNoStatusDesc, that.consultingServiceStepNoStatusDesc) &&
                Intrinsics.areEqual(consultingServiceStepNoStatusThumbnailURL, that.consultingServiceStepNoStatusThumbnailURL) &&
                Intrinsics.areEqual(consultingServiceStepNoStatusStepNoThumbnailURL, that.consultingServiceStepNoStatusStepNoThumbnailURL) &&
                Intrinsics.areEqual(orderTime, that.orderTime) &&
                Intrinsics.areEqual(payTime, that.payTime) &&
                Intrinsics.areEqual(confirmTime, that.confirmTime) &&
                Intrinsics.areEqual(commentTime, that.commentTime) &&
                consultingServiceID == that.consultingServiceID &&
                consultingServiceType == that.consultingServiceType &&
                Intrinsics.areEqual(consultingServiceTypeName, that.consultingServiceTypeName) &&
                consultingServiceNum == that.consultingServiceNum &&
                acceptedUserID == that.acceptedUserID &&
                Intrinsics.areEqual(acceptedUserNickName, that.acceptedUserNickName) &&
                Intrinsics.areEqual(acceptedUserAbstracts, that.acceptedUserAbstracts) &&
                Intrinsics.areEqual(acceptedUserAvatarURL, that.acceptedUserAvatarURL) &&
                optionalConsultingTime == that.optionalConsultingTime &&
                Intrinsics.areEqual(consultingServiceTime, that.consultingServiceTime) &&
                Intrinsics.areEqual(startTime, that.startTime) &&
                Intrinsics.areEqual(endTime, that.endTime) &&
                Intrinsics.areEqual(currentPrice, that.currentPrice) &&
                Intrinsics.areEqual(frequency, that.frequency) &&
                Intrinsics.areEqual(deadlineTypeName, that.deadlineTypeName) &&
                Intrinsics.areEqual(consultingDuration, that.consultingDuration) &&
                Intrinsics.areEqual(consultingDurationPrompt, that.consultingDurationPrompt) &&
                Intrinsics.areEqual(username, that.username) &&
                age == that.age &&
                Intrinsics.areEqual(phone, that.phone) &&
                marries == that.marries &&
                Intrinsics.areEqual(marriesName, that.marriesName) &&
                Intrinsics.areEqual(questionDescription, that.questionDescription) &&
                kefuID == that.kefuID &&
                Intrinsics.areEqual(kefuName, that.kefuName) &&
                Intrinsics.areEqual(kefuAvatar, that.kefuAvatar) &&
                teacherID == that.teacherID &&
                Intrinsics.areEqual(commentVO, that.commentVO);
    }

    /**
     * Combines the same fields in the same order as equals, so equal entities always produce equal
     * hashes; a field added to one method must also be added to the other.
     */
    @Override
    public int hashCode() {

        // A long is folded into an int by xoring its high and low 32 bits. For orderID 4294967297
        // (high word 1, low word 1) the fold gives 0, the same as for orderID 0.
        int result = (int) (orderID ^ (orderID >>> 32));
        // Each step multiplies the running value by 31 and adds the next field's hash, using 0 for
        // null; int overflow simply wraps. For example, a result of 1 followed by a null orderNO
        // becomes 31.
        result = 31 * result + (orderNO != null ? orderNO.hashCode() : 0);
        // Int fields are added as their own value.
        result = 31 * result + consultingServiceStepNoStatus;
        result = 31 * result + (consultingServiceStepNoStatusDesc != null ? consultingServiceStepNoStatusDesc.hashCode() : 0);
        result = 31 * result + (consultingServiceStepNoStatusThumbnailURL != null ? consultingServiceStepNoStatusThumbnailURL.hashCode() : 0);
        result = 31 * result + (consultingServiceStepNoStatusStepNoThumbnailURL != null ? consultingServiceStepNoStatusStepNoThumbnailURL.hashCode() : 0);
        result = 31 * result + (orderTime != null ? orderTime.hashCode() : 0);
        result = 31 * result + (payTime != null ? payTime.hashCode() : 0);
        result = 31 * result + (confirmTime != null ? confirmTime.hashCode() : 0);
        result = 31 * result + (commentTime != null ? commentTime.hashCode() : 0);
        result = 31 * result + (int) (consultingServiceID ^ (consultingServiceID >>> 32));
        result = 31 * result + consultingServiceType;
        result = 31 * result + (consultingServiceTypeName != null ? consultingServiceTypeName.hashCode() : 0);
        result = 31 * result + (int) (consultingServiceNum ^ (consultingServiceNum >>> 32));
        result = 31 * result + (int) (acceptedUserID ^ (acceptedUserID >>> 32));
        result = 31 * result + (acceptedUserNickName != null ? acceptedUserNickName.hashCode() : 0);
        result = 31 * result + (acceptedUserAbstracts != null ? acceptedUserAbstracts.hashCode() : 0);
        result = 31 * result + (acceptedUserAvatarURL != null ? acceptedUserAvatarURL.hashCode() : 0);
        result = 31 * result + optionalConsultingTime;
        result = 31 * result + (consultingServiceTime != null ? consultingServiceTime.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (currentPrice != null ? currentPrice.hashCode() : 0);
        result = 31 * result + (frequency != null ? frequency.hashCode() : 0);
        result = 31 * result + (deadlineTypeName != null ? deadlineTypeName.hashCode() : 0);
        result = 31 * result + (consultingDuration != null ? consultingDuration.hashCode() : 0);
        result = 31 * result + (consultingDurationPrompt != null ? consultingDurationPrompt.hashCode() : 0);
        result = 31 * result + (username != null ? username.hashCode() : 0);
        result = 31 * result + age;
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + marries;
        result = 31 * result + (marriesName != null ? marriesName.hashCode() : 0);
        result = 31 * result + (questionDescription != null ? questionDescription.hashCode() : 0);
        result = 31 * result + (int) (kefuID ^ (kefuID >>> 32));
        result = 31 * result + (kefuName != null ? kefuName.hashCode() : 0);
        result = 31 * result + (kefuAvatar != null ? kefuAvatar.hashCode() : 0);
        result = 31 * result + (int) (teacherID ^ (teacherID >>> 32));
        result = 31 * result + (commentVO != null ? commentVO.hashCode() : 0);
        return result;
    }

    /**
     * Lists every field as name=value in declaration order. A null reference prints as the word
     * null, and the phone, username and question text appear as plain text in the output.
     */
    @Override
    public String toString() {
        return "ConsultationServiceOrderEntity(orderID=" + orderID + ", orderNO=" + orderNO + ", consultingServiceStepNoStatus=" + consultingServiceStepNoStatus + ", consultingServiceStepNoStatusDesc=" + consultingServiceStepNoStatusDesc + ", consultingServiceStepNoStatusThumbnailURL=" + consultingServiceStepNoStatusThumbnailURL + ", consultingServiceStepNoStatusStepNoThumbnailURL=" + consultingServiceStepNoStatusStepNoThumbnailURL + ", orderTime=" + orderTime + ", payTime=" + payTime + ", confirmTime=" + confirmTime + ", commentTime=" + commentTime + ", consultingServiceID=" + consultingServiceID + ", consultingServiceType=" + consultingServiceType + ", consultingServiceTypeName=" + consultingServiceTypeName + ", consultingServiceNum=" + consultingServiceNum + ", acceptedUserID=" + acceptedUserID + ", acceptedUserNickName=" + acceptedUserNickName + ", acceptedUserAbstracts=" + acceptedUserAbstracts + ", acceptedUserAvatarURL=" + acceptedUserAvatarURL + ", optionalConsultingTime=" + optionalConsultingTime + ", consultingServiceTime=" + consultingServiceTime + ", startTime=" + startTime + ", endTime=" + endTime + ", currentPrice=" + currentPrice + ", frequency=" + frequency + ", deadlineTypeName=" + deadlineTypeName + ", consultingDuration=" + consultingDuration + ", consultingDurationPrompt=" + consultingDurationPrompt + ", username=" + username + ", age=" + age + ", phone=" + phone + ", marries=" + marries + ", marriesName=" + marriesName + ", questionDescription=" + questionDescription + ", kefuID=" + kefuID + ", kefuName=" + kefuName + ", kefuAvatar=" + kefuAvatar + ", teacherID=" + teacherID + ", commentVO=" + commentVO + ")";
    }


    // Empty companion object holder of the Kotlin class.
    public static final class Companion {
        /**
         * Private, so the class is created only through the marker constructor.
         */
        private Companion() {
        }

        /**
         * Ignores its marker argument and delegates to the private constructor; the marker only
         * gives this overload a distinct signature.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
