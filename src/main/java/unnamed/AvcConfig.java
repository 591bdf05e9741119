/*
 * Parses an AVC decoder configuration record into the NAL length field size, the parameter-set NAL
 * units (SPS then PPS), and the width, height and pixel aspect ratio taken from the first SPS.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;

import java.util.ArrayList;
import java.util.List;

public final class AvcConfig {

  /**
   * Parses the AVC configuration data.
   *
   * @param data A {@link com.google.android.exoplayer2.util.t} whose position is set to the start
   *     of the AVC configuration data.
   * @return A parsed representation of the AVC configuration data.
   * @throws ParserException If the AVC configuration data could not be parsed.
   */
  public static AvcConfig parse(com.google.android.exoplayer2.util.t data) throws ParserException {
    try {
      // Skip configurationVersion (1), AVCProfileIndication (1), profile_compatibility (1),
      // AVCLevelIndication (1).
      data.N(4);
      // The low two bits plus one give the length field size, 1 to 4 bytes; a value of 0xFF yields
      // 4, and a size of 3 is rejected.
      int nalUnitLengthFieldLength = (data.z() & 3) + 1;
      if (nalUnitLengthFieldLength == 3) {
        throw new IllegalStateException();
      }

      List<byte[]> initializationData = new ArrayList<>();
      // Only the low five bits count, so a value of 0xE1 means one SPS.
      int numSequenceParameterSets = data.z() & 0x1F;
      for (int i = 0; i < numSequenceParameterSets; i++) {
        initializationData.add(readNalUnit(data));
      }

      // PPS units are appended after the SPS units in the same list, so index 0 holds an SPS only
      // when the SPS count is nonzero.
      int numPictureParameterSets = data.z();
      for (int i = 0; i < numPictureParameterSets; i++) {
        initializationData.add(readNalUnit(data));
      }

      int width = -1;
      int height = -1;
      float pixelWidthHeightRatio = 1;
      // With no SPS the result keeps width and height at -1 and the aspect ratio at 1.
      if (numSequenceParameterSets > 0) {
        byte[] sps = initializationData.get(0);
        com.google.android.exoplayer2.util.r.b data1 =
            com.google.android.exoplayer2.util.r.i(
                initializationData.get(0), nalUnitLengthFieldLength, sps.length);

        width = data1.e;
        height = data1.f;
        pixelWidthHeightRatio = data1.g;
      }

      return new AvcConfig(
          initializationData, nalUnitLengthFieldLength, width, height, pixelWidthHeightRatio);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new ParserException("Error parsing AVC config", e);
    }
  }

  public final List<byte[]> nalUnits;
  public final int nalLengthSize;
  public final int width;
  public final int height;
  public final float pixelAspectRatio;

  private AvcConfig(
      List<byte[]> nalUnits,
      int nalUnitLengthFieldLength,
      int width,
      int height,
      float pixelAspectRatio) {
    this.nalUnits = nalUnits;
    this.nalLengthSize = nalUnitLengthFieldLength;
    this.width = width;
    this.height = height;
    this.pixelAspectRatio = pixelAspectRatio;
  }

  private static byte[] readNalUnit(com.google.android.exoplayer2.util.t data) {
    // Reads a length, skips that many bytes so the buffer ends just after the unit, and returns
    // the bytes of data.a from the saved offset as built by g.c.
    int length = data.F();
    int offset = data.c();
    data.N(length);
    return com.google.android.exoplayer2.util.g.c(data.a, offset, length);
  }
}
