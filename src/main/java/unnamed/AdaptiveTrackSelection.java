/*
 * Picks one track from a group by comparing each format's bitrate, scaled by playback speed, with
 * a fraction of the value read from a BandwidthMeter. The nested Factory holds the tuning values
 * and a clock, and createTrackSelection passes them, with a chosen meter, into a new selection for
 * a given group and track index list. The index is computed once, in the constructor.
 * onPlaybackSpeed and enable each set a single field and do not recompute it, and getSelectedIndex
 * returns the stored index.
 */
package unnamed;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Clock;

public class AdaptiveTrackSelection extends BaseTrackSelection {

  /**
   * Factory for {@link AdaptiveTrackSelection} instances.
   */
  public static final class Factory implements TrackSelection.Factory {

    /**
     * The factory keeps the durations in milliseconds exactly as passed; the selection's
     * constructor converts them to microseconds.
     */
    private final int minDurationForIncreaseMs;
    private final int maxDurationForDecreaseMs;
    private final int minDurationToRetainMs;
    private final float bandwidthFraction;
    private final float bufferedFraction;
    private final long minTimeBetweenBufferReevaluationMs;
    private final Clock clock;

    /**
     * Set only by the deprecated constructor; when null, createTrackSelection uses the meter
     * passed to it instead.
     */
    private final BandwidthMeter bandwidthMeter;

    public Factory() {
      // Defaults in parameter order: 10000 ms before an increase, 25000 ms for a decrease, 25000
      // ms to retain after discard, 0.75 of the bandwidth, a buffered fraction of 0.75, 2000 ms
      // between buffer re-evaluations, and Clock.a.
      this(
          10000,
          25000,
          25000,
          0.75f,
          0.75f,
          2000L,
          Clock.a);
    }

    /**
     * @param clock A {@link Clock} to be used by the selection.
     */
    public Factory(
        int minDurationForQualityIncreaseMs,
        int maxDurationForQualityDecreaseMs,
        int minDurationToRetainAfterDiscardMs,
        float bandwidthFraction,
        float bufferedFractionToLiveEdgeForQualityIncrease,
        long minTimeBetweenBufferReevaluationMs,
        Clock clock) {
      // Passes a null meter, so every selection from a factory built this way uses the meter
      // handed to createTrackSelection.
      this(
          null,
          minDurationForQualityIncreaseMs,
          maxDurationForQualityDecreaseMs,
          minDurationToRetainAfterDiscardMs,
          bandwidthFraction,
          bufferedFractionToLiveEdgeForQualityIncrease,
          minTimeBetweenBufferReevaluationMs,
          clock);
    }

    /**
     * @param bandwidthMeter Provides an estimate of the currently available bandwidth. If null,
     *     the bandwidth meter passed when creating a selection is used instead.
     * @param clock A {@link Clock} to be used by the selection.
     */
    @Deprecated
    public Factory(
        BandwidthMeter bandwidthMeter,
        int minDurationForQualityIncreaseMs,
        int maxDurationForQualityDecreaseMs,
        int minDurationToRetainAfterDiscardMs,
        float bandwidthFraction,
        float bufferedFractionToLiveEdgeForQualityIncrease,
        long minTimeBetweenBufferReevaluationMs,
        Clock clock) {
      this.bandwidthMeter = bandwidthMeter;
      this.minDurationForIncreaseMs = minDurationForQualityIncreaseMs;
      this.maxDurationForDecreaseMs = maxDurationForQualityDecreaseMs;
      this.minDurationToRetainMs = minDurationToRetainAfterDiscardMs;
      this.bandwidthFraction = bandwidthFraction;
      this.bufferedFraction = bufferedFractionToLiveEdgeForQualityIncrease;
      this.minTimeBetweenBufferReevaluationMs = minTimeBetweenBufferReevaluationMs;
      this.clock = clock;
    }

    @Override
    public AdaptiveTrackSelection createTrackSelection(TrackGroup group, BandwidthMeter bandwidthMeter,
        int... tracks) {
      // A meter stored in the factory takes priority over the argument; the argument is used only
      // when the factory's field is null.
      BandwidthMeter bandwidthMeterToUse = this.bandwidthMeter != null ? this.bandwidthMeter : bandwidthMeter;
      return new AdaptiveTrackSelection(
          group,
          tracks,
          bandwidthMeterToUse,
          minDurationForIncreaseMs,
          maxDurationForDecreaseMs,
          minDurationToRetainMs,
          bandwidthFraction,
          bufferedFraction,
          minTimeBetweenBufferReevaluationMs,
          clock);
    }
  }

