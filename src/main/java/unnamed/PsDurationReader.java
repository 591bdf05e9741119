/*
 * Estimates the length of a PS stream from two pack-header clock values: the last one found in the
 * final 20000 bytes and the first one found in the first 20000 bytes. read() works as a resumable
 * step machine. Each call does one step; it returns RESULT_SEEK with seekPosition set when the
 * input is not at the needed offset, and the caller must seek there and call again until
 * isFinished() is true. The end window is handled before the start window. durationUs is set only
 * when both values are found.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

import java.io.EOFException;

/**
 * Reads the duration from PS stream.
 */
final class PsDurationReader {

  /**
   * Caps each search window; with an input of 5000 bytes, the whole input is searched from offset
   * 0.
   */
  private static final int TIMESTAMP_SEARCH_BYTES = 20000;
  private static final int PACK_START_CODE = 0x000001BA;

  // Result codes returned by read().
  private static final int RESULT_CONTINUE = 0;
  /**
   * Tells the caller to move the input to seekPosition.position before calling read() again.
   */
  private static final int RESULT_SEEK = 1;

  private final TimestampAdjuster timestampAdjuster;
  private final ParsableByteArray scratchBuffer;

  private boolean firstScrValueRead;
  private boolean lastScrValueRead;
  private boolean finishedReading;

  /**
   * These three start at Long.MIN_VALUE + 1, the value used throughout to mean not found or not
   * known.
   */
  private long firstScrTimeUs = -9223372036854775807L;
  private long lastScrTimeUs = -9223372036854775807L;
  private long durationUs = -9223372036854775807L;

  /**
   * Creates a new reader for PS streams.
   */
  PsDurationReader() {
    this.timestampAdjuster = new TimestampAdjuster(0);
    this.scratchBuffer = new ParsableByteArray();
  }

  /**
   * Expects the 9 bytes that follow the 4-byte start code. The masks check the fixed pattern and
   * the marker bits that parseScr skips: bit 2 of bytes 0, 2 and 4, bit 0 of byte 5, and the low
   * two bits of byte 8.
   */
  private static boolean isPackHeader(byte[] header) {
    // skip pack start code prefix and stream id
    if ((header[0] & 0xC4) != 0x44) {
      return false;
    }

    // check marker bits
    if ((header[2] & 0x04) != 0x04) {
      return false;
    }
    if ((header[4] & 0x04) != 0x04) {
      return false;
    }
    if ((header[5] & 0x01) != 0x01) {
      return false;
    }

    // check marker bits
    if ((header[8] & 0x03) != 0x03) {
      return false;
    }

    return true;
  }

  /**
   * Marks the reader finished and resets the peek position whether or not a duration was found.
   */
  private int finish(ExtractorInput input) {
    scratchBuffer.J(Util.f);
    finishedReading = true;
    input.resetPeekPosition();
    return RESULT_CONTINUE;
  }

  /**
   * Big-endian: bytes 00 00 01 BA give 0x000001BA, which equals PACK_START_CODE.
   */
  private int readInt32(byte[] bytes, int offset) {
    return (bytes[offset] & 0xFF) << 24
            | (bytes[offset + 1] & 0xFF) << 16
            | (bytes[offset + 2] & 0xFF) << 8
            | (bytes[offset + 3] & 0xFF);
  }

  private int readFirstScr(ExtractorInput input, PositionHolder seekPosition)
          throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, EOFException, InterruptedException {
    // inputPosition is checked before peeking, so the first call from a nonzero position only
    // requests a seek to 0.
    int bytesToSearch = (int) Math.min(TIMESTAMP_SEARCH_BYTES, input.getLength());
    long inputPosition = input.getPosition();
    if (inputPosition != 0) {
      seekPosition.position = 0;
      return RESULT_SEEK;
    }

    scratchBuffer.I(bytesToSearch);
    input.resetPeekPosition();
    input.peekFully(scratchBuffer.a, 0, bytesToSearch);
    firstScrTimeUs = findFirstScr(scratchBuffer);
    firstScrValueRead = true;
    return RESULT_CONTINUE;
  }

  /**
   * Stops at endOffset - 3 so readInt32 always has four bytes. A start code whose header fails
   * readScr does not end the scan; the search goes on to the next byte.
   */
  private long findFirstScr(ParsableByteArray packetBuffer) {
    int startOffset = packetBuffer.c();
    int endOffset = packetBuffer.d();
    for (int searchPosition = startOffset; searchPosition < endOffset - 3; searchPosition++) {
      int startCode = readInt32(packetBuffer.a, searchPosition);

      if (startCode == PACK_START_CODE) {
        packetBuffer.M(searchPosition + 4);
        long scrValue = readScr(packetBuffer);
        if (scrValue != -9223372036854775807L) {
          return scrValue;
        }
      }
    }
    return -9223372036854775807L;
  }

