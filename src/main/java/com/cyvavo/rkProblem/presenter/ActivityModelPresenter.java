/*
 * Adds a lazily created, weakly held model to BasePresenter. Subclasses supply createModel, and
 * getModel builds and caches its result on first use or after the old one has been collected.
 */
package com.cyvavo.rkProblem.presenter;

import java.lang.ref.WeakReference;

/**
 * presenter
 */
public abstract class ActivityModelPresenter<T, V> extends BasePresenter<T> {


    private WeakReference<V> modelRef;


    public V getModel() {
        // The model is held weakly; if it has been collected, createModel is called again to
        // replace it.
        if (modelRef == null || modelRef.get() == null) {
            modelRef = new WeakReference<>(createModel());
        }

        return modelRef.get();
    }

    public abstract V createModel();

}
