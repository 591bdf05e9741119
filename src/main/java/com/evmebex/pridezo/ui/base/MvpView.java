package com.evmebex.pridezo.ui.base;

/**
 * A view that a presenter drives; each screen's view interface extends it.
 */
public interface MvpView {
}
