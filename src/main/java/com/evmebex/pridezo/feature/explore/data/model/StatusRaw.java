package com.evmebex.pridezo.feature.explore.data.model;

import com.squareup.moshi.JsonClass;

/**
 * Raw information for request status, for example query limit reached, from a data provider.
 */
@JsonClass(generateAdapter = false)
public enum StatusRaw { OK, ZERO_RESULTS, OVER_QUERY_LIMIT, REQUEST_DENIED, INVALID_REQUEST, UNKNOWN_ERROR }
