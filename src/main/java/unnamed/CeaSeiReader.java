package unnamed;

/** Utility for reading Supplemental Enhancement Information (SEI) messages. */
public final class CeaSeiReader {

  /**
   * Compared with the user identifier read when the provider code is 0x31.
   */
  public static final int userDataIdentifier = com.google.android.exoplayer2.util.e0.w("GA94");

  public static void parseSeiMessages(long timeUs, com.google.android.exoplayer2.util.t seiBuffer,
      TrackOutput[] captionOutputs) {
    while (seiBuffer.a() > 1 /* last byte will be rbsp_trailing_bits */) {
      int payloadType = readExtendedValue(seiBuffer);
      int payloadSize = readExtendedValue(seiBuffer);
      // Computed before validation and replaced below when the size is -1 or larger than the bytes
      // left.
      int nextPayloadPosition = seiBuffer.c() + payloadSize;

      // A size of -1 means the buffer ran out while reading the type or size.
      if (payloadSize == -1 || payloadSize > seiBuffer.a()) {
        com.google.android.exoplayer2.util.n.f("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
        nextPayloadPosition = seiBuffer.d();
      } else if (payloadType == 4 && payloadSize >= 8) {
        int countryCode = seiBuffer.z();
        int providerCode = seiBuffer.F();
        int userIdentifier = providerCode == 0x31 ? seiBuffer.k() : 0;
        int userDataTypeCode = seiBuffer.z();
        if (providerCode == 0x2F) {
          seiBuffer.N(1); // skip one additional byte
        }

        boolean messageIsSupportedCeaCaption = countryCode == 0xB5
                && (providerCode == 0x31 || providerCode == 0x2f)
                && userDataTypeCode == 3;
        if (providerCode == 0x31) {
          // Ignore captions if the userIdentifier isn't 'GA94'.
          messageIsSupportedCeaCaption &= userIdentifier == userDataIdentifier;
        }

        if (messageIsSupportedCeaCaption) {
          consumeCcData(timeUs, seiBuffer, captionOutputs);
        }
      }
      // Seeking to the payload end keeps the loop aligned no matter how many bytes consumeCcData
      // read.
      seiBuffer.M(nextPayloadPosition);
    }
  }

  public static void consumeCcData(long timeUs, com.google.android.exoplayer2.util.t ccBuffer,
      TrackOutput[] captionOutputs) {
    int ccDataHeader = ccBuffer.z();
    boolean processCcDataFlag = (ccDataHeader & 0x40) != 0;
    if (!processCcDataFlag) {
      /* Early out if caption data is not present */
      return;
    }

    ccBuffer.N(1); // skip em_data_flag_ field

    // The count is the low 5 bits, so at most 31 packets (93 bytes); a header of 0x45 has the flag
    // set and gives 5 packets, 15 bytes.
    int ccCount = ccDataHeader & 0x1F;
    /* Each CC packet is 3 bytes */
    int totalBytes = ccCount * 3;
    /* Remember the current buffer position. */
    int startPosition = ccBuffer.c();
    // Every output receives the same bytes because the position is rewound before each write.
    for (TrackOutput trackOutput : captionOutputs) {
      /* reset buffer to start so we can write the data */
      ccBuffer.M(startPosition);
      trackOutput.sampleData(ccBuffer, /* length */ totalBytes);
      trackOutput.sampleMetadata(timeUs, 1 /* sample */, /* size */ totalBytes, 0 /* offset */,
          null);
    }
  }

  /* Work out how much bytes to read; -1 if the buffer runs out. */
  private static int readExtendedValue(com.google.android.exoplayer2.util.t buffer) {
    // Each 0xFF byte adds 255 and reading continues; bytes FF FF 05 give 255 + 255 + 5 = 515.
    int cary = 0;
    int nextByte;
    do {
      if (buffer.a() == 0) {
        return -1;
      }
      nextByte = buffer.z();
      cary += nextByte;
    } while (nextByte == 0xFF);
    return cary;
  }

}
