package unnamed;

/**
 * Text shown from outside sources: null becomes empty, surrounding blanks go.
 */
public final class TextValidator {
    private TextValidator() {
    }

    public static String validate(String text) {
        return text == null ? "" : text.trim();
    }
}
