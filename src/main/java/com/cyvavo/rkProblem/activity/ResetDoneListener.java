/*
 * Closes the reset-result dialog on its button and finishes FindPasswordActivity only after a
 * successful reset, leaving the form open after a failure.
 */
package com.cyvavo.rkProblem.activity;

import com.cyvavo.rkProblem.widget.MessageDialog;

/**
 * 重置结果回调监听器
 */
class ResetDoneListener implements MessageDialog.Callback {
    final ResetResultRunnable runnable;

    ResetDoneListener(ResetResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onButtonClick() {
        runnable.activity.messageDialog.cancel();
        if (runnable.isSuccess) {
            runnable.activity.finish();
        }
    }
}
