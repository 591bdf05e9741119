package unnamed;

import android.content.Context;

public final class ContextBoundFactory implements Factory<ContextBoundObject> {
  private final Provider<Context> contextProvider;

  public ContextBoundFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextBoundFactory create(Provider<Context> provider) {
    return new ContextBoundFactory(provider);
  }

  /**
   * Builds a new ContextBoundObject on every call; nothing is cached.
   */
  public static ContextBoundObject newInstance(Context context) {
    return new ContextBoundObject(context);
  }

  @Override
  public ContextBoundObject get() {
    // The Context is fetched from the provider on each get().
    return newInstance(contextProvider.get());
  }
}
