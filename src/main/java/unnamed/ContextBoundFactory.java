/*
 * A Dagger factory that builds a ColorFromRating from a Context. Each get call reads the provider
 * and passes that context to newInstance.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

public final class ContextBoundFactory implements Factory<ColorFromRating> {
  private final Provider<Context> contextProvider;

  public ContextBoundFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Only stores the provider, which is not read until get is called.
   */
  public static ContextBoundFactory create(Provider<Context> provider) {
    return new ContextBoundFactory(provider);
  }

  /**
   * Builds a new ColorFromRating on every call; nothing is cached.
   */
  public static ColorFromRating newInstance(Context context) {
    return new ColorFromRating(context);
  }

  @Override
  public ColorFromRating get() {
    return newInstance(contextProvider.get());
  }
}
