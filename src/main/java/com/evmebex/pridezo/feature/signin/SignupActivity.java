/*
 * Collects a new account's first and last name, email, password and an optional profile picture,
 * checks them, and hands them to an injected SignupPresenter. A picked image is decoded at reduced
 * size in the background and kept in profileBitmap; on submit it is PNG-encoded off the main
 * thread before the presenter call. The presenter reports back through the SignupView methods
 * here: progress dialog, success, and specific or generic error toasts. The presenter is attached
 * in onCreate after injection and detached in onDestroy.
 */
package com.evmebex.pridezo.feature.signin;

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

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evmebex.pridezo.PrideZo;
import com.evmebex.pridezo.ui.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;

import javax.inject.Inject;

import unnamed.AppLogger;
import unnamed.ImageUtils;
import unnamed.NetworkUtils;
import unnamed.ResourceHelper;

public class SignupActivity extends BaseActivity implements SignupView {

    /**
     * Null until an image is picked; signUpUser then sends no picture bytes.
     */
    private Bitmap profileBitmap;
    private ProgressDialog progressDialog;
    @Inject
    SignupPresenter<SignupView> presenter;

    @BindView(R.id.ivSignupProfilePic)
    ImageView imageViewProfilePic;
    @BindView(R.id.etSignupFirstName)
    EditText editTextFirstName;
    @BindView(R.id.etSignupLastName)
    EditText editTextLastName;
    @BindView(R.id.etSignupEmail)
    EditText editTextEmail;
    @BindView(R.id.etSignupPassword)
    EditText editTextPassword;
    @BindView(R.id.til_signup_email)
    TextInputLayout emailTextInputLayout;
    @BindView(R.id.til_signup_password)
    TextInputLayout passwordTextInputLayout;

    @OnClick(R.id.ivSignupProfilePic)
    void onProfilePictureImageViewClick() {

        openImagePicker();
    }

