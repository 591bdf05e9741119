/*
 * A Dagger factory that gets a GrouponInternationalService from ApiModule.INSTANCE. Each get call
 * reads the Retrofit provider and goes through provideService.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RetrofitServiceFactory implements Factory<GrouponInternationalService> {
  private final Provider<retrofit2.Retrofit> retrofitProvider;

  public RetrofitServiceFactory(Provider<retrofit2.Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RetrofitServiceFactory create(Provider<retrofit2.Retrofit> retrofitProvider) {
    return new RetrofitServiceFactory(retrofitProvider);
  }

  public static GrouponInternationalService provideService(retrofit2.Retrofit retrofit) {
    // If the module returns null, checkNotNull throws with this message instead of handing null
    // on.
    return Preconditions.checkNotNull(
        ApiModule.INSTANCE.provideGrouponInternationalService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GrouponInternationalService get() {
    return provideService(retrofitProvider.get());
  }
}
