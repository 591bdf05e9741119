/*
 * Decodes PGS bitmap subtitle samples into a Subtitle of bitmap cues. decode loads the sample into
 * a shared buffer, inflates it in place if it starts with the zlib marker, resets the shared
 * PgsFrameBuilder, and then reads segments one at a time. Palette, picture and presentation
 * segments fill the builder's state. A display segment turns that state into a cue and resets the
 * builder. Both buffers, the builder and the lazily created Inflater are reused across calls, so
 * one decoder must not decode two samples at the same time.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.Inflater;

public final class PgsDecoder extends com.google.android.exoplayer2.text.SimpleSubtitleDecoder {

	private static final int DEFLATE_COMPRESSION_TYPE = 0x78;
	private static final int PALETTE_SEGMENT_TYPE = 0x14;
	private static final int PICTURE_SEGMENT_TYPE = 0x15;
	private static final int PRESENTATION_SEGMENT_TYPE = 0x16;
	private static final int DISPLAY_SEGMENT_TYPE = 0x80;

	private final com.google.android.exoplayer2.util.ParsableByteArray buffer;
	private final com.google.android.exoplayer2.util.ParsableByteArray inflatedBuffer;
	/**
	 * Shared frame state, filled across several segments and consumed by a display segment. It is
	 * reset at the start of every decode so earlier samples cannot leak in.
	 */
	private final PgsFrameBuilder screenState;

	/**
	 * Created on the first compressed sample and then reused for later ones.
	 */
	private Inflater inflater;

	public PgsDecoder() {
		super("PgsDecoder");
		buffer = new com.google.android.exoplayer2.util.ParsableByteArray();
		inflatedBuffer = new com.google.android.exoplayer2.util.ParsableByteArray();
		screenState = new PgsFrameBuilder();
	}

	@Override
	protected com.google.android.exoplayer2.text.Subtitle decode(byte[] data, int size, boolean reset) {
		buffer.K(data, size);
		maybeInflate(buffer);
		// Reset before reading so a sample never builds on palette or object data from the
		// previous sample.
		screenState.reset();
		ArrayList<com.google.android.exoplayer2.text.Cue> cues = new ArrayList<>();
		while (buffer.a() >= 3) {
			com.google.android.exoplayer2.text.Cue cue = readSegment(buffer, screenState);
			if (cue != null) {
				cues.add(cue);
			}
		}

		return new PgsSubtitle(Collections.unmodifiableList(cues));
	}

	private void maybeInflate(com.google.android.exoplayer2.util.ParsableByteArray buffer) {
		// Data starting with 0x78 is zlib-compressed.
		if (buffer.a() > 0 && buffer.f() == DEFLATE_COMPRESSION_TYPE) {
			if (inflater == null) {
				inflater = new Inflater();
			}
			// If inflation reports failure, the buffer keeps the original compressed bytes and
			// segment parsing runs on them as they are.
			if (com.google.android.exoplayer2.util.Util.inflate(buffer, inflatedBuffer, inflater)) {
				buffer.K(inflatedBuffer.a, inflatedBuffer.d());
			}
		}
	}

	private static com.google.android.exoplayer2.text.Cue readSegment(
			com.google.android.exoplayer2.util.ParsableByteArray buffer, PgsFrameBuilder pgsScreen) {
		int limit = buffer.d();
		int segmentType = buffer.z();
		int segmentDataLength = buffer.F();
		int nextSegmentEndPosition = buffer.c() + segmentDataLength;

		com.google.android.exoplayer2.text.Cue cue = null;
		// A segment whose declared end lies past the limit is truncated. The reader jumps to the
		// limit, which ends the decode loop, and no cue comes from the partial segment.
		if (nextSegmentEndPosition > limit) {
			buffer.M(limit);
			return null;
		}

		switch (segmentType) {
			case PALETTE_SEGMENT_TYPE:
				pgsScreen.readPalette(buffer, segmentDataLength);
				break;
			case PICTURE_SEGMENT_TYPE:
				pgsScreen.readObjectData(buffer, segmentDataLength);
				break;
			case PRESENTATION_SEGMENT_TYPE:
				pgsScreen.readPresentation(buffer, segmentDataLength);
				break;
			case DISPLAY_SEGMENT_TYPE:
				cue = pgsScreen.buildBitmap();
				pgsScreen.reset();
				break;
			default:
				break;
		}

		// Moving to the computed end means each handler may read less than the whole segment, and
		// unknown segment types are skipped without harm.
		buffer.M(nextSegmentEndPosition);
		return cue;
	}

	/**
	 * Collects the screen size, a 256-entry ARGB palette, object size, two placement values and
	 * run-length object bytes, then renders them into a single Cue.
	 */
	private static final class PgsFrameBuilder {
		private final com.google.android.exoplayer2.util.ParsableByteArray objectBuffer;
		private final int[] palette;

		private int colorValue1;
		private int colorValue2;
		private int screenWidth;
		private int screenHeight;
		private int objectWidth;
		private int objectHeight;
		private boolean paletteOK;

		public PgsFrameBuilder() {
			objectBuffer = new com.google.android.exoplayer2.util.ParsableByteArray();
			palette = new int[256];
		}

		public com.google.android.exoplayer2.text.Cue buildBitmap() {
			// Needs non-zero screen and object sizes, object data that is present and completely
			// filled, and a palette read from this display set. If any is missing, no cue is
			// built.
			if (screenWidth == 0 ||
					screenHeight == 0 ||
					objectWidth == 0 ||
					objectHeight == 0 ||
					objectBuffer.d() == 0 ||
					objectBuffer.c() != objectBuffer.d() ||
					!paletteOK) {
				return null;
			}
			// Guards the pixel array size before multiplying in int. For example, 50000 × 50000 is
			// 2.5e9, which would overflow, so null is returned.
			if ((long) objectWidth * objectHeight > Integer.MAX_VALUE) {
				return null;
			}

			objectBuffer.M(0);
			int[] bitmapData = new int[objectWidth * objectHeight];
			int bitmapIndex = 0;
			// A non-zero byte is one pixel of that palette colour. A zero followed by a non-zero
			// byte starts a run: bit 0x40 selects a 14-bit length that uses the next byte, and bit
			// 0x80 selects a palette colour instead of 0, which is fully transparent in ARGB_8888.
			// For example, 0x00 0x8A 0x05 fills 10 pixels with palette[5].
			while (bitmapIndex < bitmapData.length && objectBuffer.a() > 0) {
				int b1 = objectBuffer.z();
				if (b1 != 0) {
					// This is an uncompressed code with length 1.
					bitmapData[bitmapIndex++] = palette[b1];
				} else {
					b1 = objectBuffer.z();
					if (b1 != 0) {
						// This is a compressed code with length {@code bitmap_length}.
						int bitmapLength = (b1 & 0x40) == 0 ? b1 & 0x3F : ((b1 & 0x3F) << 8) | objectBuffer
								.z();
						int color = (b1 & 0x80) == 0 ? 0 : palette[objectBuffer.z()];
						// The fill stops at the array end, but bitmapIndex still advances by the
						// full run. An overlong run therefore ends the loop rather than writing
						// out of bounds.
						Arrays.fill(bitmapData, bitmapIndex,
								Math.min(bitmapIndex + bitmapLength, bitmapData.length), color);
						bitmapIndex += bitmapLength;
					}
					// Else, this is an escape code indicating the end of the line.
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(bitmapData, objectWidth, objectHeight,
					Bitmap.Config.ARGB_8888);

			// Position and line are fractions of the screen. For example, colorValue1 = 480 with
			// screenWidth = 1920 gives 0.25.
			float positionNormalized = (float) colorValue1 / (float) screenWidth;
			float lineNormalized = (float) colorValue2 / (float) screenHeight;

			return new com.google.android.exoplayer2.text.Cue(
					bitmap,
					positionNormalized,
					0,
					lineNormalized,
					0,
					(float) objectWidth / (float) screenWidth,
					(float) objectHeight / (float) screenHeight
			);
		}

		public void reset() {
			colorValue1 = 0;
			colorValue2 = 0;
			screenWidth = 0;
			screenHeight = 0;
			objectWidth = 0;
			objectHeight = 0;
			objectBuffer.I(0);
			paletteOK = false;
		}

		/**
		 * Anything under 19 bytes is ignored, and the previous screen and position values are
		 * kept.
		 */
		private void readPresentation(com.google.android.exoplayer2.util.ParsableByteArray buffer, int sectionLength) {
			if (sectionLength < 19) {
				return;
			}
			screenWidth = buffer.F();
			screenHeight = buffer.F();
			buffer.N(11);
			colorValue1 = buffer.F();
			colorValue2 = buffer.F();
		}

		private void readPalette(com.google.android.exoplayer2.util.ParsableByteArray buffer, int sectionLength) {
			// Skip {@code palette_id} (1) and {@code palette_version_number} (1).
			if (sectionLength % 5 != 2) {
				return;
			}

			buffer.N(2);
			// Clearing first makes every index this segment does not set fully transparent.
			Arrays.fill(palette, 0);

			int entryCount = sectionLength / 5;
			for (int i = 0; i < entryCount; i++) {
				int index = buffer.z();
				int y = buffer.z();
				int cr = buffer.z();
				int cb = buffer.z();
				int a = buffer.z();
				// Converts YCbCr to RGB with the coefficients 1.402, 0.34414, 0.71414 and 1.772.
				// Red, green and blue go in bits 16–23, 8–15 and 0–7, with alpha in the top byte.
				double r = y + (1.402 * (cr - 128));
				double g = y - (0.34414 * (cb - 128)) - (0.71414 * (cr - 128));
				double b = y + (1.772 * (cb - 128));
				palette[index] =
						(com.google.android.exoplayer2.util.Util.k((int) r, 0, 255) << 16)
								| (com.google.android.exoplayer2.util.Util.k((int) g, 0, 255) << 8)
								| com.google.android.exoplayer2.util.Util.k((int) b, 0, 255)
								| (a << 24);
			}
			paletteOK = true;
		}

		private void readObjectData(com.google.android.exoplayer2.util.ParsableByteArray buffer, int sectionLength) {
			if (sectionLength < 4) {
				return;
			}
			buffer.N(3); // objectId (2), object_version_number (1)
			int flags = buffer.z();
			int remaining = sectionLength - 4;
			// The first fragment of an object carries its total length and size and resizes
			// objectBuffer. Later fragments append where the last one stopped, so buildBitmap
			// succeeds only after every fragment has arrived.
			boolean isFirstInSequence = (flags & 0x80) != 0;
			if (isFirstInSequence) {
				if (remaining < 7) {
					return;
				}
				int totalLength = buffer.C();
				// A total under 4 would give a negative buffer size, so such a fragment is
				// dropped.
				if (totalLength < 4) {
					return;
				}
				objectWidth = buffer.F();
				objectHeight = buffer.F();
				objectBuffer.I(totalLength - 4);
				remaining -= 7;
			}
			int bufferPosition = objectBuffer.c();
			int bufferRemaining = objectBuffer.d() - bufferPosition;
			if (bufferRemaining > 0 && remaining > 0) {
				// The copy is capped by both the segment's remaining bytes and the space left in
				// objectBuffer, so excess input never overruns it.
				int bytesToRead = Math.min(remaining, bufferRemaining);
				buffer.h(objectBuffer.a, bufferPosition, bytesToRead);
				objectBuffer.M(bufferPosition + bytesToRead);
			}
		}

	}

}
