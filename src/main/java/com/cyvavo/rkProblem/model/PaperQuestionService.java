package com.cyvavo.rkProblem.model;

import com.cyvavo.rkProblem.entity.PaperQuestion;

public interface PaperQuestionService {
    interface PaperQuestionListener {
        /**
         * Kept apart from onError so a question that does not exist can be told from a load that
         * failed.
         */
        void onQuestionMissing();
        void onQuestion(PaperQuestion paperQuestion);
        void onError();
    }

    /**
     * 加载试题
     */
    void loadPaperQuestion(long questionId, PaperQuestionListener listener);
}
