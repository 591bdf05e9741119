/*
 * Wraps one cue list, held by reference, as an implementation of interface e. Every method ignores
 * its argument and returns either that list or a fixed number.
 */
package unnamed;

import java.util.List;

/**
 * A subtitle that always returns the same cues.
 */
final class StaticCueSubtitle implements com.google.android.exoplayer2.text.e {

  private final List<com.google.android.exoplayer2.text.b> cues;

  public StaticCueSubtitle(List<com.google.android.exoplayer2.text.b> cues) {
    this.cues = cues;
  }

  @Override
  public List<com.google.android.exoplayer2.text.b> g(long timeUs) {
    return cues;
  }

  @Override
  public int d(long timeUs) {
    return -1;
  }

  @Override
  public long f(int eventIndex) {
    return 0;
  }

  @Override
  public int l() {
    return 1;
  }
}
