/*
 * Factory that builds a SubtitleParser from a CueTiming and a CueText pulled from their providers,
 * so each get call yields a new parser; create and newInstance are static shortcuts for building
 * the factory and the parser.
 */
package unnamed;

public final class CueFactory implements Factory<SubtitleParser> {
  private final Provider<CueTiming> timingProvider;

  private final Provider<CueText> textProvider;

  public CueFactory(Provider<CueTiming> timingProvider,
      Provider<CueText> textProvider) {
    this.timingProvider = timingProvider;
    this.textProvider = textProvider;
  }

  @Override
  public SubtitleParser get() {
    return newInstance(timingProvider.get(), textProvider.get());
  }

  public static CueFactory create(Provider<CueTiming> timingProvider,
      Provider<CueText> textProvider) {
    return new CueFactory(timingProvider, textProvider);
  }

  public static SubtitleParser newInstance(CueTiming cueTiming, CueText cueText) {
    return new SubtitleParser(cueTiming, cueText);
  }
}
