/*
 * IllegalStateException subtype with the fixed message "No Internet connection".
 */
package com.EvmeBex.WAMLibrary.data.common;

public final class NoInternetException extends IllegalStateException {
    public NoInternetException()
    {
        super("No Internet connection");
    }
}
