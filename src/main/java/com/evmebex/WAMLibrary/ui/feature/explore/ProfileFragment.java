/*
 * Shows the signed-in user's name, email and profile picture, and keeps the name and email in step
 * with that user's record under the "users" database node. onCreateView sets up the auth and
 * database handles and reads the record once; when it holds no picture URL, a provider photo is
 * downloaded, cropped to a circle, PNG-encoded on a background thread, uploaded to storage, and
 * its download URL is written back into the record. onStart attaches a realtime listener that
 * refreshes only the text, and onStop detaches it, so onCreateView must run before onStart. A
 * floating action menu dims an overlay while it is expanded.
 */
package com.EvmeBex.WAMLibrary.ui.feature.explore;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.EvmeBex.WAMLibrary.data.remote.model.common.User;
import com.EvmeBex.WAMLibrary.feature.personalplaces.presentation.AddPersonalPlaceActivity;
import com.EvmeBex.WAMLibrary.feature.personalplaces.presentation.PersonalPlacesListActivity;
import com.EvmeBex.WAMLibrary.ui.base.BaseFragment;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.facebook.Profile;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import unnamed.Logger;
import unnamed.VolleySingleton;

public class ProfileFragment extends BaseFragment {

    /**
     * View fields are assigned by ProfileFragment_ViewBinding in onCreateView and set back to null
     * by unbind in onDestroyView, so callbacks must check getView() before touching them.
     */
    FloatingActionsMenu fabMenu;

    FrameLayout frameLayout;

    ImageView ivProfilePicture;

    TextView tvProfileName;

    TextView tvProfileEmail;

    /**
     * Non-null only between addUserListener and onStop; onStop uses it as the sign that a listener
     * is attached.
     */
    private ValueEventListener userValueListener;
    /**
     * Assigned in onCreateView only when a user is signed in.
     */
    private DatabaseReference usersReference;
    /**
     * Kept so removeUserListener detaches from the same child node the listener was added to.
     */
    private DatabaseReference userListenerReference;
    private FirebaseAuth firebaseAuth;
    private Unbinder butterKnifeUnbinder;

    /**
     * Get logged in FirebaseUser
     */
    private FirebaseUser getCurrentUser() {
        return firebaseAuth.getCurrentUser();
    }

    /**
     * Get logged in user UID
     */
    private String getCurrentUserId() {
        // Dereferences the current user, so a user must be signed in.
        return getCurrentUser().getUid();
    }

    /**
     * Update profile picture url in firebase db
     */
    private void updateProfilePictureUrl(String url) {
        // This local hides the field of the same name and builds its own "users" reference.
        DatabaseReference usersReference = FirebaseDatabase.getInstance().getReference("users");
        String uid = getCurrentUserId();
        Map<String, Object> map = new HashMap<>();
        map.put("profilePictureUrl", url);
        // The database server replaces TIMESTAMP with its own clock value at write time.
        map.put("updatedAt", ServerValue.TIMESTAMP);
        // updateChildren writes only these two keys and leaves the record's other fields as they
        // are; the callback is tied to the activity.
        usersReference.child(uid).updateChildren(map).addOnCompleteListener(getActivity(), task -> {
            if(task.isSuccessful()) {
                Logger.d("Updated profile picture url");
            } else {
                reportError(task.getException(), "Error updating profile picture url");
            }
        });
    }

    /**
     * Remove user listener
     */
    private void removeUserListener() {
        // Must follow addUserListener; onStop guards the call with the userValueListener null
        // check.
        userListenerReference.removeEventListener(userValueListener);
    }

