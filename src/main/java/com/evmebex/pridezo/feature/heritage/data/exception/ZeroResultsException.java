/*
 * Exception with a fixed "Zero results" message, signalling that no results came back.
 */
package com.evmebex.pridezo.feature.heritage.data.exception;

public final class ZeroResultsException extends IllegalStateException {

    public ZeroResultsException() {
        super("Zero results");
    }
}
