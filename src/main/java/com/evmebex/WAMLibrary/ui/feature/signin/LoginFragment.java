/*
 * Runs the sign-in screen through three flows: email and password through Firebase Auth, Facebook
 * through the Facebook login SDK exchanged for a Firebase credential, and Google handed off to the
 * host activity through LoginListener. Each click handler checks connectivity, starts its flow and
 * logs an analytics event, and the flows share one non-cancelable progress dialog. A successful
 * email or Facebook sign-in ends in onUserLoggedIn, which clears the fields and notifies the
 * listener, and most failures go through handleSignInError. A Facebook login runs as token, then
 * Graph email request, then Firebase credential sign-in, then a one-time read of users/<uid>, and
 * writes a profile record only when that node has no email child. onCreateView must run before any
 * handler, because it creates the dialog, the Firebase handles and the Facebook callback manager
 * that the handlers use.
 */
package com.EvmeBex.WAMLibrary.ui.feature.signin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.EvmeBex.WAMLibrary.data.remote.model.common.User;
import com.EvmeBex.WAMLibrary.ui.base.BaseFragment;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.Arrays;

import unnamed.DeviceUtils;
import unnamed.Logger;
import unnamed.NetworkUtils;

public class LoginFragment extends BaseFragment {

    /**
     * Set in onAttach from the host activity. It stays null when the activity does not implement
     * LoginListener, because the cast failure is only logged.
     */
    private LoginFragment.LoginListener listener;
    private Unbinder unbinder;
    private Animation shakeAnimation;
    private InputMethodManager ime;
    private FirebaseAuth firebaseAuth;
    private ProgressDialog progressDialog;
    private DatabaseReference usersReference;
    private CallbackManager callbackManager;
    /**
     * Filled from the Graph response before the credential sign-in starts. saveFacebookUser reads
     * it later to build the stored User record.
     */
    private String userEmail;
    /**
     * Set in onCreateView to "paid" or "free" from the package name, and left null for any other
     * package. It is stored in the user record.
     */
    private String editionName;
    /**
     * Holds a pending email sign-in and its callback so onStart can reattach the callback after
     * the activity stops. The callback clears the task when it runs.
     */
    private Task<AuthResult> emailSignInTask;
    private OnCompleteListener<AuthResult> emailSignInListener;
    /**
     * Assigned by LoginFragment_ViewBinding when onCreateView binds the layout, and set back to
     * null by unbind.
     */
    EditText etUsername;
    EditText etPassword;
    ProgressBar progressBar;

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every click handler follows the same shape: return after a toast when offline, start its
     * flow, then log a "login click" event whose second argument names the method used.
     */
    void onLoginButtonClick() {
        if (!checkNetworkAvailable()) {
            return;
        }
        signInWithEmailPassword();
        trackEvent("login click", "login", "");
    }

    void onFacebookLoginButtonClick() {
        if (!checkNetworkAvailable()) {
            return;
        }
        loginWithFacebook();
        trackEvent("login click", "facebook", "");
    }

    void onGoogleLoginButtonClick() {
        if (!checkNetworkAvailable()) {
            return;
        }
        signInWithGoogle();
        trackEvent("login click", "google plus", "");
    }

    void onSignUpClick() {
        if (!checkNetworkAvailable()) {
            return;
        }
        // Request code 1 is matched in onActivityResult, where RESULT_OK from the sign-up screen
        // is treated as a completed login.
        startActivityForResult(new Intent(getActivity(), SignupActivity.class), 1);
        trackEvent("login click", "sign up", "");
    }

    void onForgotPasswordClick() {
        if (!checkNetworkAvailable()) {
            return;
        }
        showForgotPasswordDialog();
        trackEvent("login click", "forgot password", "");
    }

