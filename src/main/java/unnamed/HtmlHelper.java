/*
 * Parses HTML into styled text. It uses the flags overload from API 24 and the one-argument call
 * below that level.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;

/**
 * Html.fromHtml on every API level.
 */
public final class HtmlHelper {
    private HtmlHelper() {
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
