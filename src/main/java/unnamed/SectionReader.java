/*
 * Reassembles MPEG-TS PSI sections from transport packet payloads and passes each complete section
 * to a SectionConsumer. On a payload-unit-start, the first payload byte gives the offset to where
 * a section begins. The reader collects a 3-byte header to learn the section length, buffers the
 * body, checks the CRC when the syntax indicator is set, and hands over the section with any CRC
 * removed. Reading stops until the next unit start after init, reset, a stuffing table id or a CRC
 * failure.
 */
package unnamed;

public final class SectionReader implements PayloadReader {

  private static final int FLAG_PAYLOAD_UNIT_START_INDICATOR = 1;
  private static final int SECTION_HEADER_LENGTH = 3;
  private static final int STUFFING_TABLE_ID = 0xFF;
  private static final int MAX_PSI_SECTION_SIZE_BYTES = 4098;
  private static final int CRC_SIZE = 4;

  private final SectionConsumer sectionPayloadReader;
  /**
   * Starts at 32 bytes and grows as needed, keeping header bytes across the resize.
   */
  private final com.google.android.exoplayer2.util.ParsableByteArray sectionData;

  private int totalSectionLength;
  private int bytesRead;
  private boolean isSyntaxIndicatorSet;
  private boolean waitingForPayloadStart;

  public SectionReader(SectionConsumer reader) {
    sectionPayloadReader = reader;
    sectionData = new com.google.android.exoplayer2.util.ParsableByteArray(32);
  }

  @Override
  public void init(
      com.google.android.exoplayer2.util.c0 timestampAdjuster, TrackConsumer trackConsumer,
      PayloadReader.TrackIdGenerator idGenerator) {
    sectionPayloadReader.init(timestampAdjuster, trackConsumer, idGenerator);
    // Data before the first payload unit start cannot be aligned to a section boundary, so it is
    // ignored.
    waitingForPayloadStart = true;
  }

  @Override
  public void consume(com.google.android.exoplayer2.util.ParsableByteArray data, int flags) {
    boolean payloadUnitStartIndicator = (flags & FLAG_PAYLOAD_UNIT_START_INDICATOR) != 0;
    int readPosition = -1;
    if (payloadUnitStartIndicator) {
      int offset = data.z();
      readPosition = data.c() + offset;
    }

    if (waitingForPayloadStart) {
      if (!payloadUnitStartIndicator) {
        return;
      }
      waitingForPayloadStart = false;
      // Skips to the section start given by the offset byte, dropping the tail of any earlier
      // section.
      data.M(readPosition);
      bytesRead = 0;
    }

    while (data.a() > 0) {
      if (bytesRead < SECTION_HEADER_LENGTH) {
        // Pulling section header.
        if (bytesRead == 0) {
          int tableId = data.z();
          // Steps back one byte so the table id is read again as part of the header.
          data.M(data.c() - 1);
          if (tableId == STUFFING_TABLE_ID) {
            // Wait for the next payload unit start.
            waitingForPayloadStart = true;
            return;
          }
        }
        int headerBytesToRead = Math.min(data.a(), SECTION_HEADER_LENGTH - bytesRead);
        data.h(sectionData.a, bytesRead, headerBytesToRead);
        bytesRead += headerBytesToRead;
        if (bytesRead == SECTION_HEADER_LENGTH) {
          sectionData.I(SECTION_HEADER_LENGTH);
          sectionData.N(1); // table_id
          int secondByte = sectionData.z();
          int thirdByte = sectionData.z();
          isSyntaxIndicatorSet = (secondByte & 0x80) != 0;
          // The length is 12 bits plus the 3 header bytes. For example, bytes 0xB0 0x0D set the
          // syntax bit and give 13 + 3 = 16. The largest possible value is 4095 + 3 = 4098, so the
          // size cap never cuts a section short.
          totalSectionLength = ((secondByte & 0xF) << 8) | thirdByte;
          totalSectionLength += SECTION_HEADER_LENGTH;
          if (sectionData.b() < totalSectionLength) {
            // Grow buffer to fit remaining if it's necessary.
            byte[] oldData = sectionData.a;
            // Doubling avoids repeated small grows. For example, a 32-byte buffer facing a
            // 200-byte section grows to max(200, 64) = 200.
            int newBufferLength = Math.min(MAX_PSI_SECTION_SIZE_BYTES, Math.max(totalSectionLength, oldData.length * 2));
            sectionData.I(newBufferLength);
            // The header already read is copied from the saved array into the new one, so the body
            // is written after it.
            System.arraycopy(oldData, 0, sectionData.a, 0, SECTION_HEADER_LENGTH);
          }
        }
      } else {
        // Reading section body.
        int remainingBodyBytes = Math.min(data.a(), totalSectionLength - bytesRead);
        data.h(sectionData.a, bytesRead, remainingBodyBytes);
        bytesRead += remainingBodyBytes;
        if (bytesRead != totalSectionLength) {
          // The section is still incomplete. The loop continues and normally ends when this
          // payload runs out, and the next consume call resumes at bytesRead.
          continue;
        }
        if (isSyntaxIndicatorSet) {
          // A failed check drops this section and the rest of the payload, and waits for the next
          // unit start.
          if (com.google.android.exoplayer2.util.Util.m(sectionData.a, 0, totalSectionLength, 0xFFFFFFFF) != 0) {
            // CRC is not valid, ignore the section.
            waitingForPayloadStart = true;
            return;
          }
          // Exclude the CRC_32 field.
          sectionData.I(totalSectionLength - CRC_SIZE);
        } else {
          sectionData.I(totalSectionLength);
        }
        sectionPayloadReader.consume(sectionData);

        // Resetting to zero lets another section that starts later in the same payload be read in
        // this same loop.
        bytesRead = 0;
      }
    }
  }

  @Override
  public void reset() {
    // Only the waiting flag is set. bytesRead is cleared when the next unit start is found.
    waitingForPayloadStart = true;
  }

}
