package unnamed;

import java.util.Arrays;

/**
 * Represents an immutable group of formats.
 */
public final class FormatGroup {

  /**
   * The number of formats in the group.
   */
  public final int length;

  private final Format[] formats;

  // Lazily initialized hashcode.
  private int cachedHashCode;

  /**
   * @param formats The array of formats in the group.
   */
  public FormatGroup(Format... formats) {
    // The array is kept as passed, not copied. Callers must not change it afterwards, because
    // equals and the cached hash read it.
    this.formats = formats;
    this.length = formats.length;
  }

  /**
   * Returns the format at the specified index in the group.
   *
   * @param index The index of the format.
   * @return The format.
   */
  public Format getFormat(int index) {
    return formats[index];
  }

  /**
   * Returns an array copy of the formats in the group.
   */
  public Format[] getFormats() {
    // Returns a copy, so changes made by the caller never reach the group.
    return formats.clone();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    FormatGroup other = (FormatGroup) obj;
    return Arrays.equals(formats, other.formats);
  }

  @Override
  public int hashCode() {
    // Zero doubles as "not yet computed". A hash that happens to be zero is recomputed on each
    // call, with the same result.
    if (cachedHashCode == 0) {
      cachedHashCode = 527 + Arrays.hashCode(formats);
    }
    return cachedHashCode;
  }

}
