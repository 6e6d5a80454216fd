/*
 * Declares loading of past exam papers and their IDs, both through one generic listener, typed
 * Long for IDs and OldExam for full papers.
 */
package com.cyvavo.rkProblem.model;

import com.cyvavo.rkProblem.entity.OldExam;

import java.util.List;

public interface OldExamService {
    interface OldExamListener<T> {
        void onEmpty();
        void onItems(List<T> items);
        void onError();

    }

    /**
     * 加载试卷ID
     */
    void loadOldExamIds(int subjectId, int flag, OldExamListener<Long> listener);

    /**
     * 加载试卷
     */
    void loadOldExams(OldExamListener<OldExam> listener);
}
