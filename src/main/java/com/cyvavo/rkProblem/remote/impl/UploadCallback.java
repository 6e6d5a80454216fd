package com.cyvavo.rkProblem.remote.impl;

import d.b0;

import java.io.IOException;

class UploadCallback implements d.f {
    final ArticleUploadThread uploadThread;
    UploadCallback(ArticleUploadThread uploadThread){
        this.uploadThread=uploadThread;
    }
    /**
     * A failed call reports onError.
     */
    @Override
    public void a(d.e_2 call, IOException e) {
        uploadThread.listener.onError();
    }

    @Override
    public void a(d.e_2 call, b0 response) {
        String text=response.i().l();
        // Only "0", "1" and "2" trigger a callback. Any other reply text produces none.
        if(text.equals("0")){
            uploadThread.listener.onFinish();
        }else if(text.equals("1")){
            uploadThread.listener.onRejected();
        }else if(text.equals("2")){
            uploadThread.listener.onStart();
        }
    }
}
