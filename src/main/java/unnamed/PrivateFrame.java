/*
 * An ID3-style binary metadata entry: an owner name, kept in the inherited name field, paired with
 * a raw byte payload. Two frames are equal when both name and byte content match, and hashCode
 * combines the same two values. Parceling writes the name then the bytes, and the Parcel
 * constructor reads them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;

/**
 * Binary metadata entry with owner identification.
 */
public final class PrivateFrame extends NamedMetadataEntry {

  public final byte[] privateData;

  public PrivateFrame(String owner, byte[] privateData) {
    super(owner);
    this.privateData = privateData;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    PrivateFrame other = (PrivateFrame) obj;
    // Arrays.equals compares contents, so two frames holding separate but identical arrays are
    // equal.
    return name.equals(other.name) && Arrays.equals(privateData, other.privateData);
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + name.hashCode();
    // Uses Arrays.hashCode, which hashes contents, so it stays consistent with equals.
    result = 31 * result + Arrays.hashCode(privateData);
    return result;
  }

  // Parcelable implementation.

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeByteArray(privateData);
  }

  public static final Parcelable.Creator<PrivateFrame> CREATOR = new Parcelable.Creator<PrivateFrame>() {

    @Override
    public PrivateFrame createFromParcel(Parcel in) {
      return new PrivateFrame(in);
    }

    @Override
    public PrivateFrame[] newArray(int size) {
      return new PrivateFrame[size];
    }

  };

  /**
   * Must read name then bytes, the order writeToParcel writes them; swapping either side corrupts
   * the entry.
   */
  PrivateFrame(Parcel in) {
    super(Util.e(in.readString()));
    privateData = Util.e(in.createByteArray());
  }

}
