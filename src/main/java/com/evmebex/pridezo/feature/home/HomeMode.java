/*
 * Lists three modes, DEFAULT, PENNINES and DEAL, with no attached behavior.
 */
package com.evmebex.pridezo.feature.home;

public enum HomeMode {
    DEFAULT,
    PENNINES,
    DEAL
}
