/*
 * Keeps the teacher list last handed in and, on request, marks each teacher online or offline from
 * a list of IDs, then sorts that same list in place: online teachers first, then by descending
 * sortID. The returned list is the stored one, so callers holding it see the new order.
 */
package com.za.consultation.home.model;

import com.za.consultation.home.contract.IHomeContract;
import com.za.consultation.home.entity.TeacherInfoEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeModel implements IHomeContract.IModel {

    private List<TeacherInfoEntity.TeacherInfo> teacherInfoList;

    @Override
    public void setTeacherInfoList(List<TeacherInfoEntity.TeacherInfo> teacherInfoList) {
        this.teacherInfoList = teacherInfoList;
    }

    @Override
    public List<TeacherInfoEntity.TeacherInfo> getLatestOrder(List<Long> teacherIdList) {
        // Returns null without touching the online flags when no list is stored or the ID list is
        // null.
        if (null == teacherInfoList || teacherIdList == null) {
            return null;
        }
        // 更新在线状态
        for (TeacherInfoEntity.TeacherInfo teacherInfo : teacherInfoList) {
            // Reset before matching, so a teacher missing from the ID list ends up offline.
            teacherInfo.isOnline = false;
            for (Long aLong : teacherIdList) {
                // long == Long unboxes and compares values; a null element would throw a
                // NullPointerException.
                if (teacherInfo.teacherID == aLong) {
                    teacherInfo.isOnline = true;
                    break;
                }
            }
        }

        // 重新排序
        Collections.sort(teacherInfoList, new TeacherInfoComparator());

        return teacherInfoList;
    }

    /**
     * Example: online with sortID 2 precedes offline with sortID 9; two online teachers with
     * sortIDs 5 and 3 order 5, then 3.
     */
    class TeacherInfoComparator implements Comparator<TeacherInfoEntity.TeacherInfo> {

        @Override
        public int compare(TeacherInfoEntity.TeacherInfo o1, TeacherInfoEntity.TeacherInfo o2) {

            if(o1.isOnline==o2.isOnline){

                return Integer.valueOf(o2.sortID).compareTo(Integer.valueOf(o1.sortID));
            }else{
                return Boolean.valueOf(o2.isOnline).compareTo(Boolean.valueOf(o1.isOnline));
            }
        }
    }
}
