/*
 * Declares one inject overload for each heritage screen: list, map, details and AR. The
 * compile-time type of the argument picks the overload.
 */
package unnamed;

import com.evmebex.pridezo.feature.heritage.presentation.HeritageARActivity;
import com.evmebex.pridezo.feature.heritage.presentation.HeritageListActivity;
import com.evmebex.pridezo.feature.heritage.presentation.HeritageMapActivity;
import com.evmebex.pridezo.feature.heritage.presentation.details.HeritageDetailsActivity;

public interface HeritageActivityInjector {
    void inject(HeritageListActivity target);
    void inject(HeritageMapActivity target);
    void inject(HeritageDetailsActivity target);
    void inject(HeritageARActivity target);
}
