package unnamed;

public final class RetrofitServiceFactory implements Factory<GrouponInternationalService> {
  private final Provider<retrofit2.t> retrofitProvider;

  public RetrofitServiceFactory(Provider<retrofit2.t> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RetrofitServiceFactory create(Provider<retrofit2.t> retrofitProvider) {
    return new RetrofitServiceFactory(retrofitProvider);
  }

  public static GrouponInternationalService provideService(retrofit2.t retrofit) {
    // A null service from ApiModule fails here with this message instead of reaching injection
    // sites.
    return Preconditions.checkNotNull(
        ApiModule.INSTANCE.provideGrouponInternationalService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GrouponInternationalService get() {
    // provideService runs again on every get().
    return provideService(retrofitProvider.get());
  }
}
