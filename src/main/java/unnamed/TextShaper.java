package unnamed;

import android.text.TextUtils;

import java.text.Bidi;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Text that reads right to left, prepared for drawing word by word from the left.
 */
public final class TextShaper {
    private TextShaper() {
    }

    /**
     * True when the text's first strong character reads right to left.
     */
    public static boolean needsShaping(String text) {
        return !new Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT).baseIsLeftToRight();
    }

    /**
     * The words in the order they stand on screen, the last one first.
     */
    public static String shape(String text) {
        List<String> words = Arrays.asList(text.trim().split(" "));
        Collections.reverse(words);
        return TextUtils.join(" ", words);
    }
}
