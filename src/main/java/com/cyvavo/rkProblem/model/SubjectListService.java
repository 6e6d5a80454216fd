package com.cyvavo.rkProblem.model;

import com.cyvavo.rkProblem.entity.Subject;

import java.util.List;

/**
 * 科目列表服务接口
 */
public interface SubjectListService {
    /**
     * 注册结果回调监听器
     */
    interface RegisterResultListener {
        /**
         * The register result arrives as an unparsed string, while loadSubjects delivers Subject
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
         * Only the load path has an error callback; register reports everything through onResult.
         */
        void onError();
    }

    /**
     * 注册账号
     *
     * @param listener 回调监听器
     * @param phone 手机号
     * @param password 密码
     * @param sid 科目ID
     */
    void register(RegisterResultListener listener, String phone, String password, int sid);

    /**
     * 加载科目列表
     *
     * @param listener 回调监听器
     */
    void loadSubjects(SubjectLoadListener listener);
}
