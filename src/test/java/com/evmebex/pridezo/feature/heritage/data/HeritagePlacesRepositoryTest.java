/*
 * Builds the heritage view model as the heritage component wires it and loads places from the
 * seeded database, seen from a fixed point. Each test calls load, which subscribes a TestObserver
 * to getAllPlaces and idles the main looper. The test then checks either the places emitted or the
 * error, covering the radius preference in metres, a missing network, the mapping of text and
 * media, and a place without its English name.
 */
package com.evmebex.pridezo.feature.heritage.data;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.evmebex.pridezo.feature.heritage.data.exception.EssentialParamsMissingException;
import com.evmebex.pridezo.feature.heritage.data.exception.ZeroResultsException;
import com.google.firebase.database.FirebaseDatabase;
import com.pridezo.base.exception.NoInternetException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.observers.TestObserver;
import unnamed.AudioVideo;
import unnamed.HeritagePlaceModel;
import unnamed.HeritageViewModel;
import unnamed.HpMedia;
import unnamed.LastLocationProvider;
import unnamed.LocalisedText;

/**
 * The rules under the heritage screens: the radius preference, the checks on what the database
 * holds, localised text and media, on the seeded places seen from Cowshill in Weardale.
 */
@RunWith(RobolectricTestRunner.class)
public class HeritagePlacesRepositoryTest {
    private Application app;
    private SharedPreferences preferences;
    private HeritageViewModel heritagePlaces;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // Called before each test, so that each one starts from a reset database along with a
        // fresh location and preferences.
        FirebaseDatabase.reset();
        Location here = new Location("test");
        here.setLatitude(54.7797);
        here.setLongitude(-2.2700);
        LastLocationProvider.setLocation(here);
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // the graph the heritage component builds
        heritagePlaces = unnamed.HeritageViewModelFactory.newInstance(PlaceModelFactory.provide(app, preferences,
                HeritageViewModelFactory.provide(CategoryFactory.createInstance(), ListingFactory.createInstance(),
                        HeritagePlaceProvider.createInstance(), HeritageRepositoryFactory.provide(new MediaMapper()))));
    }

    private TestObserver<List<HeritagePlaceModel>> load() {
        TestObserver<List<HeritagePlaceModel>> observer = heritagePlaces.getAllPlaces().test();
        // Idling lets the database answers posted to the main looper reach the observer before it
        // is returned.
        shadowOf(getMainLooper()).idle();
        return observer;
    }

    private static Map<String, HeritagePlaceModel> byName(List<HeritagePlaceModel> places) {
        // A TreeMap keeps the names sorted, so keySet comes out in alphabetical order whatever
        // order the places load in. A later place with the same English name would replace an
        // earlier one.
        Map<String, HeritagePlaceModel> map = new TreeMap<>();
        for (HeritagePlaceModel place : places) map.put(place.getName().getEnglishText(), place);
        return map;
    }

    @Test
    public void theRadiusPreferenceInMetresBoundsThePlaces() {
        // commit writes synchronously, so the next load reads the new radius, which is a string of
        // metres. At 5000 m only the two places within 5 km are left.
        preferences.edit().putString("prefRadius", "5000").commit();
        assertEquals(Arrays.asList("Killhope Lead Mining Museum", "Nenthead Mines"),
                Arrays.asList(byName(load().values().get(0)).keySet().toArray()));

        // At 300 m not even the nearest place, Killhope at 678 m, is in reach. The empty result is
        // reported as ZeroResultsException rather than as an empty list.
        preferences.edit().putString("prefRadius", "300").commit();
        load().assertError(ZeroResultsException.class);
    }

    @Test
    public void withoutANetworkNothingIsAsked() {
        // With no active network the load fails with NoInternetException.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        load().assertError(NoInternetException.class);
    }

    @Test
    public void textKeepsItsTranslationAndMediaBecomeTheGuide() {
        Map<String, HeritagePlaceModel> places = byName(load().values().get(0));

        // Names keep both their English and their Dutch text.
        assertEquals(new LocalisedText("Nenthead Mines", "Mijnen van Nenthead"), places.get("Nenthead Mines").getName());
        // Killhope has an audio guide whose HpMedia holds the download URL and the storage path.
        // High Force has a video, and Nenthead Mines has neither, which shows as the None
        // singleton.
        assertEquals(new AudioVideo.Audio(new HpMedia("https://places-app.example/pennines/heritage/killhope/audio-guide.mp3",
                "pennines/heritage/killhope/audio-guide.mp3")), places.get("Killhope Lead Mining Museum").getAudioVideo());
        assertTrue(places.get("High Force").getAudioVideo() instanceof AudioVideo.Video);
        assertEquals(AudioVideo.None.INSTANCE, places.get("Nenthead Mines").getAudioVideo());
        // a place with both keeps the audio guide
        assertTrue(new AudioVideoMapper(new MediaMapper()).mapAudioVideo(new HPMediaRaw("a.mp3", "a.mp3"),
                new HPMediaRaw("v.mp4", "v.mp4")) instanceof AudioVideo.Audio);
    }

    @Test
    public void aPlaceWithoutItsEnglishNameFailsTheLoad() {
        // A place with every field except the English name, since its name has only dutchText.
        Map<String, Object> place = new HashMap<>();
        place.put("name", map("dutchText", "Loodmijn"));
        place.put("address", "Cowshill");
        place.put("location", map("latitude", 54.78, "longitude", -2.27));
        place.put("category", "museum");
        place.put("description", map("englishText", "A mine."));
        place.put("thumbnailPhoto", map("downloadUrl", "t.jpg", "fullPath", "t.jpg"));
        place.put("photos", Arrays.asList(map("downloadUrl", "p.jpg", "fullPath", "p.jpg")));
        place.put("price", 4);
        place.put("wheelchairAccess", true);
        // The place goes under places/published and its location under locations/published with
        // the same key, at a point next to the viewer, so that the load picks it up.
        FirebaseDatabase.getInstance().getReference("pennines/heritage/places/published/lead-mine").setValue(place);
        FirebaseDatabase.getInstance().getReference("pennines/heritage/locations/published/lead-mine")
                .setValue(map("g", "gcwrsjj1s7", "l", Arrays.asList(54.78, -2.27)));

        TestObserver<List<HeritagePlaceModel>> observer = load();

        observer.assertError(EssentialParamsMissingException.class);
        // The message names the missing fields, here only englishText.
        observer.assertErrorMessage("The params englishText are missing in received object");
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Reads the arguments as key and value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException at the last key, and a key that is not a String throws
        // ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
