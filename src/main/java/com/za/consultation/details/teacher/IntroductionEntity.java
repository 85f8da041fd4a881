/*
 * Holds one introduction text as a network entity with get/set access and no identity fields.
 */
package com.za.consultation.details.teacher;

import com.talreren.network.entity.BaseEntity;

public class IntroductionEntity extends BaseEntity {

    /**
     * Null until set; the setter stores the value it is given as-is.
     */
    private String introductionContent;

    public String getIntroductionContent() {
        return introductionContent;
    }

    public void setIntroductionContent(String introductionContent) {
        this.introductionContent = introductionContent;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
