/*
 * Decodes DVB subtitle samples: the constructor reads two ids from the first initialization entry
 * through successive F() calls to build a DvbParser. z feeds each sample to that parser, resetting
 * it first when asked, and wraps the result in a DvbSubtitle.
 */
package unnamed;

import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.List;

/**
 * A {@link SimpleSubtitleDecoder} for DVB.
 */
public final class DvbSubtitleDecoder extends SimpleSubtitleDecoder {

  private final DvbParser parser;

  /**
   * @param initializationData The initialization data for the decoder.
   */
  public DvbSubtitleDecoder(List<byte[]> initializationData) {
    super("DvbDecoder");
    // Only the first entry of initializationData is read; an empty list fails here.
    ParsableByteArray initializationBuffer = new ParsableByteArray(initializationData.get(0));
    int subtitleId = initializationBuffer.F();
    int ancillaryId = initializationBuffer.F();
    parser = new DvbParser(subtitleId, ancillaryId);
  }

  @Override
  protected DvbSubtitle z(
      byte[] data, int size, boolean reset) {
    if (reset) {
      parser.reset();
    }
    return new DvbSubtitle(parser.decode(data, size));
  }

}
