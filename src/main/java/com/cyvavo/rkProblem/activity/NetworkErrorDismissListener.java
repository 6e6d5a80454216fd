/*
 * Button handler for the network error dialog: it cancels the activity's shared message dialog,
 * then finishes the activity when the runnable's finishOnConfirm flag is set.
 */
package com.cyvavo.rkProblem.activity;

import com.cyvavo.rkProblem.widget.MessageDialog;

class NetworkErrorDismissListener implements MessageDialog.Callback {
	final NetworkErrorRunnable runnable;

    NetworkErrorDismissListener(NetworkErrorRunnable runnable) {
    	this.runnable = runnable;
    }

    @Override
    public void onButtonClick() {
    	runnable.activity.messageDialog.cancel();
        if (runnable.finishOnConfirm) {
        	runnable.activity.finish();
        }
    }
}
