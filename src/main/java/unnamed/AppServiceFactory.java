package unnamed;

import android.content.Context;

/**
 * get() builds a new service on every call from the providers' current values. Nothing is cached
 * here.
 */
public final class AppServiceFactory implements Factory<ContextService> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsStore> settingsProvider;

  public AppServiceFactory(Provider<Context> contextProvider,
      Provider<SettingsStore> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ContextService get() {
    return provideAppService(contextProvider.get(), settingsProvider.get());
  }

  public static AppServiceFactory create(Provider<Context> contextProvider,
      Provider<SettingsStore> settingsProvider) {
    return new AppServiceFactory(contextProvider, settingsProvider);
  }

  public static ContextService provideAppService(Context context, SettingsStore settings) {
    // A null from the module fails here with this message instead of being passed on to
    // dependents.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.createOkHttpClient(context, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
