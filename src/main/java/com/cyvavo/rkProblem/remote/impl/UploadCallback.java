/*
 * Turns the OkHttp result of an article upload into calls on the listener held by the
 * ArticleUploadThread that started it. Both methods run on an OkHttp thread.
 */
package com.cyvavo.rkProblem.remote.impl;

import okhttp3.Response;

import java.io.IOException;

class UploadCallback implements okhttp3.Callback {
    final ArticleUploadThread uploadThread;
    UploadCallback(ArticleUploadThread uploadThread){
        this.uploadThread=uploadThread;
    }
    /**
     * A failed call reports onNetworkError.
     */
    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        uploadThread.listener.onNetworkError();
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) throws IOException {
        // The whole body is read as one string and compared exactly, so "0" means success and "1"
        // means rejection.
        String text=response.body().string();
        if(text.equals("0")){
            uploadThread.listener.onSuccess();
        }else if(text.equals("1")){
            uploadThread.listener.onRejected();
        }else if(text.equals("2")){
            uploadThread.listener.onLoginInvalid();
        }
    }
}
