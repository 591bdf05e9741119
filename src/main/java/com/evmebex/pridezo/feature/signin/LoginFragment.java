/*
 * Runs the sign-in screen: email/password sign-in, Facebook sign-in bridged into Firebase Auth, a
 * password-reset dialog, a Play Services check before handing Google sign-in to the host, and a
 * link to sign-up. Each click handler checks connectivity, then starts an asynchronous Firebase or
 * Facebook call whose result lands in a matching completion method. On the Facebook path, the
 * login result arrives through onActivityResult, a Graph request supplies the email, and Firebase
 * signs in with the token. A single read of users/<uid> then decides whether a new User record is
 * written. Success paths end in onUserLoggedIn, which notifies the host; failures go through
 * handleLoginError.
 */
package com.evmebex.pridezo.feature.signin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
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
import com.evmebex.pridezo.data.remote.model.common.User;
import com.evmebex.pridezo.ui.base.BaseFragment;

import java.util.Arrays;

import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.LocaleHelper;
import unnamed.NetworkUtils;

/**
 * Needs a host activity implementing AuthCallbacks; onCreateView creates the bindings, progress
 * dialog, Firebase handles and Facebook callback manager, so every handler assumes it has run.
 */
public class LoginFragment extends BaseFragment {

    public interface AuthCallbacks {
        /**
         * Called when login is complete. This could come from an email or facebook login.
         */
        void onLoginSuccess();
        /**
         * Called once Google Play Services is confirmed available; this class makes no Google
         * sign-in call itself and only shows the progress dialog after this returns.
         */
        void onGoogleSignInStarted();
    }

    /**
     * Set in onAttach by casting the activity; if the activity does not implement the interface,
     * the cast error is only logged and this stays null.
     */
    private LoginFragment.AuthCallbacks authCallbacks;

    @BindView(R.id.pbLogin)
    ProgressBar progressBar;
    @BindView(R.id.etLoginUsername)
    EditText etUsername;
    @BindView(R.id.etLoginPassword)
    EditText etPassword;

    private Unbinder unbinder;

    /**
     * Created in registerFacebookCallback and fed every activity result in onActivityResult, which
     * is how the Facebook login result reaches the registered callback.
     */
    private CallbackManager callbackManager;

    private ProgressDialog progressDialog;

    private InputMethodManager inputMethodManager;

    private Animation shakeAnimation;

    private FirebaseAuth firebaseAuth;
    private DatabaseReference usersReference;

    /**
     * Filled by the Graph request and used twice in the User record built in
     * addFacebookCredentialsToFirebase; the call chain fetches it before Firebase sign-in starts.
     */
    private String facebookEmail;
    /**
     * "paid" or "free", chosen from the package name in onCreateView; it stays null for any other
     * package and is stored in new User records.
     */
    private String accountType;

    /** The email sign-in whose completion is not handled yet; onStart listens to it again. */
    private Task emailSignInTask;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.logDebug("onActivityResult");

