/*
 * Fragment base that builds its presenter in onActivityCreated and attaches the fragment as its
 * view and the host activity as its context, so presenter is null before that callback.
 */
package com.cyvavo.rkProblem.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.cyvavo.rkProblem.presenter.ContextPresenter;

public abstract class BaseFragment<V, T extends ContextPresenter<V>> extends Fragment {
    protected T presenter;

    protected abstract T createPresenter();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = createPresenter();
        // Unchecked cast: the subclass must implement V.
        presenter.attachView((V) this);
        presenter.attachContext(getActivity());
    }
}
