package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells the user why a permission is asked for before the system prompt; the button's listener
 * makes the request.
 */
public final class PermissionRationaleDialog {
    private PermissionRationaleDialog() {
    }

    public static void show(Context context, String title, int iconRes, String message, String buttonText,
                            DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(iconRes)
                .setMessage(message)
                .setPositiveButton(buttonText, listener)
                .show();
    }

    /**
     * The same, when the system no longer asks: the button leads to the app's settings, and the
     * second button cancels.
     */
    public static void show(Context context, String title, int iconRes, String message, String buttonText,
                            DialogInterface.OnClickListener listener, String cancelText,
                            DialogInterface.OnCancelListener cancelListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(iconRes)
                .setMessage(message)
                .setPositiveButton(buttonText, listener)
                .setNegativeButton(cancelText, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(cancelListener)
                .show();
    }
}
