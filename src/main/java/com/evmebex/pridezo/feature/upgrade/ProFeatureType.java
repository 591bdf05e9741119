package com.evmebex.pridezo.feature.upgrade;

/**
 * Kinds of pro feature a user can try to access.
 */
public enum ProFeatureType {
	/**
	 * Declaration order fixes ordinal() and values(). Reordering the constants changes both.
	 */
	TOURIST_ATTRACTIONS,
	SPA,
	KEYWORD_SEARCH,
	PLACE_DETAILS,
}
