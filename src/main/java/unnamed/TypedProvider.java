/*
 * Marker interface that narrows javax.inject.Provider without adding any methods.
 */
package unnamed;

import javax.inject.Provider;

public interface TypedProvider<T> extends Provider<T> {}
