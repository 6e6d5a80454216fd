package com.cyvavo.rkProblem.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvavo.rkProblem.entity.ChoiceQuestion;

import java.util.List;

/**
 * 选择题提交服务接口
 */
public interface ChoiceSubmitService {
    /**
     * 图片加载结果回调监听器
     */
    interface ChoiceImageListener {
        /**
         * Image loads hand back the decoded Bitmap and its raw bytes in one call, so neither has
         * to be rebuilt from the other.
         */
        void onError();
        void onImage(Bitmap bitmap, byte[] bytes);
    }

    /**
     * 提交回调监听器
     */
    interface ChoiceSubmitListener {
        /**
         * Submission callbacks carry no data or error reason; they only signal the outcome:
         * "2" login invalid, call failed, "1" rejected, "0" accepted.
         */
        void onLoginInvalid();
        void onNetworkError();
        void onRejected();
        void onSuccess();
    }

    /**
     * 上传题目
     * @param context 上下文
     * @param choiceQuestion 选择题
     * @param questionImages 图片字节流列表
     * @param displayImages 显示图片字节流列表
     * @param imageIds 图片编号列表
     * @param listener 操作回调监听
     */
    void submitChoiceQuestion(Context context, ChoiceQuestion choiceQuestion, List<byte[]> questionImages, List<byte[]> displayImages, List<Integer> imageIds, ChoiceSubmitListener listener);

    /**
     * 加载图片
     * @param context 上下文
     * @param imageUrl 图片链接
     * @param listener 操作回调接口
     */
    void loadChoiceImage(Context context, String imageUrl, ChoiceImageListener listener);
}
