/*
 * Holds one attached view for a presenter between attachView and detachView; subclasses can call
 * checkViewAttached to fail fast with MvpViewNotAttachedException when no view is attached.
 */
package com.EvmeBex.WAMLibrary.ui.base;

public class BasePresenter<T extends MvpView> implements MvpPresenter<T> {
    private T view;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    protected void checkViewAttached() {
        if (!this.isViewAttached()) {
            throw new BasePresenter.MvpViewNotAttachedException();
        }
    }

    /**
     * Returns null when no view is attached.
     */
    public T getView() {
        return this.view;
    }

    public boolean isViewAttached() {
        return this.view != null;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        MvpViewNotAttachedException() {
            super("Please call MvpPresenter.attachView(MvpView) before requesting data to the MvpPresenter");
        }
    }
}
