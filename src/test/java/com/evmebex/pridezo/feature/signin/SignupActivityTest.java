/*
 * Robolectric tests of the sign-up screen: a full sign-up with a picked picture ends with result
 * OK, a signed-in account and a matching record under users/<uid>, while bad input, a taken email
 * or an unreadable picture leave the screen open and unchanged. Tests drive the screen by typing
 * into fields and clicking views. The work is spread over background threads and the main looper,
 * so await pumps the looper until a condition holds. userRecord reads the saved record back
 * through a single-value listener. Both Firebase singletons are reset before every test, because
 * tests create accounts and records through getInstance().
 */
package com.evmebex.pridezo.feature.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.data.remote.model.common.User;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    @Before
    public void setUp() {
        FirebaseAuth.reset();
        FirebaseDatabase.reset();
    }

    /** ButterKnife's click listeners stay off until the main looper runs their re-enable; let it run. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The id must name an EditText, or the cast throws ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the condition holds: the sign-up's steps hop over background threads. */
    static void await(java.util.function.BooleanSupplier done) {
        // At most 200 rounds of idle plus a 10 ms sleep, roughly two seconds, before the final
        // assertTrue fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives background threads time to post their results back to the main
                // looper before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    static User userRecord(String uid) {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals but must hand a value out.
        User[] user = new User[1];
        FirebaseDatabase.getInstance().getReference("users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Maps the snapshot onto User; user stays null if onCancelled fires instead.
                user[0] = snapshot.getValue(User.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Running the looper delivers the listener callback; without it user[0] would still be
        // null when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return user[0];
    }

    @Test
    public void signUpWithPictureMakesTheAccountAndItsRecordAndReturnsOk() throws IOException {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // A 720 x 720 PNG on disk stands as the picked picture.
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clicking the picture starts the picker activity, whose intent receiveResult answers with
        // the file's Uri.
        activity.findViewById(R.id.ivSignupProfilePic).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        type(activity, R.id.etSignupFirstName, "Ada");
        type(activity, R.id.etSignupLastName, "Lovelace");
        type(activity, R.id.etSignupEmail, "ada@example.com");
        type(activity, R.id.etSignupPassword, "engine123");
        ImageView shown = activity.findViewById(R.id.ivSignupProfilePic);
        // Waits until the view shows a bitmap 360 wide, half of the 720 px source, so the picture
        // is in place before submitting.
        await(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 360);

        activity.findViewById(R.id.tvSignupSubmit).performClick();

        // Finishing is the sign that the account, record and upload steps have all completed.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getCurrentUser is non-null only because the sign-up signed the new account in.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        User user = userRecord(uid);
        assertEquals("Ada Lovelace", user.getDisplayName());
        assertEquals("ada@example.com", user.getEmail());
        assertEquals(User.APPTYPE_FREE, user.getAppType());
        assertEquals(User.PRIMARY_LOGIN_EMAIL, user.getPrimaryLogin());
        // The expected segment contains slashes, so the URL must carry the storage path
        // percent-encoded as one segment, which getLastPathSegment decodes.
        assertEquals("users/" + uid + "/profilePicture.png", Uri.parse(user.getProfilePictureUrl()).getLastPathSegment());
    }

    @Test
    public void badInputOrATakenEmailKeepsTheScreenOpen() {
        // Registers the email in advance, then signs out so that getCurrentUser starts null for
        // the final assertion.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("taken@example.com", "password1");
        FirebaseAuth.getInstance().signOut();
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(activity, R.id.etSignupFirstName, "Ada");
        type(activity, R.id.etSignupLastName, "Lovelace");
        type(activity, R.id.etSignupEmail, "not-an-email");
        type(activity, R.id.etSignupPassword, "short");

        activity.findViewById(R.id.tvSignupSubmit).performClick();
        // Both errors are checked right after the click with no looper run, so validation sets
        // them synchronously.
        assertEquals(activity.getString(R.string.invalidEmail), ((TextInputLayout) activity.findViewById(R.id.til_signup_email)).getError());
        assertEquals(activity.getString(R.string.passwordMinLenght), ((TextInputLayout) activity.findViewById(R.id.til_signup_password)).getError());

        // Lets the main looper re-enable ButterKnife's click listeners; without it the second
        // click would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.etSignupEmail, "taken@example.com");
        type(activity, R.id.etSignupPassword, "password2");
        activity.findViewById(R.id.tvSignupSubmit).performClick();
        await(() -> activity.getString(R.string.emailAlreadyRegistered).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The rejected sign-up must not leave any account signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aPickedPictureThatCannotBeOpenedLeavesTheScreenAsItWas() throws Exception {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        ImageView shown = activity.findViewById(R.id.ivSignupProfilePic);
        Drawable before = shown.getDrawable();
        File gone = File.createTempFile("picture", ".png");
        // Deleting the temp file leaves a Uri that points at nothing, so reading the picture
        // fails.
        gone.delete();
        shown.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(gone)));
        // The picture is read on AsyncTask's serial executor; a task queued after it runs once its result is posted.
        CountDownLatch read = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(read::countDown);
        assertTrue(read.await(10, TimeUnit.SECONDS));
        // Delivers the result that the reading task posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // The very same Drawable instance shows that no replacement was set.
        assertSame(before, shown.getDrawable());
        assertFalse(activity.isFinishing());
    }
}