    /**
     * The null and isShowing checks turn repeated calls into no-ops and allow calls before
     * createProgressDialog has run.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Returns false and shows a short no-connection toast when offline, so callers simply return.
     */
    private boolean checkNetworkAvailable() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.noInternetConnection), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    private void logOutFromFacebook() {
        Logger.info("logoutFromFacebook");
        LoginManager.getInstance().logOut();
    }

    private void loginWithFacebook() {
        Logger.debug("onFacebookLoginButtonClicked");
        // Only starts the SDK login. The result arrives through onActivityResult, goes into
        // callbackManager, and from there reaches the callback registered in
        // registerFacebookCallback.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        showProgressDialog();
    }

    /**
     * Empty input only shakes the field. Non-empty input that fails the platform email pattern
     * shakes the field and shows a long toast. A matching address goes on to
     * sendPasswordResetEmail.
     */
    private void showForgotPasswordDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.forgot_password_dialog, null);
        final EditText etEmail = (EditText) view.findViewById(R.id.forgotPasswordDialogEditText);
        builder.b(getString(R.string.forgotPassword));
        builder.b(view);
        builder.c(getString(R.string.addPlaceButtonSubmit), (dialog, which) -> {
            String email = etEmail.getText().toString();
            if (!email.isEmpty()) {
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    sendPasswordResetEmail(email);
                } else {
                    etEmail.startAnimation(shakeAnimation);
                    Toast.makeText(getActivity(), getString(R.string.invalidEmail), Toast.LENGTH_LONG).show();
                }
            } else {
                etEmail.startAnimation(shakeAnimation);
            }
        });
        builder.c();
    }

    private void signInWithGoogle() {
        // On any status other than SUCCESS, shows the Play Services error dialog with request code
        // 9 and tracks the numeric status. On SUCCESS the host activity runs the actual sign-in
        // through startGoogleSignIn.
        int available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        if (available == ConnectionResult.SUCCESS) {
            listener.startGoogleSignIn();
            progressDialog.show();
        } else {
            GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), available, 9).show();
            trackEvent("Google Play Services", "Google Plus Sign On", String.valueOf(available));
        }
    }

    private void signInWithEmailPassword() {
        ime.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        String email = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        // The email is checked before the password, so one click shakes at most one empty field.
        if (email.isEmpty()) {
            etUsername.startAnimation(shakeAnimation);
            return;
        }
        if (password.isEmpty()) {
            etPassword.startAnimation(shakeAnimation);
            return;
        }
        showProgressDialog();
        // The listener is tied to the activity, so the callback is dropped if that activity stops
        // before the task completes; onStart then adds it again until the completion is handled.
        emailSignInTask = firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(getActivity(), emailSignInListener = task -> {
            // Cleared first so that a later onStart does not attach the callback again to a task
            // that has already been handled.
            emailSignInTask = null;
            hideProgressDialog();
            if (task.isSuccessful()) {
                onUserLoggedIn();
            } else {
                // Rethrowing the task's exception lets the catch blocks pick the message. Invalid
                // credentials show their own text, and any other failure shows the generic error
                // toast.
                try {
                    throw task.getException();
                } catch (FirebaseAuthInvalidCredentialsException e) {
                    handleSignInError(e, getString(R.string.invalid_email_password), true);
                } catch (Exception e) {
                    handleSignInError(e, "Error signing in email password", false);
                }
            }
        });
    }

    /**
     * Non-cancelable, so the dialog stays up until a success, error, cancel or failure path
     * dismisses it.
     */
    private void createProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loggingInDialogMessage));
        progressDialog.setCancelable(false);
    }

    private void proceedAfterLogin() {
        onUserLoggedIn();
    }

    /**
     * Clears both fields so the typed email and password do not remain on screen, then hands
     * control to the host through onLoginSuccess.
     */
    private void onUserLoggedIn() {
        Logger.info("userLoggedIn");
        hideProgressDialog();
        etUsername.getText().clear();
        etPassword.getText().clear();
        listener.onLoginSuccess();
    }

    /**
     * Success shows a long confirmation toast. An unknown-user failure is only logged, with no
     * toast. Any other failure shows the generic error toast.
     */
    private void sendPasswordResetEmail(String email) {
        ime.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        firebaseAuth.sendPasswordResetEmail(email).addOnCompleteListener(getActivity(), task -> {
            if (task.isSuccessful()) {
                showMessage(getString(R.string.forgotPasswordEmailSentConfirmation), Toast.LENGTH_LONG);
            } else {
                try {
                    throw task.getException();
                } catch (FirebaseAuthInvalidUserException e) {
                    Logger.error(e, "User does not exist");
                } catch (Exception e) {
                    handleSignInError(task.getException(), "Error sending password reset email", false);
                }
            }
        });
    }

    /**
     * Asks the Graph "me" node for email and name. With an email present it continues to
     * handleFacebookAccessToken. Any exception while reading the response, such as a missing email
     * field, ends in handleSignInError.
     */
    private void requestFacebookEmail(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, (object, response) -> {
            Logger.debug("GraphRequest onCompleted");
            try {
                // Stored on the fragment rather than passed along, because saveFacebookUser reads
                // it after the Firebase sign-in completes.
                this.userEmail = response.getJSONObject().getString("email");
                if (this.userEmail == null) {
                    Logger.warn("Facebook email is null");
                    disconnectFromFacebook(accessToken);
                } else {
                    handleFacebookAccessToken(accessToken);
                }
            } catch (Exception e) {
                this.handleSignInError(e, "Error getting email from facebook graph request",
                        false);
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email,name");
        request.setParameters(parameters);
        request.b();
    }

    private String getDeviceId() {
        return DeviceUtils.getDeviceId(getContext());
    }

    /**
     * Exchanges the Facebook token for a Firebase credential. On success the profile is checked
     * and saved by saveFacebookUser. On either failure branch the Facebook session is logged out,
     * so the next attempt starts a fresh SDK login.
     */
    private void handleFacebookAccessToken(final AccessToken accessToken) {
        Logger.debug("handleFacebookAccessToken: %s", accessToken);
        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(getActivity(), task -> {
            Logger.debug("signInWithCredential:onComplete: %b", task.isSuccessful());
            if (task.isSuccessful()) {
                saveFacebookUser();
            } else {
                try {
                    throw task.getException();
                } catch (FirebaseAuthUserCollisionException e) {
                    handleSignInError(e, getString(R.string.emailAlreadyRegisteredFacebook), true);
                    logOutFromFacebook();
                } catch (Exception e) {
                    handleSignInError(e, "Error signing in with facebook", false);
                    logOutFromFacebook();
                }
            }
        });
    }

    /**
     * With toast true the given message is shown. With toast false the generic text is shown, and
     * the message only goes to analytics. For example, (e, "User adding failed", false) shows the
     * generic toast and tracks "User adding failed: " followed by e's message.
     */
    private void handleSignInError(Exception exception, final String message, boolean toast) {
        Logger.error(exception);
        hideProgressDialog();
        if (toast) {
            showToast(message);
        } else {
            showToast(getString(R.string.something_went_wrong_error_message));
        }
        trackEvent("backend error", "login",
                message + ": " + exception.getMessage());
    }

    private void showMessage(final String message, int length) {
        Toast.makeText(getActivity(), message, length)
                .show();
    }

    /**
     * Returns silently when no Firebase user is signed in. Otherwise it reads users/<uid> once: an
     * existing email child means the record exists and login proceeds, and a missing one makes it
     * write the given User. A cancelled read signs out of both Firebase and Facebook.
     */
    private void checkUserExists(final User user) {
        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
        if (firebaseUser == null) {
            return;
        }
        final String uid = firebaseUser.getUid();
        usersReference.child(uid).getRef().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChild("email")) {
                    Logger.debug("onDataChange: Has email, just update");
                    proceedAfterLogin();
                } else {
                    Logger.debug("onDataChange: No email, add user data");
                    saveUserData(user, uid);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                handleSignInError(databaseError.toException(), "Error checking if user data exists",
                        false);
                firebaseAuth.signOut();
                logOutFromFacebook();
            }
        });
    }

    private void saveFacebookUser() {
        final Profile user = Profile.getCurrentProfile();
        Logger.debug("Facebook Login info");
        Logger.debug("Id: %s", user.getId());
        Logger.debug("First name: %s", user.getFirstName());
        Logger.debug("Last name: %s", user.getLastName());
        Logger.debug("Name: %s", user.getName());
        Logger.debug("Profile: %s", user.getLinkUri().toString());
        Logger.debug("Picture %s", user.getProfilePictureUri(360, 360).toString());

        // Puts the Graph email into two slots and records "facebook", the device id and the
        // edition. It also adds two ServerValue.TIMESTAMP placeholders, which the database
        // replaces with server time on write.
        checkUserExists(new User(userEmail, user.getFirstName(), user.getLastName(), user.getName(), null, 0l, 0l, "facebook",
                null, userEmail, getDeviceId(), editionName, ServerValue.TIMESTAMP, ServerValue.TIMESTAMP));
    }

    /**
     * setValue replaces the whole node at users/<uid>. A failure signs out of Firebase and
     * Facebook. A success completes the login and logs a SIGN_UP analytics event with method
     * "facebook".
     */
    private void saveUserData(User user, final String uid) {
        usersReference.child(uid).setValue(user).addOnCompleteListener(getActivity(), task -> {
            if (!task.isSuccessful()) {
                handleSignInError(task.getException(), "User adding failed", false);
                firebaseAuth.signOut();
                logOutFromFacebook();
            } else {
                Logger.debug("User added");
                onUserLoggedIn();
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, "facebook");
                FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
            }
        });
    }

    /**
     * Sends a DELETE to /me/permissions/ to revoke the app's permissions, and logs out of the SDK
     * when the response arrives, whatever its result.
     */
    private void disconnectFromFacebook(final AccessToken token) {
        Logger.info("disconnectFromFacebook");
        if (token == null) {
            Logger.debug("already logged out");
            return;
        }
        new GraphRequest(token, "/me/permissions/", null, HttpMethod.DELETE,
                response -> logOutFromFacebook())
                .b();
    }

    /**
     * Must run before any Facebook login, since onActivityResult forwards into callbackManager.
     * Success chains into requestFacebookEmail, while cancel and error only dismiss the progress
     * dialog.
     */
    private void registerFacebookCallback() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.debug("facebook:onSuccess: %s", loginResult);
                requestFacebookEmail(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Logger.debug("facebook:onCancel");
                hideProgressDialog();
            }

            @Override
            public void onError(FacebookException exception) {
                Logger.error(exception, "facebook:onError");
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("onActivityResult");
        // Forwarded for every request code so the Facebook SDK can pick out its own result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the sign-up screen
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            listener.onLoginSuccess();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (LoginFragment.LoginListener) getActivity();
        } catch (ClassCastException e) {
            Logger.error(e, "onAttach");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Expects an AppCompatActivity host, and makes the fragment's own toolbar the activity's
        // action bar.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.c(R.string.wam);
            supportActionBar.b(R.drawable.ic_menu_white_24dp);
            supportActionBar.d(true);
        }

        ime = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        createProgressDialog();
        firebaseAuth = FirebaseAuth.getInstance();
        usersReference = FirebaseDatabase.getInstance().getReference("users");
        registerFacebookCallback();

        // Edition is derived from which of the two known package names the host app has.
        if (getActivity().getPackageName().contentEquals("app.EvmeBex.WorldAroundMe")) {
            editionName = "paid";
        } else if (getActivity().getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite")) {
            editionName = "free";
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A completed task calls a newly added listener at once.
        if (emailSignInTask != null) {
            emailSignInTask.addOnCompleteListener(getActivity(), emailSignInListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, so no click handler or flow callback may
        // touch them later.
        unbinder.unbind();
    }

    /**
     * Implemented by the host activity. startGoogleSignIn runs the Google flow outside this
     * fragment, and onLoginSuccess is called after an email, Facebook or sign-up success.
     */
    public interface LoginListener {

        void startGoogleSignIn();

        void onLoginSuccess();
    }
}
