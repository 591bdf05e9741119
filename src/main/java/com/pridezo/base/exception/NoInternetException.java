/*
 * Unchecked IllegalStateException signalling a missing Internet connection, always with one fixed
 * message.
 */
package com.pridezo.base.exception;

public final class NoInternetException extends IllegalStateException {

    public NoInternetException() {
        super("No Internet connection");
    }
}
