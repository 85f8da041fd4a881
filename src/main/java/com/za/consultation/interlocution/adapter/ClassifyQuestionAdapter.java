/*
 * Adapter for a mixed list made of a header row, a horizontal course strip and a horizontal
 * teacher strip, each chosen by the model class of its entry in items. getItemViewType maps
 * TeacherRecommendEntity to 2, ClassifyQuestionFMListEntity to 1 and EmptyEntity to 3.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the entry and hands
 * it to that holder's bind. Each of the two strip holders sets up its own nested adapter once, in
 * its constructor, so binding only swaps that adapter's data.
 */
package com.za.consultation.interlocution.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.details.adapter.ClassifyQuestionFMAdapter;
import com.za.consultation.details.adapter.ClassifyQuestionTeacherAdapter;
import com.za.consultation.details.teacher.RecommendInfo;
import com.za.consultation.details.teacher.TeacherRecommendEntity;
import com.za.consultation.interlocution.model.ClassifyQuestionFMEntity;
import com.za.consultation.interlocution.model.ClassifyQuestionFMListEntity;
import com.za.consultation.interlocution.model.EmptyEntity;
import com.talreren.base.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public final class ClassifyQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final Companion Companion = new Companion();

    /**
     * Backs getItemCount and both position lookups; entries of any other model class report type
     * -1.
     */
    private ArrayList<BaseModel> items = new ArrayList();
    private EmptyEntity headItem = new EmptyEntity();

    /**
     * Horizontal teacher strip. The nested adapter lives as long as the holder, so a recycled
     * holder reuses it for whichever teacher entry it is bound to next.
     */
    public final class RecommendTeacherHolder extends RecyclerView.ViewHolder {
        private final RecyclerView teacherList;
        private final ClassifyQuestionTeacherAdapter teacherAdapter = new ClassifyQuestionTeacherAdapter();

        public RecommendTeacherHolder(View itemView) {
            super(itemView);
            teacherList = itemView.findViewById(R.id.rl_teacher_content);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(teacherList.getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            teacherList.setLayoutManager(linearLayoutManager);
            teacherList.setAdapter(teacherAdapter);
        }

        /**
         * A null entity or a null list leaves the previous teacher data on screen; otherwise
         * replaceAll swaps in the new list.
         */
        public final void bind(TeacherRecommendEntity t) {
            if (t == null) {
                return;
            }
            List<RecommendInfo> list = t.getList();
            if (list != null) {
                teacherAdapter.replaceAll(list, true);
            }
        }
    }

    public final class RecommendCourseHolder extends RecyclerView.ViewHolder {
        private final RecyclerView courseList;
        private final ClassifyQuestionFMAdapter courseAdapter;

        public RecommendCourseHolder(View itemView) {
            super(itemView);

            courseAdapter = new ClassifyQuestionFMAdapter();
            courseList = itemView.findViewById(R.id.rl_course_content);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(courseList.getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            courseList.setLayoutManager(linearLayoutManager);
            courseList.setAdapter(courseAdapter);
        }

        /**
         * Same rule as the teacher strip: only a non-null entity with a non-null list replaces the
         * course data.
         */
        public final void bind(ClassifyQuestionFMListEntity e) {
            if (e != null) {
                ArrayList<ClassifyQuestionFMEntity> list = e.getList();
                if (list != null) {
                    courseAdapter.replaceAll(list, true);
                }
            }
        }
    }

    public final class QuestionHeadHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public final TextView getTitleView() {
            return this.titleView;
        }

        public QuestionHeadHolder(View itemView) {
            super(itemView);
            // The title id comes from the third_lib R class, so the header layout must contain a
            // view with that id.
            View findViewById = itemView.findViewById(com.talreren.third_lib.R.id.tv_title);
            this.titleView = (TextView) findViewById;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Unknown types, including -1, fall through to the header layout after the switch, so
        // every type still gets a holder.
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.classify_question_fm_list, parent, false);
                return new RecommendCourseHolder(itemView);

            case 2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.classify_question_teacher_list, parent, false);
                return new RecommendTeacherHolder(itemView);

            case 3:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.classify_question_head_item, parent, false);
                return new QuestionHeadHolder(itemView);
        }

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.classify_question_head_item, parent, false);
        return new QuestionHeadHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        BaseModel item = this.items.get(position);
        // Class checks run in this order, and anything unmatched returns -1.
        return item instanceof TeacherRecommendEntity ? 2 : item instanceof ClassifyQuestionFMListEntity ? 1 : item instanceof EmptyEntity ? 3 : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseModel item = this.items.get(position);
        // The type is recomputed from the same entry. The instanceof checks skip binding when the
        // holder was built for another type. Type -1 has no case and is left unbound.
        switch (getItemViewType(position)) {
            case 1:
                if (holder instanceof RecommendCourseHolder) {
                    bindCourseList((RecommendCourseHolder) holder, (ClassifyQuestionFMListEntity) item);
                }
                return;

            case 2:
                if (holder instanceof RecommendTeacherHolder) {
                    bindTeacherList((RecommendTeacherHolder) holder, (TeacherRecommendEntity) item);
                }
                return;

            case 3:
                if (holder instanceof QuestionHeadHolder) {
                    bindHeader((QuestionHeadHolder) holder);
                    return;
                }
                return;
        }
    }

    private final void bindTeacherList(RecommendTeacherHolder holder, TeacherRecommendEntity t) {
        holder.bind(t);
    }

    private final void bindCourseList(RecommendCourseHolder holder, ClassifyQuestionFMListEntity h) {
        holder.bind(h);
    }

    private final void bindHeader(QuestionHeadHolder holder) {
        // The header text is fixed and does not depend on the entry.
        holder.getTitleView().setText("问答");
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
