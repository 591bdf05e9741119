/*
 * IllegalStateException subtype with the fixed message "Zero results" and no other state.
 */
package com.EvmeBex.WAMLibrary.data.common;

public final class ZeroResultsException extends IllegalStateException {
    public ZeroResultsException()
    {
        super("Zero results");
    }
}