        // Forwarded first so the Facebook SDK can handle its own request codes; the sign-up check
        // below is independent of it.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one onSignUpClick passes to startActivityForResult, so a
        // successful sign-up counts as a login.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                authCallbacks.onLoginSuccess();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            authCallbacks = (LoginFragment.AuthCallbacks)getActivity();
        } catch (ClassCastException e) {
            AppLogger.logError(e, "onAttach");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.login_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        Toolbar myToolbar = rootView.findViewById(R.id.toolbar);
        // Installs the layout's toolbar as the activity's action bar on every view creation, then
        // sets the title and uses a menu icon as the up indicator.
        appCompatActivity.setSupportActionBar(myToolbar);
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.wam);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

        // Until this runs, showProgressDialog and hideProgressDialog do nothing because of their
        // null checks.
        createProgressDialog();

        firebaseAuth = FirebaseAuth.getInstance();
        usersReference = FirebaseDatabase.getInstance().getReference("users");

        // Registers a fresh callback manager on each view creation; see callbackManager.
        registerFacebookCallback();

        // Exact package-name match; the Lite package, for example, gives "free".
        if(getActivity().getPackageName().contentEquals("app.EvmeBex.WorldAroundMe")) {
            accountType = "paid";
        }else if(getActivity().getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite")){
            accountType = "free";
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity-scoped listener is dropped when the activity stops, so an email sign-in
        // still unhandled gets it again; a completed task calls it at once.
        if (emailSignInTask != null) {
            emailSignInTask.addOnCompleteListener(getActivity(), task -> onEmailSignInComplete(task));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the EditText fields are null, so handlers such as onUserLoggedIn that
        // touch them assume the view still exists.
        unbinder.unbind();
    }

    private void startGoogleSignIn() {
        int googlePlayServicesOk = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        // Only SUCCESS lets sign-in proceed; any other status shows the Play Services error dialog
        // for that code and logs the code as an analytics event.
        if (googlePlayServicesOk == ConnectionResult.SUCCESS) {
            authCallbacks.onGoogleSignInStarted();
            progressDialog.show();
        } else {
            GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), googlePlayServicesOk, 9).show();
            logEvent("Google Play Services", "Google Plus Sign On", String.valueOf(googlePlayServicesOk));
        }
    }

    //<editor-fold desc="EmailSignIn">
    private void attemptEmailLogin() {
        // Hides the keyboard through the focused view's window token, so some view must hold focus
        // here.
        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 2);

        String email = etUsername.getText().toString();
        String password = etPassword.getText().toString();

        // An empty field shakes and stops before any network call; unlike the reset dialog, the
        // email format is not checked here.
        if (email.isEmpty()) {
            etUsername.startAnimation(shakeAnimation);
            return;
        }

        if (password.isEmpty()) {
            etPassword.startAnimation(shakeAnimation);
            return;
        }

        showProgressDialog();

        // Keeping the task lets onStart re-attach the completion listener if the activity stops
        // before the result arrives.
        emailSignInTask = firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(getActivity(), task -> onEmailSignInComplete(task));
    }

    private void onEmailSignInComplete(Task task) {
        // Cleared first so onStart will not attach another listener to a finished sign-in.
        emailSignInTask = null;
        hideProgressDialog();
        if (task.isSuccessful()) {
            onUserLoggedIn();
        } else {
            try {
                // Rethrowing the task's exception lets the catch clauses dispatch on its type:
                // wrong credentials get a user-facing message, anything else the generic one.
                throw task.getException();
            } catch (FirebaseAuthInvalidCredentialsException e) {
                handleLoginError(e, getString(R.string.invalid_email_password),true);
            } catch (Exception e) {
                handleLoginError(e, "Error signing in email password", false);
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="FacebookSignIn">
    private void registerFacebookCallback() {
        callbackManager = CallbackManager.Factory.create();
        // onCancel and onError only log.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onCancel() {
                        AppLogger.logInfo("facebook:onCancel");
                    }

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AppLogger.logInfo("facebook:onSuccess: %s", loginResult);
                        // A successful Facebook login does not sign into Firebase yet; the email
                        // is fetched first.
                        requestFacebookUserInfo(loginResult.getAccessToken());
                    }

                    @Override
                    public void onError(FacebookException error) {
                        AppLogger.logError(error, "facebook:onError");
                    }
                });
    }

    private void requestFacebookUserInfo(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                (object, response) -> onFacebookGraphCompleted(token, object, response));

        Bundle parameters = new Bundle();
        // Only email and name are requested; the name used later comes from Profile instead.
        parameters.putString("fields", "email,name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void onFacebookGraphCompleted(AccessToken token, JSONObject object,
                                          GraphResponse response) {
        AppLogger.logInfo("GraphRequest onCompleted");
        try {
            // The email is read from the raw response body, not the object argument; a missing key
            // throws into the catch below and is reported with the generic message.
            facebookEmail = response.getJSONObject().getString("email");
            // A null email revokes the app's Facebook permissions and then logs out.
            if (facebookEmail == null) {
                AppLogger.logWarning("Facebook email is null");
                disconnectFromFacebook(token);
            } else {
                handleFacebookAccessToken(token);
            }
        } catch (Exception e) {
            handleLoginError(e, "Error getting email from facebook graph request", false);
        }
    }

    private void disconnectFromFacebook(AccessToken token) {
        AppLogger.logDebug("disconnectFromFacebook");
        if (token == null) {
            AppLogger.logInfo("already logged out");
            return;
        }

        // A DELETE on /me/permissions/ revokes the granted permissions; its callback clears the
        // local Facebook session whatever the response says.
        new GraphRequest(token, "/me/permissions/", null, HttpMethod.DELETE,
                response -> onFacebookDisconnected(response)
        ).executeAsync();
    }

    private void onFacebookDisconnected(GraphResponse response) {
        logOutFromFacebook();
    }

    @OnClick(R.id.bLoginFacebook)
    void onFacebookLoginButtonClick() {
        if(!isInternetAvailable()){
            return;
        }
        // LoginManager's result comes back later through onActivityResult, not from this call.
        startFacebookLogin();
        logEvent("login click", "facebook", "");
    }

    private void startFacebookLogin() {
        AppLogger.logInfo("onFacebookLoginButtonClicked");
        LoginManager.getInstance()
                .logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));

        // The dialog stays up across the Facebook chain until onUserLoggedIn or handleLoginError
        // hides it.
        showProgressDialog();
    }

    private boolean isInternetAvailable(){
        // Shared gate for every click handler: with no network, a short toast is shown and the
        // action is skipped.
        if(!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void handleFacebookAccessToken(AccessToken token) {
        AppLogger.logInfo("handleFacebookAccessToken: %s", token);
        // Converts the Facebook access token into a Firebase credential.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), task -> onFirebaseSignInComplete(task));
    }

    private void onFirebaseSignInComplete(Task task) {
        AppLogger.logInfo("signInWithCredential:onComplete: %b", task.isSuccessful());

        // Only a successful Firebase sign-in leads on to the database record step.
        if (task.isSuccessful()) {
            addFacebookCredentialsToFirebase();
        } else {
            try {
                throw task.getException();
            } catch (FirebaseAuthUserCollisionException collisionException) {
                handleLoginError(collisionException, getString(R.string.emailAlreadyRegisteredFacebook), true);
                logOutFromFacebook();
            } catch (Exception e) {
                handleLoginError(e, "Error signing in with facebook", false);
                logOutFromFacebook();
            }
        }
    }

    private void logOutFromFacebook() {
        AppLogger.logDebug("logoutFromFacebook");
        LoginManager.getInstance().logOut();
    }

    private void addFacebookCredentialsToFirebase() {
        // Reads the SDK's current profile and logs its fields.
        Profile profile = Profile.getCurrentProfile();

        AppLogger.logInfo("Facebook Login info");

        AppLogger.logInfo("Id: %s", profile.getId());
        AppLogger.logInfo("First name: %s", profile.getFirstName());
        AppLogger.logInfo("Last name: %s", profile.getLastName());
        AppLogger.logInfo("Name: %s", profile.getName());
        AppLogger.logInfo("Profile: %s", profile.getLinkUri().toString());
        AppLogger.logInfo("Picture %s", profile.getProfilePictureUri(360, 360).toString());

        // The email fills the first field and again a later one; the provider is "facebook", the
        // locale comes from getDeviceInfo, and the two ServerValue.TIMESTAMP placeholders are
        // replaced by server time when written.
        User user = new User(facebookEmail,
                profile.getFirstName(),
                profile.getLastName(),
                profile.getName(),
                null,
                0L,
                0L,
                "facebook",
                null,
                facebookEmail,
                getDeviceInfo(),
                accountType,
                ServerValue.TIMESTAMP,
                ServerValue.TIMESTAMP);

        // Writing happens only if no record exists yet; see checkUserDataExists.
        checkUserDataExists(user);
    }
    //</editor-fold>

    //<editor-fold desc="PasswordReset">
    @OnClick(R.id.tvLoginForgotPassword)
    void onForgotPasswordClick() {
        if(!isInternetAvailable()){
            return;
        }

        showForgotPasswordDialog();
        logEvent("login click", "forgot password", "");
    }

    private void showForgotPasswordDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.forgot_password_dialog, null);
        EditText etEmail = dialogView.findViewById(R.id.forgotPasswordDialogEditText);

        builder.setTitle(getString(R.string.forgotPassword))
                .setView(dialogView)
                .setPositiveButton(getString(R.string.addPlaceButtonSubmit), (dialog, which) -> onForgotPasswordSubmitted(etEmail, dialog, which));

        builder.show();
    }

    private void onForgotPasswordSubmitted(EditText editText, DialogInterface dialog, int which) {
        String emailString = editText.getText().toString();

        // Empty input only shakes; non-empty input must match Patterns.EMAIL_ADDRESS before a
        // reset is requested, otherwise it shakes and shows a long toast.
        if (!emailString.isEmpty()) {

            if (Patterns.EMAIL_ADDRESS.matcher(emailString).matches()) {
                sendPasswordReset(emailString);
            } else {
                //Invalid email
                editText.startAnimation(shakeAnimation);
                Toast.makeText(getActivity(), getString(R.string.invalidEmail), Toast.LENGTH_LONG).show();
            }
        } else {
            editText.startAnimation(shakeAnimation);
        }
    }

    private void sendPasswordReset(String email) {
        // Same keyboard-hiding step as attemptEmailLogin, with the same need for a focused view.
        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 2);

        firebaseAuth.sendPasswordResetEmail(email)
                .addOnCompleteListener(getActivity(), task -> onPasswordResetComplete(task));
    }

    private void onPasswordResetComplete(Task task) {
        if (task.isSuccessful()) {
            showToast(getString(R.string.forgotPasswordEmailSentConfirmation), Toast.LENGTH_LONG);
        } else {
            try {
                // Rethrown for type dispatch: an unknown-user error is only logged, so the user
                // sees neither confirmation nor error; other failures show the generic message.
                throw task.getException();
            } catch (FirebaseAuthInvalidUserException e) {
                //User doesn't exist
                AppLogger.logError(e, "User does not exist");
            } catch (Exception e) {
                handleLoginError(task.getException(), "Error sending password reset email", false);
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="GoogleSignIn">
    @OnClick(R.id.bLoginGoogle)
    void onGoogleLoginButtonClick() {
        if(!isInternetAvailable()){
            return;
        }

        // The event is logged whether or not Play Services turns out to be available.
        startGoogleSignIn();
        logEvent("login click", "google plus", "");
    }
    //</editor-fold>

    //<editor-fold desc="NewUserData">
    private void checkUserDataExists(User user) {

        // Needs the Firebase user set by signInWithCredential; without one it returns and nothing
        // is read or written.
        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
        if(firebaseUser == null){
            return;
        }
        String uid = firebaseUser.getUid();

        // A single-value read of users/<uid>: it fires once and the listener is not kept.
        usersReference.child(uid)
                .getRef()
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed read signs out of Firebase and Facebook so no partial session
                        // remains.
                        handleLoginError(databaseError.toException(), "Error checking if user data exists", false);
                        firebaseAuth.signOut();
                        logOutFromFacebook();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // The presence of an "email" child is the only test for an existing
                        // record; an existing record is not rewritten here.
                        if (dataSnapshot.hasChild("email")) {
                            AppLogger.logInfo("onDataChange: Has email, just update");
                            onExistingUserDataFound();
                        } else {
                            AppLogger.logInfo("onDataChange: No email, add user data");
                            saveNewUserData(user, uid);
                        }
                    }
                });
    }

    private void onExistingUserDataFound() {
        onUserLoggedIn();
    }

    /**
     * Shared end point for email and Facebook success: hides the dialog, clears both fields, then
     * notifies the host.
     */
    private void onUserLoggedIn() {
        AppLogger.logDebug("userLoggedIn");
        hideProgressDialog();

        etUsername.getText().clear();
        etPassword.getText().clear();

        authCallbacks.onLoginSuccess();
    }

    private void saveNewUserData(User user, String uid) {
        // Writes the whole User object at users/<uid>, replacing whatever that node held.
        usersReference.child(uid)
                .setValue(user)
                .addOnCompleteListener(getActivity(), task -> onAddUserComplete(task));
    }

    private void onAddUserComplete(Task task) {
        // The analytics sign-up method is fixed to "facebook" because this write is reached only
        // from addFacebookCredentialsToFirebase.
        if (task.isSuccessful()) {
            AppLogger.logInfo("User added");
            onUserLoggedIn();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, "facebook");

            FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
        } else {
            handleLoginError(task.getException(), "User adding failed", false);
            // On write failure both sessions are ended so the user is not left signed in without a
            // record.
            firebaseAuth.signOut();
            logOutFromFacebook();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Register">
    @OnClick(R.id.tvLoginNewUser)
    void onSignUpClick() {
        if(!isInternetAvailable()){
            return;
        }

        Intent intent = new Intent(getActivity(), SignupActivity.class);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
        logEvent("login click", "sign up", "");
    }
    //</editor-fold>

    //<editor-fold desc="Login">
    @OnClick(R.id.bLoginLogin)
    void onLoginButtonClick() {
        if(!isInternetAvailable()){
            return;
        }

        attemptEmailLogin();
        logEvent("login click", "login", "");
    }
    //</editor-fold>

    //<editor-fold desc="Dialog">
    public void showProgressDialog() {
        // The guards keep repeated calls from showing the dialog twice and make calls before
        // onCreateView do nothing.
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loggingInDialogMessage));
        // Not cancelable, so the user cannot dismiss it while a request runs; only
        // hideProgressDialog closes it.
        progressDialog.setCancelable(false);
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

    }
    //</editor-fold>

    private void handleLoginError(Exception exception, String msg, boolean showError) {
        // Logs, closes the dialog, and shows msg only when showError is true, otherwise the
        // generic message; msg plus the exception text always goes to analytics, e.g. "Error
        // signing in email password: " followed by the exception message.
        AppLogger.logError(exception);

        hideProgressDialog();
        if(showError) {
            showErrorToast(msg);
        }else{
            showErrorToast(getString(R.string.something_went_wrong_error_message));
        }

        logEvent("backend error", "login", msg + ": " + exception.getMessage());
    }

    private void showToast(String message, int duration) {
        Toast.makeText(getActivity(), message, duration).show();
    }

    private void showErrorToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private String getDeviceInfo() {
        // The device info stored in new User records is just the current locale string.
        return LocaleHelper.getCurrentLocaleString(getContext());
    }
}
