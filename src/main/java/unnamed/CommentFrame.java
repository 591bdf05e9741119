/*
 * A comment metadata entry that holds a language, a description and a text, all tagged with the
 * key "COMM", and that can be written to and rebuilt from an Android Parcel. Parcel writing and
 * reading use one field order, and equality and hashing are based on the same three strings.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class CommentFrame extends NamedMetadataEntry {

    /**
     * Android needs this creator to rebuild instances from a Parcel; it delegates to the
     * package-private Parcel constructor.
     */
    public static final Parcelable.Creator<CommentFrame> CREATOR =
            new Parcelable.Creator<CommentFrame>() {

                @Override
                public CommentFrame createFromParcel(Parcel in) {
                    return new CommentFrame(in);
                }

                @Override
                public CommentFrame[] newArray(int size) {
                    return new CommentFrame[size];
                }
            };

    public final String language;
    public final String description;
    public final String text;

    public CommentFrame(String language, String description, String text) {
        // Both constructors pass the same "COMM" key, so every instance reports that name whatever
        // its contents.
        super("COMM");
        this.language = language;
        this.description = description;
        this.text = text;
    }

    /* package */ CommentFrame(Parcel in) {
        // The reads must follow the order used in writeToParcel: language, then description, then
        // text. Otherwise the fields would swap.
        super("COMM");
        language = com.google.android.exoplayer2.util.Util.e(in.readString());
        description = com.google.android.exoplayer2.util.Util.e(in.readString());
        text = com.google.android.exoplayer2.util.Util.e(in.readString());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CommentFrame other = (CommentFrame) obj;
        return com.google.android.exoplayer2.util.Util.b(description,other.description)
                && com.google.android.exoplayer2.util.Util.b(language, other.language)
                && com.google.android.exoplayer2.util.Util.b(text,other.text);
    }

    @Override
    public int hashCode() {
        // A null field adds 0 to the hash, so two frames with all-null fields both hash to the
        // starting value mixed with zeros.
        int result = 17;
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The text field is left out of this string, so two frames that differ only in text print
        // the same.
        return name + ": language=" + language + ", description=" + description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read by CommentFrame(Parcel).
        dest.writeString(language);
        dest.writeString(description);
        dest.writeString(text);
    }

}
