/*
 * Dagger factory for HeritageApi: get() takes a Retrofit from its provider and hands it to
 * provideHeritageApi, which asks HeritageModule.INSTANCE to build the API.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HeritageApiFactory implements Factory<HeritageApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HeritageApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HeritageApi get() {
    return provideHeritageApi(retrofitProvider.get());
  }

  public static HeritageApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new HeritageApiFactory(retrofitProvider);
  }

  public static HeritageApi provideHeritageApi(Retrofit retrofit) {
    // If the module returns null, this throws a NullPointerException with this message instead of
    // returning it.
    return Preconditions.checkNotNull(HeritageModule.INSTANCE.provideHeritageApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
