/*
 * Dagger factory for RelativeBearingCalculator: get pulls a BearingToPlaceCalculator from the held
 * provider and wraps it in a new calculator each call. create builds the factory, and newInstance
 * does the construction directly from a calculator.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProviderFactory implements Factory<RelativeBearingCalculator> {
  private final Provider<BearingToPlaceCalculator> calculatorProvider;

  public ProviderFactory(Provider<BearingToPlaceCalculator> calculatorProvider) {
    this.calculatorProvider = calculatorProvider;
  }

  @Override
  public RelativeBearingCalculator get() {
    return newInstance(calculatorProvider.get());
  }

  public static ProviderFactory create(Provider<BearingToPlaceCalculator> calculatorProvider) {
    return new ProviderFactory(calculatorProvider);
  }

  public static RelativeBearingCalculator newInstance(BearingToPlaceCalculator calculator) {
    return new RelativeBearingCalculator(calculator);
  }
}
