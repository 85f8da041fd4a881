/*
 * Keeps the most recent teacher detail handed to notifyInfo, replacing any earlier one, as the
 * model side of the detail contract.
 */
package com.za.consultation.details.model;

import com.za.consultation.details.contract.DetailContract;
import com.za.consultation.details.teacher.TeacherDetailEntity;

public class TeacherDetailModel implements DetailContract.DetailListener {
    private TeacherDetailEntity teacherDetail;

    @Override
    public void notifyInfo(TeacherDetailEntity entity) {
        this.teacherDetail = entity;
    }

}
