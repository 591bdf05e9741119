package com.evmebex.pridezo.ui.base;

/**
 * A presenter that is attached to its view while the view is shown and detached after.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V mvpView);

    void detachView();
}