  private final long minDurationForIncreaseUs;
  private final long maxDurationForDecreaseUs;
  private final long minDurationToRetainUs;
  private final float bandwidthFraction;
  private final float bufferedFraction;
  private final long minTimeBetweenBufferReevaluationMs;
  private final Clock clock;

  private final BandwidthMeter bandwidthMeter;
  private float playbackSpeed;
  private int reason;
  private int selectedIndex;
  private long lastBufferEvaluationMs;

  /**
   * @param group The {@link TrackGroup}.
   * @param tracks The indices of the selected tracks within the {@link TrackGroup}.
   * @param bandwidthMeter Provides an estimate of the currently available bandwidth.
   */
  public AdaptiveTrackSelection(
          TrackGroup group,
          int[] tracks,
          BandwidthMeter bandwidthMeter,
          long minDurationForQualityIncreaseMs,
          long maxDurationForQualityDecreaseMs,
          long minDurationToRetainAfterDiscardMs,
          float bandwidthFraction,
          float bufferedFractionToLiveEdgeForQualityIncrease,
          long minTimeBetweenBufferReevaluationMs,
          Clock clock) {
    super(group, tracks);
    this.bandwidthMeter = bandwidthMeter;
    // Each duration is multiplied by 1000 in long arithmetic, so 10000 ms becomes 10,000,000 µs.
    this.minDurationForIncreaseUs = minDurationForQualityIncreaseMs * 1000L;
    this.maxDurationForDecreaseUs = maxDurationForQualityDecreaseMs * 1000L;
    this.minDurationToRetainUs = minDurationToRetainAfterDiscardMs * 1000L;
    this.bandwidthFraction = bandwidthFraction;
    this.bufferedFraction = bufferedFractionToLiveEdgeForQualityIncrease;
    this.minTimeBetweenBufferReevaluationMs = minTimeBetweenBufferReevaluationMs;
    this.clock = clock;
    playbackSpeed = 1f;
    reason = 1;
    // Long.MIN_VALUE + 1; enable() writes the same value back.
    lastBufferEvaluationMs = -9223372036854775807L;
    // Passing Long.MIN_VALUE makes determineIdealSelectedIndex skip the blacklist check, so the
    // first choice rests on bitrate alone.
    selectedIndex = determineIdealSelectedIndex(Long.MIN_VALUE);
  }

  // TrackSelection implementation

  @Override
  public void onPlaybackSpeed(float playbackSpeed) {
    // Read by determineIdealSelectedIndex, which multiplies each bitrate by it: at 2.0, a 500,000
    // bps format counts as 1,000,000.
    this.playbackSpeed = playbackSpeed;
  }

  @Override
  public int getSelectedIndex() {
    return selectedIndex;
  }

  @Override
  public void enable() {
      // Puts the evaluation time back to the value the constructor set.
      lastBufferEvaluationMs = -9223372036854775807L;
  }

  /**
   * Scans indices from 0 upward and returns the first one whose speed-scaled bitrate fits under
   * the effective bitrate. If none fits, it returns the last index it considered, or 0 if every
   * index was skipped. Example: a meter value of 1,000,000 times 0.75 gives 750,000. With bitrates
   * 2,000,000, 1,000,000 and 500,000 at speed 1, indices 0 and 1 fail and index 2 is returned.
   */
  private int determineIdealSelectedIndex(long nowMs) {
    long effectiveBitrate =
          (long) (bandwidthMeter.e() * bandwidthFraction);
    int lowestBitrateNonBlacklistedIndex = 0;
    for (int i = 0; i < length; i++) {
      // Long.MIN_VALUE bypasses isBlacklisted, so every index is a candidate; otherwise indices
      // blacklisted at nowMs are skipped entirely.
      if (nowMs == Long.MIN_VALUE || !isBlacklisted(i, nowMs)) {
        // Math.round on the float product gives a whole bitrate; equality counts as fitting.
        if (Math.round(getFormat(i).bitrate * playbackSpeed) <= effectiveBitrate) {
          return i;
        } else {
          // Overwritten on each failing index, so it ends on the last candidate in scan order.
          lowestBitrateNonBlacklistedIndex = i;
        }
      }
    }
    // Reached only when no candidate fits.
    return lowestBitrateNonBlacklistedIndex;
  }

}
