/*
 * Holds the paged teacher list for the list presenter and marks which teachers are online.
 * addItems appends a page, or replaces the list when refreshing. setOnlineIds flags each teacher
 * whose teacherID is in the given ids, then re-sorts the whole list in place. getItems hands out
 * the live list itself, so callers see later additions and sorting.
 */
package com.za.consultation.details.model;

import com.za.consultation.details.contract.ListContract;
import com.za.consultation.home.entity.HomeVoiceResponse.HomeVoiceTeacherEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class TeacherListModel implements ListContract.ListModel {

    private List<HomeVoiceTeacherEntity> teachers = (List) (new ArrayList());

    @Override
    public boolean isEmpty() {
        List<HomeVoiceTeacherEntity> list = this.teachers;
        return list == null || list.isEmpty();
    }

    @Override
    public List<HomeVoiceTeacherEntity> getItems() {
        return this.teachers;
    }

    @Override
    public void addItems(List<HomeVoiceTeacherEntity> teachers, boolean isRefresh) {
        Intrinsics.checkParameterIsNotNull(teachers, "items");
        // A refresh drops the earlier pages before appending, so the list then holds only the new
        // page.
        if (isRefresh) {
            this.teachers.clear();
        }
        if (this.teachers != null) {
            this.teachers.addAll((Collection) teachers);
        }
    }

    @Override
    public void setOnlineIds(List<Long> onlineStatus) {
        Intrinsics.checkParameterIsNotNull(onlineStatus, "onlineStatus");
        // With an empty id list nothing runs: the flags keep their old values and the list is not
        // re-sorted.
        if (this.teachers != null && !onlineStatus.isEmpty()) {
            Iterator teacherIterator = this.teachers.iterator();
            while (teacherIterator.hasNext()) {
                HomeVoiceTeacherEntity teacher = (HomeVoiceTeacherEntity) teacherIterator.next();
                // Each flag is reset first, so a teacher missing from this id list becomes offline
                // even if it was online before.
                teacher.isOnline = false;
                Iterator idIterator = onlineStatus.iterator();
                while (idIterator.hasNext()) {
                    long onlineId = ((Number) idIterator.next()).longValue();
                    if (teacher.teacherID == onlineId) {
                        teacher.isOnline = true;
                        break;
                    }
                }
            }
            // The shared list is reordered in place, which also changes what earlier getItems
            // callers hold.
            Collections.sort(this.teachers, (Comparator) (new TeacherInfoComparator()));
        }
    }

    // online teachers first, then by descending sortID
    public final class TeacherInfoComparator implements Comparator<HomeVoiceTeacherEntity> {
        @Override
        public int compare(HomeVoiceTeacherEntity teacherInfo1, HomeVoiceTeacherEntity teacherInfo2) {
            Intrinsics.checkParameterIsNotNull(teacherInfo1, "teacherInfo1");
            Intrinsics.checkParameterIsNotNull(teacherInfo2, "teacherInfo2");
            // Example: two online teachers with sortID 3 and 7 give compare(7, 3) > 0, so the
            // teacher with sortID 7 comes first. When only one is online, that one wins whatever
            // the sortID values are.
            return teacherInfo1.isOnline == teacherInfo2.isOnline ?
                    Intrinsics.compare(teacherInfo2.sortID, teacherInfo1.sortID) : Intrinsics.compare(teacherInfo2.isOnline ? 1 : 0, teacherInfo1.isOnline ? 1 : 0);
        }
    }
}
