/*
 * Unchecked exception whose message puts the missing parameter names, joined by
 * CollectionUtils.join with a comma separator, inside a fixed sentence.
 */
package com.EvmeBex.WAMLibrary.data.common;

import java.util.List;

import unnamed.CollectionUtils;

public final class EssentialParamsMissingException extends RuntimeException {

    public EssentialParamsMissingException(List<String> missingParams) {
        super(buildMessage(missingParams));
    }

    private static String buildMessage(List<String> paramList) {
        return "The params "+ CollectionUtils.join(paramList, ",", null, null, 0, null, null, 62, null)+" are missing in received object";
    }
}
