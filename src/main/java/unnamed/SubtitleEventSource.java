/*
 * Indexes timed cues for subtitle playback: each cue adds its start and end time to eventTimes in
 * list order, and a sorted copy answers the event-index queries d, f and l. g scans every cue for
 * those active at a time, keeping styled cues and merging active plain-text cues into one.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class SubtitleEventSource implements com.google.android.exoplayer2.text.e {

  private final long[] eventTimes;
  private final long[] sortedEventTimes;
  private final List<TimedCue> cues;
  private final int cueCount;

  public SubtitleEventSource(List<TimedCue> cues) {
    this.cues = cues;
    this.cueCount = cues.size();
    // Cue i's start sits at 2i and its end at 2i+1; g relies on this layout.
    eventTimes = new long[cueCount * 2];
    for (int cueIndex = 0; cueIndex < cueCount; cueIndex++) {
      TimedCue cue = cues.get(cueIndex);
      int index = cueIndex * 2;
      eventTimes[index] = cue.startTime;
      eventTimes[index + 1] = cue.endTime;
    }
    sortedEventTimes = Arrays.copyOf(eventTimes, eventTimes.length);
    Arrays.sort(sortedEventTimes);
  }

  @Override
  public int d(long timeUs) {
    int index = com.google.android.exoplayer2.util.e0.c(sortedEventTimes, timeUs, false, false);
    // An index at or past the end means no later event and becomes -1.
    return index < sortedEventTimes.length ? index : -1;
  }

  @Override
  public long f(int index) {
    com.google.android.exoplayer2.util.e.a(index >= 0);
    com.google.android.exoplayer2.util.e.a(index < sortedEventTimes.length);
    return sortedEventTimes[index];
  }

  @Override
  public List<com.google.android.exoplayer2.text.b> g(long timeUs) {
    SpannableStringBuilder plainTextBuilder = null;
    com.google.android.exoplayer2.text.b firstPlainCue = null;
    ArrayList<com.google.android.exoplayer2.text.b> activeCues = null;
    for (int i = 0; i < cueCount; i++) {
      // Start is inclusive and end exclusive: a cue from 1000 to 2000 is active at 1000 and 1999
      // but not at 2000.
      if (eventTimes[(2 * i)] <= timeUs && timeUs < eventTimes[(2 * i) + 1]) {
        if (activeCues == null) {
          activeCues = new ArrayList<>();
        }
        TimedCue textCue = cues.get(i);
        if (!textCue.isPlainText()) {
          activeCues.add(textCue);
        } else if (firstPlainCue == null) {
          firstPlainCue = textCue;
        } else if (plainTextBuilder == null) {
          // Plain-text cues active at the same time are merged into one.
          plainTextBuilder = new SpannableStringBuilder();
          // Example: active plain cues A, B and C become one cue A\nB\nC, added after all styled
          // cues; a lone plain cue is added as is.
          plainTextBuilder.append(firstPlainCue.g)
              .append("\n")
              .append(textCue.g);
        } else {
          plainTextBuilder.append("\n")
              .append(textCue.g);
        }
      }
    }
    if (plainTextBuilder != null) {
      activeCues.add(new TimedCue(plainTextBuilder));
    } else if (firstPlainCue != null) {
      activeCues.add(firstPlainCue);
    }
    // With no active cue the result is an empty list.
    return activeCues != null ? activeCues : Collections.<com.google.android.exoplayer2.text.b>emptyList();
  }

  @Override
  public int l() {
    return sortedEventTimes.length;
  }
}
