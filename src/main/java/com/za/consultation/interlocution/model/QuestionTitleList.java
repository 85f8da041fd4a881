package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * The type Question title list.
 */
public class QuestionTitleList extends BaseModel {

    private String title;
    private ArrayList<QuestionTopic> list;

    /**
     * Sets title.
     *
     * @param value the value
     */
    public final void setTitle(String value) {
        // A null argument is rejected with an exception. The field still starts as null, so
        // getTitle can return null before the first set.
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.title = value;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public final String getTitle() {
        return this.title;
    }

    /**
     * Gets list.
     *
     * @return the list
     */
    public final ArrayList<QuestionTopic> getList() {
        // This returns the stored list itself, which may be null.
        return this.list;
    }

}
