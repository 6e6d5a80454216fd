package com.cyvavo.rkProblem.model;

import android.content.Context;

import com.cyvavo.rkProblem.entity.Chapter;

import java.util.List;

public interface ChapterService {
    /**
     * Shared by loadChapterTree, saveChapters and deleteChapters. Load results come through
     * onChapters and save results through onSaved.
     */
    interface ChapterListener {
        void onStart();
        void onChapters(List<Chapter> chapters);
        void onError();
        void onSaved(List<Chapter> chapters);
        void onFinish();
    }

    /**
     * Shared by the progress, count and ID loads; each reports its result as a List of Long.
     */
    interface ChapterIdListener {
        void onStart();
        void onIds(List<Long> ids);
        void onError();
    }

    void loadChapterTree(Context context, ChapterListener listener);

    void saveChapters(List<Chapter> chapters, Context context, ChapterListener listener);

    void loadChapterProgress(int type, ChapterIdListener chapterIdListener);

    void deleteChapters(List<Chapter> chapters, Context context, ChapterListener listener);

    void loadChapterCount(int type, ChapterIdListener listener);

    void loadChapterIds(int type, ChapterIdListener listener);
}
