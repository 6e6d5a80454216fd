/*
 * Sends a user-written multiple-choice question to the server as one multipart form POST, carrying
 * its option texts, answer, optional analysis and JPEG images. It also loads local images for such
 * questions. submitChoiceQuestion returns at once: UploadThread builds the request, and OkHttp's
 * enqueue runs the call on its own worker thread, so listener callbacks arrive off the caller's
 * thread. The reply text picks the callback: "0" success, "1" rejected, "2" login invalid.
 * loadChoiceImage runs synchronously after a size check.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.cyvavo.rkProblem.entity.ChoiceQuestion;
import com.cyvavo.rkProblem.model.ChoiceSubmitService;
import com.cyvavo.rkProblem.tool.ChapterAssets;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.PrefsStore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ImageQuestionUploader implements ChoiceSubmitService {

    @Override
    public void submitChoiceQuestion(Context context, final ChoiceQuestion question, final List<byte[]> questionImages, final List<byte[]> analysisFiles, final List<Integer> analysisIds, final ChoiceSubmitListener listener) {
        // The thread constructor takes analysis files and ids before the question images, which is
        // not the method's order.
        Thread thread = new UploadThread(context, question, analysisFiles, analysisIds, questionImages, listener);
        thread.start();

    }

    class UploadThread extends Thread {
        final Context context;
        final ChoiceQuestion question;
        final List<byte[]> analysisFiles;
        final List<byte[]> questionImages;
        final List<Integer> analysisIds;
        final ChoiceSubmitListener listener;

        UploadThread(Context context, ChoiceQuestion question, List<byte[]> analysisFiles, List<Integer> analysisIds, List<byte[]> questionImages, ChoiceSubmitListener listener) {
            this.context = context;
            this.question = question;
            this.analysisFiles = analysisFiles;
            this.analysisIds = analysisIds;
            this.questionImages = questionImages;
            this.listener = listener;
        }

        @Override
        public void run() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Connecting, reading and writing each get 12 seconds. A timeout ends in onFailure and
            // so in onNetworkError.
            builder.connectTimeout(12, TimeUnit.SECONDS);
            builder.readTimeout(12, TimeUnit.SECONDS);
            builder.writeTimeout(12, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
            requestBodyBuilder.setType(MultipartBody.FORM);
            requestBodyBuilder.addFormDataPart("loginCode", PrefsStore.getUserId(context));
            requestBodyBuilder.addFormDataPart("sid", question.getSid() + "");
            requestBodyBuilder.addFormDataPart("cid", question.getCid() + "");
            requestBodyBuilder.addFormDataPart("cqtitle", question.getCqtitle());
            requestBodyBuilder.addFormDataPart("examinepoint", question.getExaminepoint());
            requestBodyBuilder.addFormDataPart("cqa", question.getCqa());
            requestBodyBuilder.addFormDataPart("cqb", question.getCqb());
            requestBodyBuilder.addFormDataPart("cqc", question.getCqc());
            requestBodyBuilder.addFormDataPart("cqd", question.getCqd());
            requestBodyBuilder.addFormDataPart("cqanswer", question.getCqanswer() + "");
            // When the flag is false, the field is left out entirely.
            if (question.isOriginal()) {
                requestBodyBuilder.addFormDataPart("original", "1");
            }
            // The money, the analysis content and the analysis images are sent only with a
            // non-empty analysis text. Without it, analysisFiles and analysisIds are ignored even
            // if filled.
            if (question.getCqanalysis() != null && !question.getCqanalysis().equals("")) {
                requestBodyBuilder.addFormDataPart("cqmoney", String.valueOf(question.getCqmoney()));
                requestBodyBuilder.addFormDataPart("anacon", question.getCqanalysis());
                // analysisIds is read at the same index as analysisFiles, so it needs at least as
                // many entries. Each id becomes that part's file name.
                for (int i = 0; i < analysisFiles.size(); i++) {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), analysisFiles.get(i));
                    requestBodyBuilder.addFormDataPart("anaimg", String.valueOf(analysisIds.get(i)), fileBody);
                }
            }
            // Question images are named by position, so three images go as cqimg parts named 0, 1
            // and 2.
            for (int i = 0; i < questionImages.size(); i++) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), questionImages.get(i));
                requestBodyBuilder.addFormDataPart("cqimg", String.valueOf(i), fileBody);
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(ConfigData.dataFromJNI(36));
            requestBuilder.post(requestBodyBuilder.build());
            Request request = requestBuilder.build();
            // Enqueueing returns at once, so run ends before the upload does. The callback keeps
            // the thread object so it can reach the listener.
            client.newCall(request).enqueue(new UploadCallback(this));
        }

        class UploadCallback implements Callback {
            final UploadThread thread;

            UploadCallback(UploadThread thread) {
                this.thread = thread;
            }

            @Override
            public void onFailure(Call call, IOException e) {
                thread.listener.onNetworkError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is compared exactly, so any other reply, including "0" with
                // trailing whitespace, triggers no callback.
                String string = response.body().string();
                if (string.equals("0")) {
                    thread.listener.onSuccess();
                } else if (string.equals("1")) {
                    thread.listener.onRejected();
                } else if (string.equals("2")) {
                    thread.listener.onLoginInvalid();
                }
            }
        }
    }

    @Override
    public void loadChoiceImage(Context context, String path, ChoiceImageListener listener) {
        File file = new File(path);
        // A file that is too small to check or cannot be opened goes to onError instead of being
        // decoded.
        if (isSmallEnough(file)) {
            // The decoded bitmap and the file's raw bytes are both handed over, read on the
            // caller's thread.
            listener.onImage(BitmapFactory.decodeFile(path), ChapterAssets.readBytes(file));
        } else {
            listener.onError();
        }
    }

    // Only files smaller than 240 KB are accepted
    private boolean isSmallEnough(File file) {
        // For a freshly opened file stream, available() gives the bytes left, here the whole file.
        // The limit is 12 × 20 × 1024 = 245,760, so a 245,759-byte file passes and a 245,760-byte
        // file fails.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            return inputStream.available() < 12 * 20 * 1024;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
