package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * Starts the Intents the screens hand off to other apps: store pages, sharing, links, the dialler,
 * directions and the app's settings page.
 */
public final class IntentLauncher {
    private IntentLauncher() {
    }

    /**
     * True when at least one activity can take the intent, so starting it will not throw.
     */
    public static boolean canResolve(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean canHandle(Context context, Intent intent) {
        return canResolve(context, intent);
    }

    public static void shareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.shareAppSubject));
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.shareAppPartOne) + " "
                + context.getString(R.string.playStoreUrl) + "\n" + context.getString(R.string.shareAppPartTwo));
        context.startActivity(Intent.createChooser(share, context.getString(R.string.shareVia)));
    }

    /**
     * Opens the store app on this app's page, or the store's web page when no store app is there.
     */
    public static void rateApp(Context context) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.playStoreMarketIntent)));
        if (canResolve(context, market)) {
            context.startActivity(market);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.playStoreUrl))));
        }
    }

    public static void openUpgradePage(Context context) {
        ProVersion.openProStoreListing(context);
    }

    public static void openUpgrade(Context context) {
        ProVersion.openProStoreListing(context);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the link in a browser. A null or empty link, or one that no app can open, shows a
     * short message instead.
     */
    public static void openUrl(Context context, String url) {
        if (url == null || url.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.something_went_wrong_error_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (canResolve(context, intent)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getString(R.string.something_went_wrong_error_message), Toast.LENGTH_SHORT).show();
        }
    }

    public static void openWebsite(Context context, String url) {
        openUrl(context, url);
    }

    public static void launch(Context context, String target) {
        openUrl(context, target);
    }

    public static void openDirections(Context context, String latitude, String longitude) {
        openUrl(context, "http://maps.google.com/maps?daddr=" + latitude + "," + longitude);
    }

    public static void dial(Context context, String phoneNumber) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static void callNumber(Context context, String phoneNumber) {
        dial(context, phoneNumber);
    }
}
