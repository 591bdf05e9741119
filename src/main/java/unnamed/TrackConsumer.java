package unnamed;

/**
 * Receives a seek index and one SampleOutput per requested track.
 */
public interface TrackConsumer {
  void setSeekMap(SeekIndex seekMap);

  void endTracks();

  /**
   * Returns the {@link SampleOutput} for the given track.
   *
   * @param id The track identifier.
   * @param type The type of the track.
   */
  SampleOutput track(int id, int type);
}
