/*
 * Carries a password-reset outcome to the UI thread and shows it in FindPasswordActivity's shared
 * message dialog, titled with result and worded with info.
 */
package com.cyvavo.rkProblem.activity;

class ResetResultRunnable implements Runnable {
    final FindPasswordActivity activity;
    final String result;
    final String info;
    final boolean isSuccess;

    ResetResultRunnable(FindPasswordActivity activity, String result, String info, boolean isSuccess) {
        this.activity = activity;
        this.result = result;
        this.info = info;
        this.isSuccess = isSuccess;
    }

    @Override
    public void run() {
        activity.messageDialog.setDialogTitle(result);
        activity.messageDialog.setMessage(info);
        activity.messageDialog.setButtonText("确定");
        // Not cancelable, so only the button closes it, and ResetDoneListener decides whether the
        // screen finishes.
        activity.messageDialog.setCancelable(false);
        activity.messageDialog.setListener(new ResetDoneListener(this));
        activity.messageDialog.show();
    }
}
