/*
 * Public mutable fields: a total, two flags, a Course list that is null by default, and a page
 * index.
 */
package com.za.consultation.event;

import com.za.consultation.school.model.Course;
import java.util.ArrayList;

public class SchoolListState {
    public int total;
    public boolean hasMore;
    public ArrayList<Course> schoolList;
    public boolean isLoading;
    public int pageIndex;
}
