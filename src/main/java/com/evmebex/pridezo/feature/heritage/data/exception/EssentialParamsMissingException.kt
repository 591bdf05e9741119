/*
 * Signals that a received object lacks required parameters, listed comma-joined in the message.
 */
package com.evmebex.pridezo.feature.heritage.data.exception

class EssentialParamsMissingException(missingParams: List<String>) : RuntimeException("The params ${missingParams.joinToString(",")} are missing in received object")
