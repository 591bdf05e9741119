/*
 * Runs the email sign-up screen: it collects first name, last name, email, password and an
 * optional profile picture, checks them locally, and hands them to an injected SignupPresenter.
 * The presenter reports back through the SignupView callbacks implemented here. onCreate must run
 * first, because it binds the views, injects the presenter, attaches this view and builds the
 * progress dialog that showProgress and hideProgress use. A picked image is decoded and scaled off
 * the main thread into profileBitmap, and on submit it is PNG-encoded off the main thread before
 * the presenter call. On success the activity returns RESULT_OK and finishes.
 */
package com.EvmeBex.WAMLibrary.ui.feature.signin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;

import unnamed.AppComponent;
import unnamed.ComponentBuilder;
import unnamed.ImageResizer;
import unnamed.Logger;
import unnamed.NetworkUtils;

public class SignupActivity extends BaseActivity implements SignupView {

    /**
     * The view fields are package-private so that SignupActivity_ViewBinding can fill them in when
     * ButterKnife.bind runs in onCreate; they stay null before that.
     */
    ImageView imageViewProfilePic;

    EditText editTextFirstName;
    EditText editTextLastName;

    EditText editTextEmail;

    EditText editTextPassword;

    TextInputLayout emailTextInputLayout;
    TextInputLayout passwordTextInputLayout;

    /**
     * Built on first use by getSignupComponent and reused afterwards; it is what injects
     * signupPresenter.
     */
    private AppComponent signupComponent;

    SignupPresenter<SignupView> signupPresenter;

    /**
     * Stays null until an image is picked, and while it is null submitSignup sends no picture
     * bytes.
     */
    private Bitmap profileBitmap;

    private ProgressDialog progressDialog;

    /**
     * Empties all four text fields; onSignupSuccess calls it so the form is blank before the
     * screen closes.
     */
    private void initPlaceSearchTerms() {
        editTextFirstName.getText().clear();
        editTextLastName.getText().clear();
        editTextEmail.getText().clear();
        editTextPassword.getText().clear();
    }

    /**
     * Builds the component only once, from the application's initAds result, and returns the
     * cached instance on later calls.
     */
    private AppComponent getSignupComponent() {
        if (signupComponent == null) {

            signupComponent = ComponentBuilder.builder()
                    .radAdComponent(((PrideZo) getApplication()).initAds())
                    .build();
        }

        return signupComponent;
    }

