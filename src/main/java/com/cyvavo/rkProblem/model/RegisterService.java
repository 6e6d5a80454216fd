package com.cyvavo.rkProblem.model;

/**
 * 注册服务接口
 */
public interface RegisterService {
    /**
     * 注册结果回调监听器
     */
    interface RegisterListener {
        /**
         * onCancel is separate from onError, so a cancelled registration reports no failure.
         */
        void onStart();
        void onSuccess();
        void onError();
        void onCancel();
        void onFinish();
    }

    /**
     * 账号检查结果回调监听器
     */
    interface AccountCheckListener {
        void onStart();
        /**
         * The check result arrives as a raw string; this interface gives it no fixed format.
         */
        void onResult(String result);
        void onError();
        void onComplete();
    }

    /**
     * 执行注册操作
     * @param account 账号
     * @param regNum 注册号
     * @param password 密码
     * @param listener 注册结果回调
     */
    void register(String account, String regNum, String password, RegisterListener listener);

    /**
     * 检查账号
     * @param account 账号
     * @param listener 账号检查结果回调
     */
    void checkAccount(String account, AccountCheckListener listener);
}
