package com.evmebex.pridezo.feature.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Looper;
import android.provider.SearchRecentSuggestions;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.data.provider.SuggestionsProviderTest;
import com.evmebex.pridezo.data.provider.WamLiteSuggestionsProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.pridezo.base.database.Location;
import com.pridezo.base.database.PersonalPlaceDao;
import com.pridezo.base.database.PersonalPlaceEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppComponents;

@RunWith(RobolectricTestRunner.class)
public class PrefsActivityTest {

    @Before
    public void setUp() {
        FirebaseAuth.reset();
        FirebaseDatabase.reset();
    }

    /**
     * The settings screen is a fragment placed in the activity's content container, so it is found
     * by that container id.
     */
    private static SettingsFragment settings(PrefsActivity activity) {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Runs the DAO call on RxJava's io scheduler and blocks for its result, which keeps the
     * database work off the test's own thread.
     */
    private static <T> T io(Callable<T> callable) {
        return Single.fromCallable(callable).subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void logOutSignsOutDeletesTheLocalPersonalPlacesAndReturnsOk() throws InterruptedException {
        // Creating the user leaves them signed in, which gives the settings a user to log out.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ada@example.com", "engine123");
        PrefsActivity activity = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        PersonalPlaceDao dao = AppComponents.getComponent(activity.getApplication()).personalPlaceDao();
        // The DAO comes from the app's component, so the row goes into the same database the
        // activity clears. The Callable returns 0 because an RxJava 2 Single cannot emit null.
        io(() -> {
            dao.insert(new PersonalPlaceEntity("p1", "Home", new Location(1, 2), "Street 1", null, null, "en", null,
                    new Date(), new Date(), PersonalPlaceEntity.SyncStatus.SYNCED));
            return 0;
        });

        settings(activity).findPreference("logOut").performClick();

        // Sign-out and the result are checked right away. The table is cleared later, hence the
        // polling loop below.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("isGoogleLogin", true));
        // Polls up to 100 times, 20 ms apart (about 2 seconds), reading observeAll's first
        // emission each time, and stops once it is empty. The assertion after the loop fails if it
        // never empties.
        for (int i = 0; i < 100 && !io(() -> dao.observeAll().blockingFirst()).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(io(() -> dao.observeAll().blockingFirst()).isEmpty());
    }

    @Test
    public void settingsOpenWithTheCopyrightRowAndNoLogOutWhenSignedOut() {
        PrefsActivity activity = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        RecyclerView list = settings(activity).getListView();
        list.measure(480, 4000);
        list.layout(0, 0, 480, 4000);

        TextView copyright = list.findViewById(R.id.textview_preference_copyright);
        assertEquals(activity.getString(R.string.copyright_message, Calendar.getInstance().get(Calendar.YEAR)),
                copyright.getText().toString());
        // A null logOutCategory shows the log-out section is removed when nobody is signed in.
        assertNull(settings(activity).findPreference("logOutCategory"));
    }

    @Test
    public void clearHistoryEmptiesTheSearchSuggestions() {
        PrefsActivity activity = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        // Saves one query through the app's suggestions provider in query-only mode, and checks
        // that the prefix "sus" finds it before clearing.
        new SearchRecentSuggestions(activity, WamLiteSuggestionsProvider.authority,
                SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES).saveRecentQuery("sushi bar", null);
        assertEquals(List.of("sushi bar"), SuggestionsProviderTest.awaitSuggestions("sus"));

        settings(activity).findPreference("search_history").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing happens only on the dialog's positive button; idling lets it finish before the
        // suggestions are queried again.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(), SuggestionsProviderTest.suggestions("sus"));
    }
}