    private void launchImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // onActivityResult checks for request code 101 to recognise this picker's result.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 101);
    }

    /**
     * The connectivity check and the empty-field check each stop at the first failure. The email
     * and password checks both run, so both field errors can show at once. Example: a valid email
     * with the password "abc1234" (7 characters) enables only the password error, and the final
     * check returns false.
     */
    private boolean validateInput() {
        boolean networkConnected = NetworkUtils.isNetworkAvailable(this);
        if (!networkConnected) {
            showToast3(getString(R.string.noInternetConnection));
            return false;
        }

        String firstName = editTextFirstName.getText().toString();
        String lastName = editTextLastName.getText().toString();
        String email = editTextEmail.getText().toString();
        String password = editTextPassword.getText().toString();

        if (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty() || password.isEmpty()) {
            showToast3(getString(R.string.allFieldsAreRequired));
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailTextInputLayout.setErrorEnabled(true);
            emailTextInputLayout.setError(getString(R.string.invalidEmail));
        } else {
            // Both clearing the error and disabling it matter, because the final check reads
            // isErrorEnabled and not the error text.
            emailTextInputLayout.setError(null);
            emailTextInputLayout.setErrorEnabled(false);
        }
        if (password.length() < 8) {
            passwordTextInputLayout.setErrorEnabled(true);
            passwordTextInputLayout.setError(getString(R.string.passwordMinLenght));
        } else {
            passwordTextInputLayout.setError(null);
            passwordTextInputLayout.setErrorEnabled(false);
        }

        if (emailTextInputLayout.isErrorEnabled() || passwordTextInputLayout.isErrorEnabled()) {
            return false;
        }

        return true;
    }

    /**
     * Does nothing when there is no support action bar. Otherwise it installs the
     * actionbar_title_text layout as the custom view, sets its title to the sign-up string and
     * applies the background drawable.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.d(true);
        actionBar.e(true);
        actionBar.f(false);
        actionBar.a(R.layout.actionbar_title_text);
        View viewActionBar = actionBar.getCustomView();
        TextView textViewActionTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_title);
        textViewActionTitle.setText(getString(R.string.signUp));

        actionBar.a(ContextCompat.getDrawable(this, R.drawable.actionbar_background));

    }

    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.signingUpDialogMessage));
        // The dialog cannot be cancelled, so it stays up until hideProgress dismisses it.
        progressDialog.setCancelable(false);
    }

    /**
     * Reads the form again at submit time. accountType is "paid" for the full version, "free" for
     * the lite version, and null if neither check holds.
     */
    private void submitSignup() {
        Logger.info("signUpUser");
        final String email = editTextEmail.getText().toString();
        final String firstName = editTextFirstName.getText().toString();
        final String lastName = editTextLastName.getText().toString();
        final String password = editTextPassword.getText().toString();
        final String accountType = isFullVersion() ? "paid" : isLiteVersion() ? "free" : null;
        // Without a picture, the presenter is called straight away with null image bytes.
        if (profileBitmap == null) {
            Logger.debug("Profice pic is null");
            signupPresenter.signUpUser(firstName, lastName, email, password,
                    accountType, null);
            return;
        }
        // PNG encoding runs on a background thread, then onPostExecute calls the presenter on the
        // main thread with the bytes. PNG is lossless, so the quality value 100 has no effect.
        new AsyncTask<Void, Integer, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... params) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                profileBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                return byteArrayOutputStream.toByteArray();
            }

            @Override
            protected void onPostExecute(byte[] imageBytes) {
                super.onPostExecute(imageBytes);
                signupPresenter.signUpUser(firstName, lastName, email, password,
                        accountType, imageBytes);
            }
        }.execute();


    }

    private void showToast3(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the user a generic message and records the exception message in a "backend error"
     * analytics event.
     */
    @Override
    public void onSignupError(Exception exception) {
        Logger.error("showGenericError");
        showToast3(getString(R.string.something_went_wrong_error_message));
        trackEvent("backend error", "signup", "16908299: " + exception.getMessage());
    }

    /**
     * Clears the form, sets RESULT_OK for the caller, logs an analytics SIGN_UP event with the
     * method "email", and closes the screen.
     */
    @Override
    public void onSignupSuccess() {
        Logger.info("onUserSignedUp");
        initPlaceSearchTerms();
        setResult(Activity.RESULT_OK);
        Bundle bundle = new Bundle();
        bundle.putString("sign_up_method", "email");
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
        finish();
    }

    @Override
    public void hideProgress() {
        Logger.info("hideProgressDialog");
        progressDialog.dismiss();
    }

    @Override
    public void onPasswordTooShort() {
        showToast3(getString(R.string.passwordMinLenght));
    }

    @Override
    public void onEmailAlreadyRegistered() {
        showToast3(getString(R.string.emailAlreadyRegistered));
    }

    /**
     * Only the picker's result is handled (code 101, RESULT_OK, non-null data); a cancelled pick
     * leaves any earlier picture in place. The Uri is decoded in the background. A null bitmap,
     * from a failed open or decode, is ignored; otherwise the bitmap is resized with a 360 target,
     * kept for submit and shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                new AsyncTask<Uri, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Uri... uris) {
                        return loadBitmapFromUri(uris[0]);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }
                        Bitmap scaledBitmap =
                                ImageResizer.resize(bitmap, 360);
                        profileBitmap = Bitmap.createBitmap(scaledBitmap);
                        imageViewProfilePic.setImageBitmap(scaledBitmap);
                    }
                }.execute(data.getData());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation follows the isTen boolean resource: user-landscape when it is true,
        // user-portrait otherwise.
        if (getResources().getBoolean(R.bool.isTen)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        setContentView(R.layout.signup_activity);
        setupActionBar();
        // Views must be bound before the presenter is attached, because the callbacks use the
        // bound fields. Injection must come before attachView because it supplies signupPresenter.
        ButterKnife.bind(this);
        getSignupComponent().inject(this);
        signupPresenter.attachView(this);
        setupProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with attachView in onCreate.
        signupPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts as back. Every item, handled or not, is reported as consumed by
        // returning true.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    /**
     * These package-private click handlers are wired up by SignupActivity_ViewBinding.
     */
    void onProfilePictureImageViewClick() {
        launchImagePicker();
    }

    void onSubmitButtonClick() {
        if (validateInput()) {
            submitSignup();
        }
    }

    @Override
    public void showProgress() {
        Logger.info("showProgressDialog");
        progressDialog.show();
    }

    /**
     * Decodes in two passes: the first reads only the image size, the second decodes with a sample
     * size of the shorter side divided by 360 using integer division. Example: 4000x3000 gives
     * 3000/360 = 8. A 300x200 image gives 0, which BitmapFactory treats as 1, so the image is not
     * subsampled.
     */
    private Bitmap loadBitmapFromUri(Uri uri) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        int targetWidth = 360;
        try {
            parcelFileDescriptor =
                    getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor =
                    parcelFileDescriptor.getFileDescriptor();

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(
                    fileDescriptor, null, options);
            // Calculate inSampleSize
            options.inSampleSize = Math.min(options.outWidth, options.outHeight) / targetWidth;
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            parcelFileDescriptor.close();
            return bitmap;
        } catch (IOException e) {
            Logger.logException(e, "getBitmapFromUri");
            return null;
        } finally {
            // Makes sure the descriptor is closed on the exception path as well.
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    Logger.logException(e, "Closing parceFileDescriptor");
                }
            }
        }
    }
}
