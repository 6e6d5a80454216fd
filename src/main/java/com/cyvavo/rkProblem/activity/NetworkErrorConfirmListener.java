package com.cyvavo.rkProblem.activity;

import com.cyvavo.rkProblem.widget.MessageDialog;

/**
 * Always closes the dialog, and closes the activity only when finishOnConfirm is true.
 */
class NetworkErrorConfirmListener implements MessageDialog.Callback {
    final NetworkErrorTask task;

    NetworkErrorConfirmListener(final NetworkErrorTask task) {
        this.task = task;
    }

    @Override
    public void onButtonClick() {
        task.activity.messageDialog.cancel();
        if (task.finishOnConfirm) {
            task.activity.finish();
        }
    }
}
