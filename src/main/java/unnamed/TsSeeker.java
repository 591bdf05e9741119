/*
 * Seeks in an MPEG-2 TS stream by binary search on PCR timestamps. The constructor spans the whole
 * input and the times 0 to durationUs + 1, with 188-byte packets as the step and five packets as
 * the minimum range. For each probe, TsSeekTimestampSearcher peeks up to 600 packets at the
 * current position. It then reads PCR values on pcrPid, compares their adjusted times with the
 * target, and reports that the target was found, overshot or undershot, or that no PCR appeared.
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
 * A seeker for MPEG-2 TS streams.
 */
/* package */ final class TsSeeker extends BinarySearchSeeker {

  private static final int TS_PACKET_SIZE = 188;
  /**
   * Sentinel equal to Long.MIN_VALUE + 1; it marks both a packet with no PCR and the case where no
   * candidate has been found yet.
   */
  private static final long TIME_UNSET = -9223372036854775807L;

  public TsSeeker(TimestampAdjuster timestampAdjuster, long durationUs, long inputLength, int pcrPid) {
    super(
        new DefaultSeekTimestampConverter(),
        new TsSeekTimestampSearcher(pcrPid, timestampAdjuster),
        durationUs,
        /* timeBeginUs= */ 0,
        /* timeEndUs= */ durationUs + 1,
        /* floorBytePosition= */ 0,
        /* ceilingBytePosition= */ inputLength,
        /* approxBytesPerFrame= */TS_PACKET_SIZE,
        /* minimumSearchRange= */ TS_PACKET_SIZE * 5);
  }

  /**
   * Searches the buffered packets for a PCR timestamp relative to the requested time.
   */
  private static final class TsSeekTimestampSearcher implements TimestampSearcher {

    private final int pcrPid;
    private final TimestampAdjuster timestampAdjuster;
    private final ParsableByteArray packetBuffer;

    public TsSeekTimestampSearcher(int pcrPid, TimestampAdjuster timestampAdjuster) {
      this.pcrPid = pcrPid;
      this.timestampAdjuster = timestampAdjuster;
      packetBuffer = new ParsableByteArray();
    }

    @Override
    public SeekResult searchForTimestamp(
        ExtractorInput input, long startOfPcrPacketTimeUs, SeekRequest seekRequest)
        throws AssetDataSource.AssetDataSourceException,
            ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException,
            HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException,
            EOFException, InterruptedException {
      long inputPosition = input.getPosition();
      // Reads at most 600 packets (112800 bytes), or fewer if less than that remains before the
      // end of input.
      int bytesToSearch = (int) Math.min(TS_PACKET_SIZE * 600, input.getLength() - inputPosition);
      packetBuffer.I(bytesToSearch);
      // The bytes are peeked, not read, so the input position does not advance.
      input.peekFully(packetBuffer.a, 0, bytesToSearch);
      return searchForPcrValueInBuffer(packetBuffer, startOfPcrPacketTimeUs, inputPosition);
    }

    @Override
    public void reset() {
      packetBuffer.reset(Util.f);
    }

    private SeekResult searchForPcrValueInBuffer(ParsableByteArray packetBuffer, long startOfPcrPacketTimeUs, long offset) {
      int endOfPackets = packetBuffer.d();
      long endOfLastPacketPosition = -1;
      long bestPacketOffset = -1;
      long bestPacketTimeUs = TIME_UNSET;
      while (packetBuffer.a() >= TS_PACKET_SIZE) {
        // Each packet starts at the sync byte position found from the current scan point.
        int startOfPacket =
            TsPacketReader.findSyncBytePosition(packetBuffer.a, packetBuffer.c(), endOfPackets);
        int endOfPacket = startOfPacket + TS_PACKET_SIZE;
        // A trailing partial packet ends the scan.
        if (endOfPacket > endOfPackets) {
          break;
        }
        long pcrValue = TsPacketReader.readPcrFromPacket(packetBuffer, startOfPacket, pcrPid);
        if (pcrValue != TIME_UNSET) {
          long pcrTimeUs = timestampAdjuster.b(pcrValue);
          // This is the first PCR past the target. If no earlier PCR was seen, the whole buffer is
          // late and an overestimate is reported at this buffer's offset; otherwise the previous
          // best packet is the answer.
          if (pcrTimeUs > startOfPcrPacketTimeUs) {
            return bestPacketTimeUs == TIME_UNSET
                ? SeekResult.overestimatedResult(pcrTimeUs, offset)
                : SeekResult.targetFoundResult(offset + bestPacketOffset);
          }
          // A PCR less than 100000 µs below the target counts as a hit. With a target of
          // 5,000,000, a PCR of 4,950,000 is found here, while 4,800,000 is only remembered as the
          // best so far.
          if (100000 + pcrTimeUs > startOfPcrPacketTimeUs) {
            return SeekResult.targetFoundResult(offset + startOfPacket);
          }
          bestPacketOffset = startOfPacket;
          bestPacketTimeUs = pcrTimeUs;
        }
        packetBuffer.M(endOfPacket);
        endOfLastPacketPosition = endOfPacket;
      }
      if (bestPacketTimeUs != TIME_UNSET) {
        // Every PCR was below the target, so the next search starts after the last complete packet
        // scanned.
        return SeekResult.underestimatedResult(bestPacketTimeUs, offset + endOfLastPacketPosition);
      } else {
        // No PCR on pcrPid appeared in this window.
        return SeekResult.NO_TIMESTAMP_IN_RANGE_RESULT;
      }
    }

  }

}
