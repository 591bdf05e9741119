package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holder for gapless playback information.
 */
public final class GaplessInfo {

  private static final String ITUNES_GAPLESS_ID = "iTunSMPB";
  private static final int NO_GAPLESS_INFO = -1;

  /**
   * Matches a leading space and one skipped 8-hex-digit field, then captures delay and padding as
   * 8 hex digits each.
   */
  private static final Pattern ITUNES_SMPB_PATTERN =
      Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");

  /** The encoder delay, or -1 if unset. */
  public int encoderDelay;

  /** The encoder padding, or -1 if unset. */
  public int encoderPadding;

  public GaplessInfo() {
    encoderDelay = GaplessInfo.NO_GAPLESS_INFO;
    encoderPadding = GaplessInfo.NO_GAPLESS_INFO;
  }

  /** Sets encoder delay and padding if parsed correctly from the newData string. */
  private boolean parseSmpbComment(String newData) {
    Matcher matcher = ITUNES_SMPB_PATTERN.matcher(newData);
    if (matcher.find()) {
      try {
        // Eight hex digits can exceed Integer.MAX_VALUE ("FFFFFFFF" does). That throws, and both
        // fields are left unchanged.
        int encoderDelay = Integer.parseInt(matcher.group(1), 16);
        int encoderPadding = Integer.parseInt(matcher.group(2), 16);
        // A delay and padding that are both zero count as no gapless info.
        if (encoderDelay > 0 || encoderPadding > 0) {
          this.encoderDelay = encoderDelay;
          this.encoderPadding = encoderPadding;
          return true;
        }
      } catch (NumberFormatException e) {
        // Do nothing.
      }
    }
    return false;
  }

  /** Returns whether the gapless information is set. */
  public boolean hasGaplessInfo() {
    return encoderDelay != NO_GAPLESS_INFO && encoderPadding != NO_GAPLESS_INFO;
  }

  /**
   * Reads gapless information from the metadata entries.
   *
   * @param id3Data the metadata to read.
   * @return true if gapless info is updated.
   */
  public boolean parseMetadata(Event2 id3Data) {
    // The first entry that parses wins, and later entries are not read.
    for (int i = 0; i < id3Data.length(); i++) {
      Event2.MetadataEntry entry = id3Data.get(i);
      if (entry instanceof CommentFrame) {
        CommentFrame commentFrame = (CommentFrame) entry;
        if (ITUNES_GAPLESS_ID.equals(commentFrame.description)
            && parseSmpbComment(commentFrame.text)) {
          return true;
        }
      } else if (entry instanceof CommentFrame2) {
        CommentFrame2 commentFrame = (CommentFrame2) entry;
        if ("com.apple.iTunes".equals(commentFrame.domain)
            && ITUNES_GAPLESS_ID.equals(commentFrame.description)
            && parseSmpbComment(commentFrame.text)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Sets encoder delay and padding from a packed integer.
   */
  public boolean setFromPackedValue(int packedGaplessInfo) {
    // The top bits hold the delay and the low 12 bits the padding. For example, 0x00A00C gives
    // delay 10 and padding 12.
    int encoderDelay = packedGaplessInfo >> 12;
    int encoderPadding = packedGaplessInfo & ((1 << 12) - 1);
    if (encoderDelay > 0 || encoderPadding > 0) {
      this.encoderDelay = encoderDelay;
      this.encoderPadding = encoderPadding;
      return true;
    }
    return false;
  }
}
