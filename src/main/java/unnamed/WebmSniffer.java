/*
 * Decides whether input begins with an EBML header, the structure used by Matroska and WebM. sniff
 * slides a four-byte window over at most the first 1024 bytes looking for the header id. It then
 * reads the header size and each child's id and size as variable-length integers through readVint.
 * Both methods advance the shared position offset, which sniff resets on every call. A match
 * requires the children to end exactly at the header's end.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.EOFException;

final class WebmSniffer {
    // EBML header element id (0x1A45DFA3)
    private static final long EBML_ID = 440786851L;

    private final ParsableByteArray buffer = new ParsableByteArray(8);
    private int position;

    // Peeks an EBML variable-length integer; returns Long.MIN_VALUE when the leading byte is zero.
    private long readVint(qg extractorInput) throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, EOFException, InterruptedException {
        // Example: a leading byte of 0x42 has its marker bit at 0x40, which gives one extra byte.
        // The leading byte then contributes 0x02, and a following byte of 0x85 yields 0x285 = 645,
        // with position advanced by 2.
        int index = 0;
        extractorInput.D0(this.buffer.data, 0, 1);
        int firstByte = this.buffer.data[0] & 255;
        // A zero byte has no marker bit, so the mask loop below would never stop; Long.MIN_VALUE
        // flags it as invalid.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int extraBytes = 0;
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        int value = firstByte & (~mask);
        extractorInput.D0(this.buffer.data, 1, extraBytes);
        while (index < extraBytes) {
            value = (this.buffer.data[index + 1] & 255) + (value << 8);
            index++;
        }
        this.position += extraBytes + 1;
        return value;
    }

    public boolean sniff(qg extractorInput) throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, EOFException, InterruptedException {
        long length = extractorInput.u0();
        // A length of -1, or any length above 1024, caps the scan at 1024 bytes. A smaller value,
        // such as 300, is used as is.
        int bytesToSearch = (int) (length == -1 || length > 1024 ? 1024L : length);
        extractorInput.D0(this.buffer.data, 0, 4);
        long tag = this.buffer.readUnsignedInt();
        this.position = 4;
        while (tag != EBML_ID) {
            int next = this.position + 1;
            this.position = next;
            if (next == bytesToSearch) {
                return false;
            }
            extractorInput.D0(this.buffer.data, 0, 1);
            // Shift left, keep 32 bits, and append the new byte, moving the window forward by one
            // byte.
            tag = ((tag << 8) & 0xFFFFFF00L) | ((long) (this.buffer.data[0] & 255));
        }
        long headerSize = readVint(extractorInput);
        long headerStart = this.position;
        // The header must end before the reported length, so a header ending exactly at length is
        // rejected.
        if (headerSize == Long.MIN_VALUE || (length != -1 && headerStart + headerSize >= length)) {
            return false;
        }
        while (true) {
            int peeked = this.position;
            long headerEnd = headerStart + headerSize;
            if (peeked >= headerEnd) {
                // Overshooting headerEnd means a child's size ran past the header.
                return peeked == headerEnd;
            }
            // element id
            if (readVint(extractorInput) == Long.MIN_VALUE) {
                return false;
            }
            long elementSize = readVint(extractorInput);
            // A negative size covers the Long.MIN_VALUE marker. Sizes above Integer.MAX_VALUE
            // cannot be cast to the int skip count.
            if (elementSize < 0 || elementSize > 2147483647L) {
                return false;
            }
            if (elementSize != 0) {
                int skip = (int) elementSize;
                extractorInput.y0(skip);
                this.position += skip;
            }
        }
    }
}
