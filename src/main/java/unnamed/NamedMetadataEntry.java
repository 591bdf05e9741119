package unnamed;

/**
 * Base class for metadata entries that have names.
 */
public abstract class NamedMetadataEntry implements Event2.MetadataEntry {
  public final String name;

  public NamedMetadataEntry(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    // Subclasses that do not override this print only the name.
    return name;
  }

  @Override
  public int describeContents() {
    // Zero means the parceled contents hold no file descriptors.
    return 0;
  }
}
