/*
 * Dagger factory that supplies an OkHttpClient. Each get() call pulls a Context and an
 * HttpLoggingInterceptor from its two providers and passes them to provideAppService, which hands
 * the building to NetworkModule.INSTANCE.createOkHttpClient; nothing is cached here, so every call
 * returns whatever the module builds.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class AppServiceFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<HttpLoggingInterceptor> settingsProvider;

  public AppServiceFactory(Provider<Context> contextProvider,
      Provider<HttpLoggingInterceptor> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideAppService(contextProvider.get(), settingsProvider.get());
  }

  public static AppServiceFactory create(Provider<Context> contextProvider,
      Provider<HttpLoggingInterceptor> settingsProvider) {
    return new AppServiceFactory(contextProvider, settingsProvider);
  }

  public static OkHttpClient provideAppService(Context context, HttpLoggingInterceptor settings) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // callers of get() never receive a null client.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.createOkHttpClient(context, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
