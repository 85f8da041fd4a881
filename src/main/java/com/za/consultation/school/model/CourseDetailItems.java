/*
 * Builds the rows of a course detail list for CourseDetailPresenter. setCourse fills the main
 * course row and the recommendation row, addOtherCourses appends to the other-courses row, and
 * each of these calls rebuilds items in a fixed order. The three rows are created on first use and
 * then reused, so later calls replace or extend their data instead of adding rows. getCourses
 * returns the same list object every time, cleared and refilled in place.
 */
package com.za.consultation.school.model;

import com.za.consultation.school.contract.CourseListContract.CourseListModel;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailItems implements CourseListModel {
    private long courseId = -1;
    private CourseItem courseItem;
    private CourseItem otherItem;
    private CourseItem recommendItem;
    private List<CourseItem> items;

    public CourseDetailItems(long courseId) {
        this.courseId = courseId;
        this.items = new ArrayList<>();
    }

    @Override
    public List<CourseItem> getCourses() {
        return items;
    }

    @Override
    public void setCourse(CourseDetail course) {
        if (course != null) {
            if (course.course != null) {
                // On a reload the existing row is kept and only its entity is swapped, so the list
                // never holds two course rows.
                if (courseItem == null) {
                    courseItem = new CourseItem();
                    courseItem.requestCode = CourseItem.VIEW_TYPE_COURSE;
                    courseItem.mEntity = course.course;
                } else {
                    courseItem.mEntity = course.course;
                }
            }

            // A null or empty recommendation list leaves any earlier recommendation row as it was
            // rather than removing it.
            if (course.recommendList != null && !course.recommendList.isEmpty()) {
                if (recommendItem == null) {
                    recommendItem = new CourseItem();
                    recommendItem.requestCode = CourseItem.VIEW_TYPE_RECOMMEND;
                }
                recommendItem.mRecommendEntities = course.recommendList;
            }
            updateItems();
        }
    }

    @Override
    public void addOtherCourses(List<Course> otherCourse) {
        if (otherCourse != null && !otherCourse.isEmpty()) {
            if (otherItem == null) {
                otherItem = new CourseItem();
                // Takes the current course only when the row is first created. If setCourse has
                // not run yet, this entity stays null and is not refreshed later.
                otherItem.mEntity = getCurrentCourse();
                otherItem.requestCode = CourseItem.VIEW_TYPE_OTHER;
            }

            if (otherItem.mOtherEntities == null) {
                otherItem.mOtherEntities = new ArrayList<>();
            }

            // Appends rather than replaces, so passing the same courses twice lists them twice.
            otherItem.mOtherEntities.addAll(otherCourse);

            updateItems();
        }
    }


    @Override
    public Course getCurrentCourse() {
        return courseItem == null ? null : courseItem.mEntity;
    }

    // Rebuilds the list in display order: course, other courses, recommendations
    private void updateItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Clearing and refilling keeps the same list instance, so anyone holding the result of
        // getCourses sees the new rows.
        items.clear();

        if (courseItem != null) {
            items.add(courseItem);
        }

        if (otherItem != null) {
            items.add(otherItem);
        }

        if (recommendItem != null) {
            items.add(recommendItem);
        }
    }
}
