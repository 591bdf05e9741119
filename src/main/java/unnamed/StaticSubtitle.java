/*
 * Subtitle backed by two parallel arrays: cues[i] belongs to the event time cueTimesUs[i], in
 * microseconds. Every lookup uses the same index position in both arrays.
 */
package unnamed;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.List;

/**
 * A static subtitle that can be presented during playback.
 */
/* package */ final class StaticSubtitle implements Subtitle {

  private final Cue[] cues;
  private final long[] cueTimesUs;

  public StaticSubtitle(Cue[] cues, long[] cueTimesUs) {
    this.cues = cues;
    this.cueTimesUs = cueTimesUs;
  }

  @Override
  public int d(long timeUs) {
    int nextEventIndex = Util.c(cueTimesUs, timeUs, false, false);
    // A result equal to the array length means no event lies after timeUs, and it is reported as
    // -1.
    return nextEventIndex < cueTimesUs.length ? nextEventIndex : -1;
  }

  @Override
  public long getEventTime(int index) {
    Assertions.a(index >= 0);
    Assertions.a(index < cueTimesUs.length);
    return cueTimesUs[index];
  }

  @Override
  public List<Cue> g(long timeUs) {
    int index = Util.d(cueTimesUs, timeUs, true, false);
    // A lookup result of -1 and a null cue slot both give an empty list, so a null entry marks a
    // time with no visible cue.
    if (index != -1 && cues[index] != null) {
      return Collections.singletonList(cues[index]);
    }
    return Collections.emptyList();
  }

  @Override
  public int getEventTimeCount() {
    return cueTimesUs.length;
  }
}
