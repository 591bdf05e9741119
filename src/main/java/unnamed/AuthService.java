/*
 * Turns a sign-up form into a Firebase account and a stored user record, reporting back through
 * SignupCallback. signUpUser creates the account first and only on success sets the display name,
 * then either writes the record at once or uploads the picture and writes the record with the
 * picture's download URL. saveUser is the one place that writes the record and reports success, so
 * both branches end there. The FirebaseAuth is passed in, while storage and database come from
 * their default instances.
 */
package unnamed;

import com.evmebex.pridezo.data.remote.model.common.User;
import com.evmebex.pridezo.feature.signin.SignupCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.Locale;

/**
 * Email sign-up: makes the account, stores the optional picture at users/<uid>/profilePicture.png
 * and writes the users/<uid> record. Each outcome reaches the callback once.
 */
public class AuthService {
    /**
     * Passed in rather than fetched, so account creation uses whichever FirebaseAuth the caller
     * holds.
     */
    private final FirebaseAuth auth;

    public AuthService(FirebaseAuth auth) {
        this.auth = auth;
    }

    /**
     * appType is copied into the record as given; a null profilePicture skips the upload. Every
     * result reaches the callback asynchronously, after this method has returned.
     */
    public void signUpUser(String firstName, String lastName, String email, String password, String appType,
                           byte[] profilePicture, SignupCallback callback) {
        auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(task -> {
            // Failures are sorted by exception type: a weak password and an email already in use
            // get their own callbacks, and anything else goes to onError with the exception.
            if (!task.isSuccessful()) {
                Exception e = task.getException();
                if (e instanceof FirebaseAuthWeakPasswordException) {
                    callback.onWeakPassword();
                } else if (e instanceof FirebaseAuthUserCollisionException) {
                    callback.onUserCollision();
                } else {
                    callback.onError(e);
                }
                // Without this return, a failed creation would go on to read a user that does not
                // exist.
                return;
            }
            FirebaseUser user = task.getResult().getUser();
            // First and last name joined by one space, so "Ada" and "King" give "Ada King"; the
            // same value goes on the auth profile and into the record.
            String displayName = firstName + " " + lastName;
            // The profile update is started but not awaited; the record write below goes ahead
            // whatever its outcome.
            user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(displayName).build());
            if (profilePicture == null) {
                // Without a picture the photo URL is null. Both ServerValue.TIMESTAMP values are
                // filled in by the database server at write time, not by the device clock.
                saveUser(user.getUid(), new User(email, firstName, lastName, displayName, null, 0L, 0L,
                        User.PRIMARY_LOGIN_EMAIL, null, null, Locale.getDefault().toString(), appType,
                        ServerValue.TIMESTAMP, ServerValue.TIMESTAMP), callback);
                return;
            }
            StorageReference picture = FirebaseStorage.getInstance().getReference()
                    .child("users").child(user.getUid()).child("profilePicture.png");
            // continueWithTask asks for the download URL only once the bytes are stored, so one
            // listener sees a failure of either step.
            picture.putBytes(profilePicture)
                    .continueWithTask(upload -> picture.getDownloadUrl())
                    .addOnCompleteListener(upload -> {
                        // Here the account already exists, but no record is written for it.
                        if (!upload.isSuccessful()) {
                            callback.onError(upload.getException());
                            return;
                        }
                        saveUser(user.getUid(), new User(email, firstName, lastName, displayName,
                                upload.getResult().toString(), 0L, 0L, User.PRIMARY_LOGIN_EMAIL, null, null,
                                Locale.getDefault().toString(), appType, ServerValue.TIMESTAMP,
                                ServerValue.TIMESTAMP), callback);
                    });
        });
    }

    /**
     * setValue replaces whatever is stored at users/<uid> with the whole record, and the write's
     * outcome becomes either onSignupSuccess or onError.
     */
    private void saveUser(String uid, User record, SignupCallback callback) {
        FirebaseDatabase.getInstance().getReference("users").child(uid).setValue(record)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        callback.onSignupSuccess();
                    } else {
                        callback.onError(task.getException());
                    }
                });
    }
}
