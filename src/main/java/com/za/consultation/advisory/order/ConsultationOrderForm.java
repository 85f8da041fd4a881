/*
 * Holds the mutable input for a consultation order: the ids of the chosen consulting service and
 * consulting time, plus the person's name, age, phone, marries code and name, and question text.
 * Each field is changed through its own setter and read back through its getter.
 */
package com.za.consultation.advisory.order;

import com.talreren.base.model.BaseModel;

public final class ConsultationOrderForm extends BaseModel {
    private long consultingServiceID;
    private long consultingTimeID;
    /**
     * String fields start as empty strings rather than null, so their getters return an empty
     * string until a setter runs; they become null only if null is passed to a setter.
     */
    private String username = "";
    /**
     * Numeric fields default to 0, so an age or marries value that was never set reads as 0 and
     * cannot be told apart from an explicit 0.
     */
    private int age;
    private String phone = "";
    private int marries;
    private String marriesName = "";
    private String questionDescription = "";

    public final long getConsultingServiceID() {
        return consultingServiceID;
    }

    public final void setConsultingServiceID(long consultingServiceID) {
        this.consultingServiceID = consultingServiceID;
    }

    public final long getConsultingTimeID() {
        return consultingTimeID;
    }

    public final void setConsultingTimeID(long consultingTimeID) {
        this.consultingTimeID = consultingTimeID;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final String getUsername() {
        return username;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final int getAge() {
        return age;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setMarries(int marries) {
        this.marries = marries;
    }

    public final int getMarries() {
        return marries;
    }

    public final void setMarriesName(String marriesName) {
        this.marriesName = marriesName;
    }

    public final String getMarriesName() {
        return marriesName;
    }

    public final void setQuestionDescription(String questionDescription) {
        this.questionDescription = questionDescription;
    }

    public final String getQuestionDescription() {
        return questionDescription;
    }
}
