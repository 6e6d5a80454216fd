/*
 * Fills the activity's shared message dialog with the network error title and message, attaches a
 * dismiss listener bound to this runnable, and shows the dialog. showNetworkError posts it with
 * runOnUiThread, and the listener reads finishOnConfirm back from this object.
 */
package com.cyvavo.rkProblem.activity;

class NetworkErrorRunnable implements Runnable {
	final WriteChoiceActivity activity;
	final boolean finishOnConfirm;

	NetworkErrorRunnable(WriteChoiceActivity activity, boolean finishOnConfirm) {
		this.activity = activity;
		this.finishOnConfirm = finishOnConfirm;
	}

	@Override
	public void run() {
		activity.messageDialog.setDialogTitle("网络连接失败");
		activity.messageDialog.setMessage("您的网络状态出现异常啦，请检查是否开启数据流量。");
		activity.messageDialog.setListener(new NetworkErrorDismissListener(this));
		activity.messageDialog.show();
	}
}
