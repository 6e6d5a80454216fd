package com.cyvavo.rkProblem.model;

import android.content.Context;

import com.cyvavo.rkProblem.entity.Subject;

import java.util.Map;

/**
 * 科目服务接口
 */
public interface SubjectService {
    /**
     * 获取当前科目名称
     */
    String getCurrentSubjectName();

    /**
     * 获取科目ID字符串
     */
    String getSubjectId();

    /**
     * 科目结果回调监听器
     */
    interface SubjectListener {
        /**
         * Receives only the subject name. getSubjectId returns the ID as a String, although
         * saveSubjectSetting takes it as an int.
         */
        void onSubject(String subjectName);
    }

    /**
     * 选择科目
     *
     * @param context 上下文
     * @param subject 科目
     */
    void selectSubject(Context context, Subject subject);

    /**
     * 保存科目设置
     *
     * @param context 上下文
     * @param subjectId 科目ID
     * @param name 名称
     */
    void saveSubjectSetting(Context context, int subjectId, String name);

    /**
     * 获取科目
     *
     * @param data 请求项
     * @param url 请求链接
     * @param context 上下文
     * @param listener 回调监听
     */
    void requestSubject(Map data, String url, Context context, SubjectListener listener);
}
