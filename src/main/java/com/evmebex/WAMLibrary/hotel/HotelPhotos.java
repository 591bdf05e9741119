/*
 * Shows a hotel's photos full screen in a swipeable pager, with a "current / total" label and the
 * hotel name as the title. onCreate reads the URLs, the name and the start index from the Intent,
 * sets the label, and then passes this activity to PhotosPagerAdapter and PhotoPageChangeListener,
 * so both can reach its fields. Leaving the screen fades it out.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.ui.base.BaseActivity;
import com.EvmeBex.WAMLibrary.VolleySingleton;

import java.util.ArrayList;

public class HotelPhotos extends BaseActivity {

    TextView indexText;

    /**
     * Replaced in onCreate by the Intent's list, which the label uses for its total.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();

    com.android.volley.toolbox.ImageLoader imageLoader;
    LayoutInflater inflater;

    private String hotelName;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this call comes first in
        // onCreate.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_photos);

        ViewPager hotelPhotosViewPager = (ViewPager) findViewById(R.id.hotelPhotosViewPager);
        indexText = (TextView) findViewById(R.id.hotelPhotosIndex);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = VolleySingleton.getInstance(this).getImageLoader();

        Intent intent = getIntent();
        hotelName = intent.getStringExtra("hotelName");
        // The index is zero-based: index 0 of 5 URLs shows "1 / 5". A missing extra gives 0.
        int startIndex = intent.getIntExtra("currentIndex", 0);
        imageUrls = intent.getStringArrayListExtra("imageUrls");

        // imageUrls must be non-null here, because its size gives the total in the label.
        indexText.setText((startIndex + 1) + " / " + imageUrls.size());

        setupToolbar();

        hotelPhotosViewPager.setAdapter(new PhotosPagerAdapter(this));
        // The listener is added only after the jump to startIndex, so that jump does not notify
        // it; the label for that page was already set above.
        hotelPhotosViewPager.setCurrentItem(startIndex);
        hotelPhotosViewPager.addOnPageChangeListener(new PhotoPageChangeListener(this));

    }

    private void setupToolbar() {
        Toolbar hotelPhotosToolbar = ((Toolbar) findViewById(R.id.hotelPhotosToolbar));
        hotelPhotosToolbar.setBackgroundColor(getResources().getColor(R.color.Black));
        setSupportActionBar(hotelPhotosToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(hotelName);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 as the enter animation gives the returning screen no animation, while this
        // screen fades out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

}