    @OnClick(R.id.tvSignupSubmit)
    void onSubmitButtonClick() {

        if (validateInputs()) {
            signUpUser();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the request code openImagePicker uses; cancelled picks and missing data are
        // ignored.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {

            AsyncTask<Uri, Void, Bitmap> task = new AsyncTask<Uri, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Uri... uris) {

                    Bitmap tempBitmap = loadBitmapFromUri(uris[0]);
                    return tempBitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {

                    // A null bitmap means the image could not be read; any earlier choice is kept.
                    if (bitmap == null) {
                        return;
                    }

                    // ImageUtils.scaleBitmap is given a width of 360, the same size the profile
                    // screen uses for its pictures.
                    Bitmap resizedBitmap = ImageUtils.scaleBitmap(bitmap, 360);
                    profileBitmap = Bitmap.createBitmap(resizedBitmap);
                    imageViewProfilePic.setImageBitmap(resizedBitmap);
                }
            };

            Uri puri = data.getData();
            task.execute(puri);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isTen resource selects landscape or portrait for the device's configuration.
        if (getResources().getBoolean(R.bool.isTen)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        setContentView(R.layout.signup_activity);
        setupToolbar();

        // Binding needs the content view set first, since it looks views up in that layout.
        ButterKnife.bind(this);

        SignupComponent signupComponent =
                SignupComponentImpl.builder()
                        .appComponent(((PrideZo)getApplication()).getComponent())
                        .build();
        // Injection must run before attachView, because presenter is null until then.
        signupComponent.inject(this);

        presenter.attachView(this);

        setupProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with attachView in onCreate.
        presenter.detachView();
    }

    @Override
    public void showProgress() {
        AppLogger.debug("showProgressDialog");
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        AppLogger.debug("hideProgressDialog");
        progressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, marking each as handled.
        return true;
    }

    @Override
    public void onSignupSuccess() {

        AppLogger.debug("onUserSignedUp");
        clearInputFields();

        // Tells the activity that started this one that signup succeeded.
        setResult(Activity.RESULT_OK);

        Bundle bundle = new Bundle();
        // Logs the standard Firebase Analytics sign_up event with email as the method.
        bundle.putString("sign_up_method", "email");

        FirebaseAnalytics.getInstance(getApplicationContext())
                .logEvent("sign_up", bundle);

        finish();
    }

    @Override
    public void showError(Exception exception) {
        AppLogger.warning("showGenericError");

        // The user sees only a generic message; the exception's text goes to trackEvent.
        showToast(getString(R.string.something_went_wrong_error_message));
        trackEvent(
                "backend error",
                "signup",
                "16908299: " + exception.getMessage());
    }

    @Override
    public void onUserCollisionError() {
        showToast(getString(R.string.emailAlreadyRegistered));
    }


    @Override
    public void onWeakPasswordError() {
        showToast(getString(R.string.passwordMinLenght));
    }

    private void setupToolbar() {

        ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.actionbar_title_text);

        View view = actionBar.getCustomView();
        TextView textView = view.findViewById(R.id.actionbar_title);
        textView.setText(getString(R.string.signUp));

        actionBar.setBackgroundDrawable(ResourceHelper.getDrawable(this, R.drawable.actionbar_background));
    }

    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.signingUpDialogMessage));
        progressDialog.setCancelable(false);
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks in order: a network connection, all four fields non-empty, then an email pattern
     * match and a password of at least 8 characters. The last two checks both run, so both fields
     * can show errors at once, and the result reads back the error flags. Example: a valid email
     * with a 7 character password returns false with only the password error shown.
     */
    private boolean validateInputs() {

        if (!NetworkUtils.isConnected(this)) {
            showToast(getString(R.string.noInternetConnection));
            return false;
        }

        String firstName = editTextFirstName.getText().toString();
        String lastName = editTextLastName.getText().toString();
        String email = editTextEmail.getText().toString();
        String password = editTextPassword.getText().toString();

        //Check for all fields
        if (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty() || password.isEmpty()) {
            showToast(getString(R.string.allFieldsAreRequired));

            return false;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailTextInputLayout.setErrorEnabled(true);
            emailTextInputLayout.setError(getString(R.string.invalidEmail));
        }
        else {
            emailTextInputLayout.setError(null);
            emailTextInputLayout.setErrorEnabled(false);
        }
        if (password.length() < 8) {
            passwordTextInputLayout.setErrorEnabled(true);
            passwordTextInputLayout.setError(getString(R.string.passwordMinLenght));
        }
        else {
            passwordTextInputLayout.setError(null);
            passwordTextInputLayout.setErrorEnabled(false);
        }

        return (!emailTextInputLayout.isErrorEnabled() && !passwordTextInputLayout.isErrorEnabled());
    }

    private void signUpUser() {
        AppLogger.debug("signUpUser");

        final String email = editTextEmail.getText().toString();
        final String firstName = editTextFirstName.getText().toString();
        final String lastName = editTextLastName.getText().toString();
        final String password = editTextPassword.getText().toString();
        // "paid" or "free" comes from the base class checks, in that order; it stays null when
        // neither holds.
        final String subscription;
        if (isPaidUser()) {
            subscription = "paid";
        }
        else if (isFreeUser()) {
            subscription = "free";
        }
        else {
            subscription = null;
        }

        // Without a picture the presenter is called straight away with null bytes.
        if (profileBitmap == null) {
            AppLogger.info("Profice pic is null");
            presenter.signUpUser(firstName, lastName, email, password, subscription, null);
            return;
        }

        // Compresses on a background thread, then calls the presenter on the main thread with the
        // field values captured above.
        AsyncTask<Void, Integer, byte[]> task = new AsyncTask<Void, Integer, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... params) {

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                profileBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                return byteArrayOutputStream.toByteArray();
            }

            @Override
            protected void onPostExecute(byte[] bytes) {
                super.onPostExecute(bytes);
                presenter.signUpUser(firstName, lastName, email, password, subscription, bytes);
            }
        };

        task.execute();
    }

    private void openImagePicker() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        Intent chooser = Intent.createChooser(intent, "Select Picture");

        // 101 links the picker's result back to onActivityResult.
        startActivityForResult(chooser, 101);
    }

    /**
     * Decodes the picked image in two passes: the first reads only its size, and the second
     * decodes with a sample size chosen so the shorter side stays at or above 360. Example: 1080
     * by 1920 gives 1080/360 = 3, about 360 by 640. Returns null on an IOException.
     */
    private Bitmap loadBitmapFromUri(Uri uri) {

        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // Reads only the image size
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

            int bitmapHeight = options.outHeight;
            int bitmapWidth = options.outWidth;

            // When the shorter side is under 360 this is 0, which BitmapFactory treats as no
            // subsampling.
            int inSampleSize = Math.min(bitmapWidth, bitmapHeight) / 360;

            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;

            Bitmap resultBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

            parcelFileDescriptor.close();

            return resultBitmap;
        }
        catch (IOException e) {
            AppLogger.error(e, "getBitmapFromUri");
        }
        finally {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                }
                catch (IOException e) {
                    AppLogger.error(e, "Closing parceFileDescriptor");
                }
            }
        }
        return null;
    }

    /**
     * Empties the four fields before the activity finishes.
     */
    private void clearInputFields() {

        editTextFirstName.getText().clear();
        editTextLastName.getText().clear();
        editTextEmail.getText().clear();
        editTextPassword.getText().clear();
    }
}
