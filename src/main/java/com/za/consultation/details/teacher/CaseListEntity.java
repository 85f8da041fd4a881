/*
 * Holds a list of CaseItem records as a network entity that names no identity fields. Each
 * CaseItem is a Serializable holder of public String fields.
 */
package com.za.consultation.details.teacher;

import com.talreren.network.entity.BaseEntity;
import java.io.Serializable;
import java.util.List;

public class CaseListEntity extends BaseEntity {

    /**
     * Stored and returned by reference, so a caller's later changes to the list show here; it
     * stays null until set.
     */
    private List<CaseItem> cases;

    public List<CaseItem> getCases() {
        return cases;
    }

    public void setCases(List<CaseItem> cases) {
        this.cases = cases;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    /**
     * CaseItem is a non-static inner class, so each instance refers to an enclosing
     * CaseListEntity, and Java-serialising a CaseItem writes that enclosing entity too.
     */
    public class CaseItem implements Serializable {
        public String caseAbstracts;
        public String caseID;
        public String casePhotoURL;
        public String caseTitle;
        public String caseURL;
        public String customerName;
        public String serviceHour;
    }

}
