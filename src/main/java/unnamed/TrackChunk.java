/*
 * Track selection for a data source that always reports selection reason 0 and stores a track type
 * and an opaque data object.
 */
package unnamed;

public final class TrackChunk extends TrackSelectionBase {

  private final int trackType;

  private final Object trackData;

  public TrackChunk(com.google.android.exoplayer2.source.x dataSource, int trackType) {
    // The int given here is passed on as dataType, with trackType 0 and null data.
    this(dataSource, trackType, 0, null);
  }

  public TrackChunk(
			 com.google.android.exoplayer2.source.x dataSource,
			 int dataType,
			 int trackType,
			 Object trackData) {
    super(dataSource, dataType);
    this.trackType = trackType;
    this.trackData = trackData;
  }

  @Override
  public int getSelectionReason() {
    return 0;
  }

}
