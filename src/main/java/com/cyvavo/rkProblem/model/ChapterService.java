package com.cyvavo.rkProblem.model;

import android.content.Context;

import com.cyvavo.rkProblem.entity.Chapter;

import java.util.List;

public interface ChapterService {
    /**
     * Shared by loadChapterTree, countCollectionsPerChapter and countErrorsPerChapter. Load
     * results come through onChapters and count results through onResult.
     */
    interface ChapterListener {
        void onLoginInvalid();
        void onChapters(List<Chapter> chapters);
        void onError();
        void onResult(List<Chapter> chapters);
        void onEmpty();
    }

    /**
     * Shared by the question, collection and error ID loads; each reports its result as a List of Long.
     */
    interface ChapterIdListener {
        void onEmpty();
        void onIds(List<Long> ids);
        void onError();
    }

    void loadChapterTree(Context context, ChapterListener listener);

    void countCollectionsPerChapter(List<Chapter> chapters, Context context, ChapterListener listener);

    void loadChapterQuestionIds(int cid, ChapterIdListener chapterIdListener);

    void countErrorsPerChapter(List<Chapter> chapters, Context context, ChapterListener listener);

    void loadCollectionIds(int cid, ChapterIdListener listener);

    void loadErrorQuestionIds(int cid, ChapterIdListener listener);
}
