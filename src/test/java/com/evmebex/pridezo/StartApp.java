package com.evmebex.pridezo;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import parse.server.ParseServer;
import places.server.PlacesServer;
import unnamed.LastLocationProvider;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric, its host here, the way a user starts it: the Application
 * named in the manifest, then the launcher (or -Dactivity=<class> with -Dextras=key=value,...),
 * at the location -Dlocation=lat,lng, with the places servers' replacement (stubs/) answering the
 * app's searches and the Parse server's replacement keeping the places sent (both started before
 * the Application, which sets Parse up). Prints the screen's view tree and visible texts and writes
 * target/screen.png. Run it with: mvn test -Dtest=StartApp [-Dactivity=...] [-Dextras=...]
 * [-DplayServices=true] (the device then has Google Play services); the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PlayServicesShadow.class)
public class StartApp {
    private static PlacesServer server;
    private static ParseServer parseServer;

    @BeforeClass
    public static void startServers() throws Exception {
        server = new PlacesServer(0);
        server.start();
        System.setProperty("places.server", server.url());
        parseServer = new ParseServer(0);
        parseServer.start();
        System.setProperty("parse.server", parseServer.url());
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        parseServer.stop();
    }

    @Test
    public void start() throws Exception {
        PlayServicesShadow.installed = Boolean.getBoolean("playServices");
        Context context = ApplicationProvider.getApplicationContext();
        // The content providers the manifest declares start with the app, as on a device.
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        shadowOf((android.app.Application) context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        String[] latLng = System.getProperty("location", "54.6484,-2.1811").split(",");
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(Double.parseDouble(latLng[0]));
        location.setLongitude(Double.parseDouble(latLng[1]));
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        LastLocationProvider.setLocation(location);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(context, System.getProperty("activity", "com.evmebex.pridezo.feature.home.HomeActivity"));
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // The device goes on reporting where it is; the app's background work gets a moment.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(location);
            fix.setProvider(provider);
            shadowOf(manager).simulateLocation(fix);
        }
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }

        View root = controller.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("== " + type.getName() + ": view tree");
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                id = "";
            }
        }
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0
                ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
