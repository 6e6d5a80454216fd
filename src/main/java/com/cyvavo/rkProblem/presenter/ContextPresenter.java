package com.cyvavo.rkProblem.presenter;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class ContextPresenter<T> extends BasePresenter<T> {
    /**
     * Held weakly so the presenter does not keep the Context alive. It is null until attachContext
     * is called.
     */
    protected WeakReference<Context> context;

    public void attachContext(Context context) {
        this.context = new WeakReference<Context>(context);
    }
}
