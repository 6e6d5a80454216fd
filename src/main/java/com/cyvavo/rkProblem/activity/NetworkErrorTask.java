/*
 * Runnable run on the UI thread that fills the activity's shared message dialog with a network
 * error and shows it; NetworkErrorConfirmListener then decides on confirm whether the activity
 * also finishes.
 */
package com.cyvavo.rkProblem.activity;

class NetworkErrorTask implements Runnable {
    final ArticleWriteActivity activity;
    final boolean finishOnConfirm;

    NetworkErrorTask(final ArticleWriteActivity activity, final boolean finishOnConfirm) {
        this.activity = activity;
        this.finishOnConfirm = finishOnConfirm;
    }

    @Override
    public void run() {
        activity.messageDialog.setDialogTitle("网络连接失败");
        activity.messageDialog.setMessage("获取文章列表失败，网络连接异常，请检查设置或是否打开数据流量。");
        // Button text and cancelability are set again because other messages reuse the same
        // dialog.
        activity.messageDialog.setButtonText("确定");
        activity.messageDialog.setCancelable(false);
        activity.messageDialog.setListener(new NetworkErrorConfirmListener(this));
        activity.messageDialog.show();
    }
}
