package com.cyvavo.rkProblem.presenter;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {
    /**
     * Held weakly so the view can be collected. It is null until attachView is called.
     */
    WeakReference<T> view;

    public void attachView(T view) {
        this.view = new WeakReference<T>(view);
    }

    /**
     * Call only after attachView; before that, view is null here.
     */
    public void detachView() {
        view.clear();
    }
}
