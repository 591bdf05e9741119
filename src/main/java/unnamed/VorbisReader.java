package unnamed;

import com.google.android.exoplayer2.ParserException;

import java.util.ArrayList;

/**
 * Reads a Vorbis stream from Ogg packets: the first three packets are parsed as identification,
 * comment and setup headers, and every later audio packet gets a sample count appended to its end.
 */
final class VorbisReader extends OggStreamReader {

  private VorbisSetup setup;
  private int previousPacketBlockSize;
  private boolean seenFirstAudioPacket;
  private VorbisParser.IdHeader vorbisIdHeader;
  private VorbisParser.CommentHeader vorbisCommentHeader;

  @Override
  protected void onSeek(long timeUs) {
    super.onSeek(timeUs);
    // Only a seek to time zero treats the next audio packet as the first one, which reports 0
    // samples. Any other seek position counts the next packet as a continuation.
    seenFirstAudioPacket = timeUs != 0;
    // After a seek there is no previous packet, so the short block size stands in for it. It is 0
    // if no identification header has been read yet.
    previousPacketBlockSize = vorbisIdHeader != null ? vorbisIdHeader.blockSize0 : 0;
  }

  @Override
  protected long preparePayload(com.google.android.exoplayer2.util.ParsableByteArray packet) {
    // A set low bit in the first byte marks a header packet, not audio, so no sample count is
    // produced for it.
    if ((packet.a[0] & 0x01) == 1) {
      return -1;
    }
    int packetBlockSize = decodeBlockSize(packet.a[0], setup);

    // Then read the number of samples written by previous packet.
    long samplesWritten = seenFirstAudioPacket ? (previousPacketBlockSize + packetBlockSize) / 4 : 0;
    // For example, a previous block of 256 and a current block of 2048 give (256 + 2048) / 4 = 576
    // samples. This count is appended to the packet even when it is 0.
    writeLongLittleEndian(packet, samplesWritten);

    seenFirstAudioPacket = true;
    previousPacketBlockSize = packetBlockSize;
    return samplesWritten;
  }

  /**
   * The mode number sits in the bits after the packet-type bit and is iLogModes bits wide. The
   * mode's blockFlag then chooses between the short size (blockSize0) and the long size
   * (blockSize1).
   */
  private static int decodeBlockSize(byte firstByteOfAudioPacket, VorbisSetup vorbisSetup) {
    // Determine the mode for this audio packet, using the first byte.
    int packetMode = readBits(firstByteOfAudioPacket, vorbisSetup.iLogModes, 1);
    int packetBlockSize;
    if (!vorbisSetup.modes[packetMode].blockFlag) {
      packetBlockSize = vorbisSetup.identification.blockSize0;
    } else {
      packetBlockSize = vorbisSetup.identification.blockSize1;
    }
    return packetBlockSize;
  }

  /**
   * Extends the buffer's limit by 4 bytes and writes the low 32 bits of the value there in little
   * endian order.
   *
   * @param buffer Buffer in which the value is written.
   * @param v Value to be written.
   */
  static void writeLongLittleEndian(com.google.android.exoplayer2.util.ParsableByteArray buffer, long v) {
    buffer.L(buffer.d() + 4);
    // The least significant byte comes first. For example, 576 (0x240) is written as 0x40, 0x02,
    // 0x00, 0x00. Bits above 32 are dropped.
    buffer.a[buffer.d() - 4] = (byte) (v & 0xFF);
    buffer.a[buffer.d() - 3] = (byte) ((v >>> 8) & 0xFF);
    buffer.a[buffer.d() - 2] = (byte) ((v >>> 16) & 0xFF);
    buffer.a[buffer.d() - 1] = (byte) ((v >>> 24) & 0xFF);
  }

