/*
 * Holds the question list for a paged list screen. setItems appends each page, or on refresh
 * replaces the contents, and getCount and hasMore report size and emptiness. fetchItems changes
 * counts on one loaded entry in place. The list is a public field that getItems returns directly,
 * so callers work on the same instance the model mutates.
 */
package com.za.consultation.home.model;

import com.za.consultation.interlocution.contract.ListContract;
import com.za.consultation.interlocution.model.InterlocutionQuestion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestionListModel implements ListContract.ListModel {

    public List<InterlocutionQuestion> questions = new ArrayList<>();

    @Override
    public List<InterlocutionQuestion> getItems() {
        return questions;
    }

    @Override
    public void setItems(List<InterlocutionQuestion> list, boolean isRefresh) {
        // The public field can be set to null from outside, so each write starts by restoring an
        // empty list.
        if (questions == null) {
            questions = new ArrayList<>();
        }
        // Clearing comes before the empty check, so a refresh that gets a null or empty page
        // leaves the list empty rather than keeping old items.
        if (isRefresh) {
            questions.clear();
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        questions.addAll(list);
    }

    // True when there are no items
    @Override
    public boolean hasMore() {
        if (questions == null) return true;
        return questions.isEmpty();
    }

    @Override
    public int getCount() {
        return questions == null || questions.isEmpty() ? 0 : questions.size();
    }

    // Updates the first question with the given id
    @Override
    public void fetchItems(long questionId, long answerNum, long applaudNum) {
        if (questions == null || questions.isEmpty()) {
            return;
        }
        // The loop stops after the first match, so any later entries with the same id keep their
        // old counts, and an id not in the list changes nothing.
        for (InterlocutionQuestion question : questions) {
            if (questionId != question.getQuestionID()) {
                continue;
            }
            question.setAnswerNum(answerNum);
            question.setApplaudNum(applaudNum);
            return;
        }
    }

}
