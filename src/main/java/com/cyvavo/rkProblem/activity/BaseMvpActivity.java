/*
 * Activity base that creates its presenter right after BaseActivity.onCreate, attaches itself as
 * the view, and detaches it in onDestroy.
 */
package com.cyvavo.rkProblem.activity;

import android.os.Bundle;

import com.cyvavo.rkProblem.presenter.BasePresenter;

public abstract class BaseMvpActivity<V, T extends BasePresenter<V>> extends BaseActivity {
    protected T presenter;

    protected abstract T createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // Unchecked cast; the subclass must implement V, as ArticleWriteActivity does with
        // ArticlePublishView.
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
