/*
 * Gives each closed-caption format one output slot, and passes those slots to SeiMessageParser
 * with each SEI buffer. The slots are filled only by createTracks, which asks a TrackConsumer for
 * a type-3 track per format. Until createTracks has run, consume passes an array whose entries are
 * all null.
 */
package unnamed;

import java.util.List;

/**
 * Represents a set of closed caption tracks.
 */
final class ClosedCaptionTracks {

  /**
   * The formats of the closed caption channels.
   */
  private final List<com.google.android.exoplayer2.o> formats;

  /**
   * The extracted closed caption outputs.
   */
  private final SampleOutput[] outputs;

  public ClosedCaptionTracks(List<com.google.android.exoplayer2.o> closedCaptionFormats) {
    this.formats = closedCaptionFormats;
    // The array is sized from the format list, so outputs[i] always pairs with formats.get(i).
    this.outputs = new SampleOutput[formats.size()];
  }

  public void consume(long pesTimeUs, com.google.android.exoplayer2.util.t seiBuffer) {
    SeiMessageParser.parseSeiMessages(pesTimeUs, seiBuffer, outputs);
  }

  public void createTracks(TrackConsumer seekMapConsumer, PayloadReader.TrackIdGenerator trackIdGenerator) {
    for (int i = 0; i < outputs.length; i++) {
      // This runs first in each pass, before getTrackId reads the id for this format's track.
      trackIdGenerator.generateNewId();
      // 3 is the text track type
      SampleOutput output = seekMapConsumer.track(trackIdGenerator.getTrackId(), 3);
      com.google.android.exoplayer2.o format = formats.get(i);
      String mime = format.m;
      // The mime read from the format must be one of the two CEA caption types, and the message
      // carries the rejected value.
      com.google.android.exoplayer2.util.e.b(
          "application/cea-608".equals(mime) || "application/cea-708".equals(mime),
          "Invalid closed caption mime type provided: " + mime);
      // A non-null id on the source format takes precedence; otherwise the generator supplies one.
      String formatId = format.g != null ? format.g : trackIdGenerator.getFormatId();
      // The new format keeps the chosen id and mime and takes fields E, F, G and o from the source
      // format; fixed -1, null and Long.MAX_VALUE fill the rest.
      output.setFormat(com.google.android.exoplayer2.o.o(formatId, mime, null, -1, format.E, format.F, format.G,
          null, Long.MAX_VALUE, format.o));
      outputs[i] = output;
    }
  }
}
