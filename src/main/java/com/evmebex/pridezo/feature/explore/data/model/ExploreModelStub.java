/*
 * Declares an empty public class with no fields or methods.
 */
package com.evmebex.pridezo.feature.explore.data.model;

public class ExploreModelStub {
}