    /**
     * Load logged in user info
     */
    private void addUserListener() {
        FirebaseUser firebaseUser = getCurrentUser();
        // Fills the text from the auth profile at once, before the database answers; onDataChange
        // later overwrites it with the stored values.
        tvProfileName.setText(firebaseUser.getDisplayName());
        tvProfileEmail.setText(firebaseUser.getEmail());
        //Add value event listener for realtime db and set changed values
        userValueListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Logger.d("onDataChange");
                User u2 = dataSnapshot.getValue(User.class);
                // loadPhoto is false, so realtime changes update only the text; the picture is
                // handled by the one-time read in fetchUserAndLoadPhoto.
                showUserProfile(u2, false);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Logger.e(error.toException(), "DB onCancelled");
            }
        };
        userListenerReference = usersReference.child(getCurrentUserId());
        userListenerReference.addValueEventListener(userValueListener);
    }

    void onAddPersonalPlaceFabClick() {
        // Without fine location permission the click returns quietly and no permission request is
        // made.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(AddPersonalPlaceActivity.createIntent(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        butterKnifeUnbinder = ButterKnife.bind(this, rootView);
        ((AppCompatActivity)getActivity()).setSupportActionBar((Toolbar) rootView.findViewById(R.id.toolbar));
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if(actionBar != null) {
            // Empty title, and the home button shows a menu icon instead of the default up arrow.
            actionBar.setTitle("");
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Expanding dims the overlay and makes any touch on it collapse the menu, consuming the
        // touch; collapsing clears the colour and the touch listener so touches reach the views
        // below again.
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.BlackTransPhotoAb));
                frameLayout.setOnTouchListener(((v, event) -> {
                    fabMenu.collapse();
                    return true;
                }));
            }

            @Override
            public void onMenuCollapsed() {
                frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Transparent));
                frameLayout.setOnTouchListener(null);
            }
        });
        // Set here because onStart reads firebaseAuth, and onCreateView runs before
        // it.
        firebaseAuth = FirebaseAuth.getInstance();
        if(firebaseAuth.getCurrentUser() != null) {
            // Only set when a user is signed in. onStart uses it under the same check.
            usersReference = FirebaseDatabase.getInstance().getReference("users");
            // The one-time read runs each time the view is created, so the picture logic runs
            // again after the view is rebuilt.
            fetchUserAndLoadPhoto();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding throws if unbind is called a second time.
        butterKnifeUnbinder.unbind();
    }

    void onPersonalPlacesClick() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(PersonalPlacesListActivity.createIntent(getContext()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // firebaseAuth is set in onCreateView; this uses the same sign-in check that decided
        // whether usersReference was assigned.
        if(firebaseAuth.getCurrentUser() != null) {
            addUserListener();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // When no user was signed in at onStart, no listener was added, and this check skips the
        // removal; resetting to null keeps a second onStop from removing again.
        if(userValueListener != null) {
            removeUserListener();
            userValueListener = null;
        }
    }

    /**
     * Read user info once and show it, including the profile picture
     */
    private void fetchUserAndLoadPhoto() {
        DatabaseReference dbReference = usersReference.child(getCurrentUserId());
        dbReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Logger.d("Photo onDataChange");
                // The reply can arrive after the view is destroyed, when the bound fields are
                // null.
                if(getView() == null) {
                    return;
                }
                User u2 = dataSnapshot.getValue(User.class);
                showUserProfile(u2, true);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Logger.e(error.toException(), "Photo DB onCancelled");
            }
        });
    }

    /**
     * Download a provider photo, show it cropped to a circle and upload it
     */
    private void loadProfilePictureFromUrl(String url) {
        // The singleton is obtained with the application context.
        ImageLoader imageLoader = VolleySingleton.getInstance(getActivity().getApplicationContext()).getImageLoader();
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                // Volley's ImageLoader can call onResponse first with a null bitmap while the
                // download is still pending; that call is skipped, as is any reply after the view
                // is gone.
                if(bitmap == null || getView() == null) {
                    return;
                }
                Logger.d("onResponse");
                bitmap = cropToCircle(bitmap);
                ivProfilePicture.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                ivProfilePicture.setImageBitmap(bitmap);
                // The cropped 360-pixel circle, not the original download, is what gets uploaded.
                compressAndUpload(bitmap);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e(error, "Error downloading image");
            }
        });
    }

    /**
     * Always sets the name and email; only when loadPhoto is true does it also choose a picture
     * source.
     */
    private void showUserProfile(User user, boolean loadPhoto) {
        tvProfileName.setText(user.getDisplayName());
        tvProfileEmail.setText(user.getEmail());
        if(!loadPhoto) {
            return;
        }
        String profilePictureUrl = user.getProfilePictureUrl();
        // No stored URL: the photo comes from the provider named by primaryLogin; any value other
        // than "facebook" or "google" leaves the picture unset.
        if (profilePictureUrl == null) {
            Logger.w("profilePictureUrl Null");
            //Get photo
            if (user.getPrimaryLogin().contentEquals("facebook")) {
                Logger.d("Primary login facebook");
                Profile profile = Profile.getCurrentProfile();
                // Asks for a 360 by 360 picture, the same side that cropToCircle scales to.
                Uri fbPhotoUri = profile.getProfilePictureUri(360, 360);
                if (fbPhotoUri != null) {
                    loadProfilePictureFromUrl(fbPhotoUri.toString());
                }
            }
            if (user.getPrimaryLogin().contentEquals("google")) {
                Logger.d("Primary login google");
                FirebaseUser firebaseUser = getCurrentUser();
                Uri googlePhotoUri = firebaseUser.getPhotoUrl();
                Logger.i("Photo Url: %s", googlePhotoUri);
                if (googlePhotoUri != null) {
                    // replace swaps the s96-c segment for s360-c; a URL without that segment
                    // passes through unchanged.
                    loadProfilePictureFromUrl(googlePhotoUri.toString().replace("s96-c", "s360-c"));
                }
            }
        } else {
            ImageLoader imageLoader = VolleySingleton.getInstance(getActivity().getApplicationContext()).getImageLoader();
            // A stored URL is downloaded and shown as is, with no cropping and no new upload.
            imageLoader.get(profilePictureUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Logger.d("Image download onResponse");
                    Bitmap bitmap = response.getBitmap();
                    if(bitmap != null && getView() != null) {
                        ivProfilePicture.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                        ivProfilePicture.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e(error, "Error downloading image");
                }
            });
        }
    }

    /**
     * Scales the input to a 360-pixel-wide square, draws an opaque oval over a square of side
     * min(width, height), then draws the bitmap with SRC_IN so pixels survive only where the oval
     * was. Example: a 720x900 photo becomes the top 720x720 region scaled by 0.5, giving 360x360
     * with a 360-pixel circle and transparent corners.
     */
    private Bitmap cropToCircle(Bitmap inputBitmap) {
        inputBitmap = scaleBitmap(inputBitmap, 360);
        Bitmap output = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Any opaque colour works, because SRC_IN keeps the source only where the destination has
        // alpha.
        int color = 0xffff0000;
        Paint paint = new Paint();
        int size = Math.min(inputBitmap.getWidth(), inputBitmap.getHeight());
        final Rect rect = new Rect(0, 0, size, size);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Starts from fully transparent pixels, so everything outside the oval stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The source and destination rectangles are the same, so the bitmap is drawn at its size
        // with no further scaling.
        canvas.drawBitmap(inputBitmap, rect, rect, paint);

        return output;
    }

    private void uploadToStorage(final byte[] bytes) {
        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
        // Each user has one fixed object path, so a new upload replaces the earlier picture.
        StorageReference storageReference = firebaseStorage.getReference()
                .child("users").child(getCurrentUserId())
                .child("profilePicture.png");
        UploadTask dbRef = storageReference.putBytes(bytes);
        // Once the upload finishes, the continuation asks the stored object for its download URL.
        // If the upload failed, getResult throws inside the continuation, so that task fails too
        // and the else branch handles both failures.
        dbRef.continueWithTask(task -> ((UploadTask.TaskSnapshot)task.getResult()).getMetadata().getReference().getDownloadUrl()).addOnCompleteListener(getActivity(), task -> {
            if(task.isSuccessful()) {
                String downloadUrl = task.getResult().toString();
                Logger.i("Image upload complete: %s", task);
                // Once the URL is saved, later reads take the stored-URL branch of showUserProfile
                // and skip this upload.
                updateProfilePictureUrl(downloadUrl);
            } else {
                reportError(task.getException(), "Error uploading image");
            }
        });
    }

    /**
     * Scale bitmap to square size
     */
    private Bitmap scaleBitmap(Bitmap inputBitmap, int width) {
        int inputBitmapWidth = inputBitmap.getWidth();
        // Example: a 1080-pixel-wide input with width 360 gives a ratio of 360/1080, about 0.333.
        float scaleRatio = (float) width / (float) inputBitmapWidth;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scaleRatio, scaleRatio);
        // The source region is a square whose side equals the input width, taken from the top-left
        // corner, so rows below that are dropped.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmapWidth, inputBitmapWidth, scaleMatrix, true);
        return outputBitmap;
    }

    /**
     * Compress bitmap to byte[]
     */
    private void compressAndUpload(Bitmap bitmap) {
        // Encoding runs in doInBackground off the main thread; onPostExecute runs on the main
        // thread and starts the upload there. PNG is lossless, so the quality value 100 has no
        // effect.
        AsyncTask<Void, Integer, byte[]> asyncTask = new AsyncTask<Void, Integer, byte[]>() {

            @Override
            protected byte[] doInBackground(final Void... voids) {
                byte[] bytes;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                bytes = baos.toByteArray();
                return bytes;
            }

            @Override
            protected void onPostExecute(final byte[] bytes) {
                super.onPostExecute(bytes);
                uploadPicture(bytes);
            }
        };
        asyncTask.execute();
    }

    private void uploadPicture(byte[] bytes) {
        uploadToStorage(bytes);
    }

    private void reportError(Exception exception, String msg) {
        Logger.e(exception);
        // The tracked label joins the caller's message and the exception's message with ": ".
        trackEvent("backend error", "profile", msg + ": " + exception.getMessage());
    }
}
