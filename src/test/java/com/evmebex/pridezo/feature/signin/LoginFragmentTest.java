/*
 * Drives sign-in the way the app reaches it, from HomeActivity's drawer header. Each test runs
 * against a fresh PlacesServer and reset Firebase auth and database. openLogin idles, clicks the
 * header and idles again so the login fragment is in place. signIn types both fields, focuses the
 * password and clicks login. The sign-up, Facebook and Google flows build the launched activity
 * from the captured intent, feed its result back to the caller with receiveResult, then wait for
 * the profile views and check the stored User record. The last two tests cover lifecycle timing:
 * leaving Home before the profile's record arrives, and a sign-in completing while Home is
 * stopped.
 */
package com.evmebex.pridezo.feature.signin;

import static com.evmebex.pridezo.feature.signin.SignupActivityTest.await;
import static com.evmebex.pridezo.feature.signin.SignupActivityTest.type;
import static com.evmebex.pridezo.feature.signin.SignupActivityTest.userRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.PlayServicesShadow;
import com.evmebex.pridezo.data.remote.model.common.User;
import com.evmebex.pridezo.feature.home.HomeActivity;
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesListActivity;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import places.server.PlacesServer;

/**
 * Sign-in as the user reaches it: Home's drawer header opens the login fragment in slot 1, and a
 * successful sign-in swaps in the profile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginFragmentTest {
    /**
     * Started in setUp and stopped in tearDown. Its url is published as the places.server system
     * property, which tearDown clears so no later test sees a stale url.
     */
    private PlacesServer server;

    @Before
    public void setUp() throws IOException {
        server = new PlacesServer(0);
        server.start();
        System.setProperty("places.server", server.url());
        FirebaseAuth.reset();
        FirebaseDatabase.reset();
        // Android creates the manifest's providers when the app starts; Robolectric only on first use.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** ButterKnife's click listeners stay off until the main looper runs their re-enable; let it run. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty("places.server");
    }

    /**
     * Builds and resumes a new HomeActivity on each call, so calling it again after sign-out gives
     * a fresh Home.
     */
    private static HomeActivity openLogin() {
        return openLogin(Robolectric.buildActivity(HomeActivity.class).setup());
    }

    /**
     * Takes a controller so a test can keep driving the same Home's lifecycle (pause, stop, start)
     * after login opens.
     */
    private static HomeActivity openLogin(ActivityController<HomeActivity> controller) {
        HomeActivity home = controller.get();
        // Lets Home finish the startup work it posted before the header is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getHeaderView(0)
                .findViewById(R.id.drawerHeaderLayout).performClick();
        // idleFor also moves the clock 300 ms forward, running tasks the click posted with a
        // delay, which idle() alone would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return home;
    }

    /**
     * Fills the login fragment hosted by Home and presses login. Callers then await or assert the
     * outcome.
     */
    private static void signIn(HomeActivity host, String email, String password) {
        type(host, R.id.etLoginUsername, email);
        type(host, R.id.etLoginPassword, password);
        // The keyboard is closed for the focused field, as the user typed there.
        shadowOf(host).setCurrentFocus(host.findViewById(R.id.etLoginPassword));
        host.findViewById(R.id.bLoginLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null while the profile is not on screen, so await can poll it before the profile
     * replaces the login.
     */
    private static String profileText(HomeActivity host, int id) {
        TextView view = host.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void signUpThenSignInShowsTheProfile() throws IOException {
        HomeActivity host = openLogin();
        // The new-user link starts SignupActivity. The test builds that activity itself from the
        // intent, since Robolectric does not launch it.
        host.findViewById(R.id.tvLoginNewUser).performClick();
        Intent signup = shadowOf(host).getNextStartedActivity();
        SignupActivity signupActivity = Robolectric.buildActivity(SignupActivity.class, signup).setup().get();
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The 720x720 picture is filled with one colour. The test later expects it 360 px wide
            // after picking, and the same colour at pixel 180,180, the centre of the 360 px
            // profile image.
            Bitmap bitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0x33, 0x99, 0x66));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tapping the picture starts a picker. Its result is fed back with the temp file's Uri as
        // data.
        signupActivity.findViewById(R.id.ivSignupProfilePic).performClick();
        shadowOf(signupActivity).receiveResult(shadowOf(signupActivity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        ImageView picked = signupActivity.findViewById(R.id.ivSignupProfilePic);
        // The picked image is shown 360 px wide, half the 720 px source, once decoding has
        // finished.
        await(() -> picked.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picked.getDrawable()).getBitmap().getWidth() == 360);
        type(signupActivity, R.id.etSignupFirstName, "Ada");
        type(signupActivity, R.id.etSignupLastName, "Lovelace");
        type(signupActivity, R.id.etSignupEmail, "ada@example.com");
        type(signupActivity, R.id.etSignupPassword, "engine123");
        signupActivity.findViewById(R.id.tvSignupSubmit).performClick();
        await(signupActivity::isFinishing);
        // SignupActivity's result code goes back to Home as a finished startActivityForResult
        // would deliver it, and Home then shows the new profile.
        shadowOf(host).receiveResult(signup, shadowOf(signupActivity).getResultCode(), null);
        await(() -> "ada@example.com".equals(profileText(host, R.id.textview_profile_email)));

        // Signing out and opening a fresh Home checks that the profile is built from the stored
        // record and picture, not from the sign-up screen.
        FirebaseAuth.getInstance().signOut();
        HomeActivity again = openLogin();
        signIn(again, "ada@example.com", "engine123");

        await(() -> "Ada Lovelace".equals(profileText(again, R.id.textview_profile_name)));
        assertEquals("ada@example.com", profileText(again, R.id.textview_profile_email));
        ImageView shown = again.findViewById(R.id.imageview_profile_profilepic);
        await(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(180, 180) == Color.rgb(0x33, 0x99, 0x66));
        // With fine location granted, the personal places card starts PersonalPlacesListActivity.
        shadowOf(again.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        again.findViewById(R.id.cardview_profile_personal_places).performClick();
        assertEquals(PersonalPlacesListActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The provider's picture shows on the profile made circular, and the record gets its stored copy's URL. */
    private static void assertProviderPictureShownAndStored(HomeActivity host) throws IOException {
        ImageView shown = host.findViewById(R.id.imageview_profile_profilepic);
        // Volley's image loader hands its responses over after a 100 ms delay.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shown.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 360;
        });
        // In a circular crop of the 360 px square, the corner pixel 0,0 ends up transparent and
        // the centre 180,180 fully opaque.
        Bitmap circle = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
        assertEquals(0xff, Color.alpha(circle.getPixel(180, 180)));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The record's picture URL is written after the picture shows, so it is awaited. The file
        // at that URL is then decoded, and its centre pixel must match the shown circle's centre.
        await(() -> userRecord(uid).getProfilePictureUrl() != null);
        try (InputStream in = new URL(userRecord(uid).getProfilePictureUrl()).openStream()) {
            assertEquals(circle.getPixel(180, 180), BitmapFactory.decodeStream(in).getPixel(180, 180));
        }
    }

    @Test
    public void facebookLoginShowsTheProfileAndWritesTheFacebookRecord() throws IOException {
        HomeActivity host = openLogin();
        // Facebook login starts FacebookActivity. The test builds it and passes its result code
        // and intent back to Home as the login's outcome.
        host.findViewById(R.id.bLoginFacebook).performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, login).setup().get();
        shadowOf(host).receiveResult(login, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());

        await(() -> "Device Owner".equals(profileText(host, R.id.textview_profile_name)));
        assertEquals("device.owner@example.com", profileText(host, R.id.textview_profile_email));
        User user = userRecord(FirebaseAuth.getInstance().getCurrentUser().getUid());
        // The record names Facebook as primary login and stores the same address as both email and
        // facebookEmail.
        assertEquals(User.PRIMARY_LOGIN_FACEBOOK, user.getPrimaryLogin());
        assertEquals("device.owner@example.com", user.getEmail());
        assertEquals("device.owner@example.com", user.getFacebookEmail());
        assertProviderPictureShownAndStored(host);
    }

    @Test
    @Config(shadows = PlayServicesShadow.class)
    public void googleSignInShowsTheProfileAndWritesTheGoogleRecord() throws IOException {
        HomeActivity host = openLogin();
        host.findViewById(R.id.bLoginGoogle).performClick();
        Intent signIn = shadowOf(host).getNextStartedActivity();
        SignInHubActivity google = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        shadowOf(host).receiveResult(signIn, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());

        await(() -> "Device Owner".equals(profileText(host, R.id.textview_profile_name)));
        assertEquals("device.owner@example.com", profileText(host, R.id.textview_profile_email));
        User user = userRecord(FirebaseAuth.getInstance().getCurrentUser().getUid());
        // The record names Google as primary login and keeps the address as googleEmail.
        assertEquals(User.PRIMARY_LOGIN_GOOGLE, user.getPrimaryLogin());
        assertEquals("device.owner@example.com", user.getGoogleEmail());
        assertProviderPictureShownAndStored(host);
    }

    @Test
    public void wrongPasswordIsRefusedAndTheLoginStays() {
        // The account exists but is signed out, so a wrong password must leave no current user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ada@example.com", "engine123");
        FirebaseAuth.getInstance().signOut();
        HomeActivity host = openLogin();

        signIn(host, "ada@example.com", "engine124");

        // The refusal shows as a toast, and a visible login button shows the login fragment was
        // not replaced.
        assertEquals(host.getString(R.string.invalid_email_password), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(host.findViewById(R.id.bLoginLogin).isShown());
    }

    @Test
    public void forgotPasswordSendsTheResetForAKnownEmail() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ada@example.com", "engine123");
        FirebaseAuth.getInstance().signOut();
        HomeActivity host = openLogin();

        host.findViewById(R.id.tvLoginForgotPassword).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.forgotPasswordDialogEditText);
        // The dialog's field is filled and focused, as signIn does with the password field.
        email.setText("ada@example.com");
        shadowOf(host).setCurrentFocus(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The account is created first, so the reset is asked for a known email.
        assertEquals(host.getString(R.string.forgotPasswordEmailSentConfirmation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheProfileBeforeItsRecordIsReadClosesHome() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ada@example.com", "engine123");
        // Writing the record under users/uid gives the profile something to read once it is shown.
        FirebaseDatabase.getInstance().getReference("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .setValue(new User("ada@example.com", "Ada", "Lovelace", "Ada Lovelace", null, 0, 0,
                        User.PRIMARY_LOGIN_EMAIL, null, null, "en", User.APPTYPE_FREE, null, null));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((NavigationView) home.get().findViewById(R.id.navigation_view)).getHeaderView(0)
                .findViewById(R.id.drawerHeaderLayout).performClick();
        // One task at a time, up to the one that shows the profile; its record's read is still queued then.
        for (int i = 0; i < 100 && home.get().findViewById(R.id.textview_profile_name) == null; i++) {
            // runOneTask runs a single queued task, so the loop stops as soon as the profile name
            // view exists and later tasks stay queued.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(home.get().findViewById(R.id.textview_profile_name));

        // Home is torn down while the record's read is still queued. Draining the looper
        // afterwards must end in a destroyed Home.
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.get().isDestroyed());
    }

    @Test
    public void signInEndingWhileHomeIsStoppedShowsTheProfileOnReturn() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ada@example.com", "engine123");
        FirebaseDatabase.getInstance().getReference("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .setValue(new User("ada@example.com", "Ada", "Lovelace", "Ada Lovelace", null, 0, 0,
                        User.PRIMARY_LOGIN_EMAIL, null, null, "en", User.APPTYPE_FREE, null, null));
        FirebaseAuth.getInstance().signOut();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        openLogin(home);
        type(home.get(), R.id.etLoginUsername, "ada@example.com");
        type(home.get(), R.id.etLoginPassword, "engine123");
        shadowOf(home.get()).setCurrentFocus(home.get().findViewById(R.id.etLoginPassword));
        home.get().findViewById(R.id.bLoginLogin).performClick();
        // Keeps the progress dialog shown by the click, so the test can later check that it was
        // dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();

        // The user leaves before the sign-in's completion runs, and it completes meanwhile.
        home.pause().stop();
        // Idling while Home is stopped lets the sign-in complete in the background.
        shadowOf(Looper.getMainLooper()).idle();
        home.start().resume();
        // After start and resume the completion has been applied: the progress dialog is gone and
        // the profile is shown.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(progress.isShowing());
        assertNotNull(home.get().findViewById(R.id.textview_profile_name));
    }
}