  /**
   * Returns true while header packets are being consumed and false once setup exists.
   */
  @Override
  protected boolean readHeaders(com.google.android.exoplayer2.util.ParsableByteArray packet, long position,
      OggStreamReader.SetupData setupData)
      throws ParserException {
    if (this.setup != null) {
      // Header already parsed.
      return false;
    }
    this.setup = parseSetup(packet);

    // A null result means the identification or comment header was just consumed and more headers
    // are still expected.
    if (this.setup == null) {
      return true;
    }

    // The codec initialisation data holds the identification header, then the setup header. The
    // comment header is not passed on.
    ArrayList<byte[]> codecInitialisationData = new ArrayList<>();
    codecInitialisationData.add(this.setup.identification.data);
    codecInitialisationData.add(this.setup.setupHeaderData);

    VorbisParser.IdHeader identification = this.setup.identification;
    setupData.format =
        com.google.android.exoplayer2.Format.createAudioSampleFormat(
            null,
            "audio/vorbis",
            null,
            identification.bitrate,
            -1,
            identification.channels,
            (int) identification.sampleRate,
            codecInitialisationData,
            null,
            0,
            null);

    return true;
  }

  /* package */ VorbisSetup parseSetup(com.google.android.exoplayer2.util.ParsableByteArray scratch)
      throws ParserException {
    // Expects the headers in stream order: identification, comment, then setup. Each call consumes
    // one header and returns null until the setup header arrives.
    if (vorbisIdHeader == null) {
      vorbisIdHeader = VorbisParser.readIdHeader(scratch);
      return null;
    }
    if (vorbisCommentHeader == null) {
      vorbisCommentHeader = VorbisParser.readCommentHeader(scratch);
      return null;
    }
    // The raw setup packet is copied before readModes parses scratch.
    byte[] setupHeaderData = new byte[scratch.d()];
    System.arraycopy(scratch.a, 0, setupHeaderData, 0, scratch.d());
    VorbisParser.Mode[] modes = VorbisParser.readModes(scratch, vorbisIdHeader.channels);
    // This is the number of bits needed to hold the largest mode index, and it is the width
    // decodeBlockSize reads from each audio packet.
    int iLogModes = VorbisParser.iLog(modes.length - 1);
    return new VorbisSetup(vorbisIdHeader, vorbisCommentHeader, setupHeaderData, modes, iLogModes);
  }

  @Override
  protected void reset(boolean headerData) {
    super.reset(headerData);
    // Parsed headers are dropped only when headerData is true. Otherwise only the per-packet state
    // below is cleared and the existing setup is kept.
    if (headerData) {
      setup = null;
      vorbisIdHeader = null;
      vorbisCommentHeader = null;
    }
    previousPacketBlockSize = 0;
    seenFirstAudioPacket = false;
  }

  /**
   * Returns an integer representation of the {@code length} number of successive bits in data,
   * starting from {@code bitOffset}.
   */
  /* package */ static int readBits(byte data, int length, int bitOffset) {
    // For example, data 0b00000110 with length 2 and bitOffset 1 gives (6 >> 1) & 0x03 = 3. The
    // length must be between 0 and 8.
    return (data >> bitOffset) & (0xFF >>> (8 - length));
  }

  /**
   * Returns whether the data is an identification header.
   *
   * @param data Data to check for an identification header.
   * @return Whether the data is an identification header.
   */
  public static boolean isIdentificationHeader(com.google.android.exoplayer2.util.ParsableByteArray data) {
    try {
      // Quiet mode, together with the catch, makes any malformed input return false instead of
      // throwing.
      return VorbisParser.verifyHeader(1, data, true /* quiet */);
    } catch (ParserException e) {
      return false;
    }
  }

  /* package */ static final class VorbisSetup {

    /**
     * Holds the parsed header state that decodeBlockSize needs for every audio packet.
     */
    public final VorbisParser.IdHeader identification;
    public final VorbisParser.CommentHeader comment;
    public final byte[] setupHeaderData;
    public final VorbisParser.Mode[] modes;
    public final int iLogModes;

    public VorbisSetup(
        VorbisParser.IdHeader identification,
        VorbisParser.CommentHeader comment,
        byte[] setupHeaderData,
        VorbisParser.Mode[] modes,
        int iLogModes) {
      this.identification = identification;
      this.comment = comment;
      this.setupHeaderData = setupHeaderData;
      this.modes = modes;
      this.iLogModes = iLogModes;
    }

  }

}
