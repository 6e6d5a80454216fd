package com.cyvavo.rkProblem.model;

import com.cyvavo.rkProblem.entity.Subject;

import java.util.List;

/**
 * 科目列表服务接口
 */
public interface SubjectListService {
    /**
     * 科目搜索结果回调监听器
     */
    interface SubjectSearchListener {
        /**
         * Search results arrive as an unparsed string, while loadSubjects delivers Subject
         * objects.
         */
        void onResult(String result);
    }

    /**
     * 科目加载结果回调监听器
     */
    interface SubjectLoadListener {
        void onSubjects(List<Subject> subjects);
        /**
         * Only the load path has an error callback; search reports everything through onResult.
         */
        void onError();
    }

    /**
     * 搜索科目
     *
     * @param listener 回调监听器
     * @param search_module 搜索模块
     * @param keyword 关键词
     * @param data 数据参数
     */
    void searchSubjects(SubjectSearchListener listener, String search_module, String keyword, int data);

    /**
     * 加载科目列表
     *
     * @param listener 回调监听器
     */
    void loadSubjects(SubjectLoadListener listener);
}