  private int readLastScr(ExtractorInput input, PositionHolder seekPosition)
          throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, EOFException, InterruptedException {
    long inputLength = input.getLength();
    int bytesToSearch = (int) Math.min(TIMESTAMP_SEARCH_BYTES, inputLength);
    // Example: for a length of 1,000,000, the window starts at 980,000; for 5000 it starts at 0.
    long searchStartPosition = inputLength - bytesToSearch;
    if (input.getPosition() != searchStartPosition) {
      seekPosition.position = searchStartPosition;
      return RESULT_SEEK;
    }

    scratchBuffer.I(bytesToSearch);
    input.resetPeekPosition();
    input.peekFully(scratchBuffer.a, 0, bytesToSearch);
    lastScrTimeUs = findLastScr(scratchBuffer);
    lastScrValueRead = true;
    return RESULT_CONTINUE;
  }

  private long findLastScr(ParsableByteArray packetBuffer) {
    int startOffset = packetBuffer.c();
    // Starts at the last offset from which four bytes can be read, and scans backward so the
    // latest valid pack header wins.
    int searchPosition = packetBuffer.d() - 4;
    while (searchPosition >= startOffset) {
      int startCode = readInt32(packetBuffer.a, searchPosition);

      if (startCode == PACK_START_CODE) {
        packetBuffer.M(searchPosition + 4);
        long scrValue = readScr(packetBuffer);
        if (scrValue != -9223372036854775807L) {
          return scrValue;
        }
      }

      searchPosition--;
    }
    return -9223372036854775807L;
  }

  /**
   * Returns the sentinel when a() reports fewer than 9, or when the 9 bytes fail isPackHeader. M
   * is called with the value c() gave before h(), so the caller's scan offset is not consumed.
   */
  public static long readScr(ParsableByteArray buffer) {
    int position = buffer.c();
    if (buffer.a() < 9) {
      return -9223372036854775807L;
    }
    byte[] scrBytes = new byte[9];
    buffer.h(scrBytes, 0, scrBytes.length);
    buffer.M(position);
    if (!isPackHeader(scrBytes)) {
      return -9223372036854775807L;
    }
    return parseScr(scrBytes);
  }

  /**
   * Builds a 33-bit value. Byte 0 bits 5–3 go to bits 32–30 and bits 1–0 to 29–28; byte 1 fills
   * 27–20; byte 2 bits 7–3 go to 19–15 and bits 1–0 to 14–13; byte 3 fills 12–5; byte 4 bits 7–3
   * go to 4–0.
   */
  private static long parseScr(byte[] scrBytes) {
    return (scrBytes[0] & 0x38L) >> 3 << 30
            | (scrBytes[0] & 0x03L) << 28
            | (scrBytes[1] & 0xFFL) << 20
            | (scrBytes[2] & 0xF8L) >> 3 << 15
            | (scrBytes[2] & 0x03L) << 13
            | (scrBytes[3] & 0xFFL) << 5
            | (scrBytes[4] & 0xF8L) >> 3;
  }

  /**
   * Stays at the sentinel when either value was missing.
   */
  public long getDurationUs() {
    return durationUs;
  }

  public TimestampAdjuster getTimestampAdjuster() {
    return timestampAdjuster;
  }

  public boolean isFinished() {
    return finishedReading;
  }

  public int read(ExtractorInput input, PositionHolder seekPosition)
          throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, EOFException, InterruptedException {
    // Each check below runs only once the step before it is done, so a missing last value ends the
    // work without ever seeking back to offset 0.
    if (!lastScrValueRead) {
      return readLastScr(input, seekPosition);
    }
    if (lastScrTimeUs == -9223372036854775807L) {
      return finish(input);
    }
    if (!firstScrValueRead) {
      return readFirstScr(input, seekPosition);
    }
    if (firstScrTimeUs == -9223372036854775807L) {
      return finish(input);
    }
    // Both values pass through the same timestampAdjuster.b before subtraction, so durationUs is
    // their adjusted difference.
    long adjustedFirstScrTimeUs = timestampAdjuster.b(firstScrTimeUs);
    long adjustedLastScrTimeUs = timestampAdjuster.b(lastScrTimeUs);
    durationUs = adjustedLastScrTimeUs - adjustedFirstScrTimeUs;
    return finish(input);
  }

}
