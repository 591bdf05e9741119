/*
 * Shows a place's photos in a full-screen pager with an overlaid action bar reading "1 of N".
 * onCreate sizes a Volley image cache to three screens of ARGB pixels and completes the photo URL
 * prefix with the screen width. It then merges the intent's photo lists into the parallel
 * photoUrls and photoLinks lists that PhotoPagerAdapter is built around. ownPhotosEnd and
 * foursquarePhotosEnd mark where each source's block ends in that merged order. In the Lite
 * package an ad banner is rebuilt on each configuration change, and onStop reports currentPage as
 * a tracked event.
 */
package com.EvmeBex.WAMLibrary;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.evmebex.pridezo.ui.base.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;

public class PlacePhotos extends BaseActivity {

	private ViewPager pager;
	LayoutInflater inflater;
	private RequestQueue requestQueue;
	ImageLoader imageLoader;
	PagerAdapter pagerAdapter;

	private ArrayList<String> photoReferences = new ArrayList<String>();
	private ArrayList<String> photoAttributes = new ArrayList<String>();
	private ArrayList<String> foursquarePhotos = new ArrayList<String>();
	private ArrayList<String> foursquarePhotoClickers = new ArrayList<String>();
	/**
	 * photoUrls and photoLinks are kept parallel: entry i of each belongs to the same photo.
	 */
	ArrayList<String> photoUrls = new ArrayList<String>();
	ArrayList<String> photoLinks = new ArrayList<String>();
	private AdView adView;
	private FrameLayout adFrame;
	/**
	 * Completed in onCreate with the screen width and the reference parameter name, so each photo
	 * URL is this prefix followed by one reference.
	 */
	private String photoUrlPrefix = "https://maps.googleapis.com/maps/api/place/photo?sensor=true&key="+ "YOUR_API_KEY"+"&maxwidth=";
	/**
	 * One-based, matching the "1 of N" title shown for the first page.
	 */
	int currentPage = 1;
	TextView titleView;
	/**
	 * Running insert position during the merge; after it, this equals the total photo count.
	 */
	private int insertIndex = 0;
	int ownPhotosEnd;
	int foursquarePhotosEnd;

	@Override
	public void onCreate(Bundle savedInstanceState){
		// Action bar overlay
		supportRequestWindowFeature(9);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_photos);

		pager = (ViewPager)findViewById(R.id.pager);
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		//Activity size in bytes
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				int screenWidth = metrics.widthPixels;
				int screenHeight = metrics.heightPixels;
				// Four bytes per ARGB pixel; for example 1080 × 1920 × 4 = 8,294,400 bytes, and
				// the cache below gets three times that, 24,883,200.
				int screenBytes = screenWidth * screenHeight * 4; // Activity screen size in bytes


				
			//Append the passed in width of the photo to the prefix of the URL to request the photo
			photoUrlPrefix += screenWidth + "&photoreference=";

		initTypeLabels();

		//Initialize Volley and our custom image cache
		requestQueue = VolleySingleton.getInstance(this.getApplicationContext()).getRequestQueue();
		imageLoader = new ImageLoader(requestQueue,new PhotoImageCache(PlacePhotos.this, screenBytes*3));

		//Get the photo references passed in the intent
		Intent i = getIntent();
		// These extras are used without null checks. photoAttributes and foursquarePhotoClickers
		// are indexed in step with photoReferences and foursquarePhotos, so each must be at least
		// as long as its partner.
		photoReferences = i.getStringArrayListExtra("photoReferences");
		photoAttributes = i.getStringArrayListExtra("photoAttributes");
		foursquarePhotos = i.getStringArrayListExtra("foursquarePhotos");
		foursquarePhotoClickers = i.getStringArrayListExtra("foursquarePhotoClickers");

		// The first Google photo comes first, then the Foursquare photos, then the remaining Google photos

		if(photoReferences.size() > 0){
			photoUrls.add(photoUrlPrefix+photoReferences.get(0));
			photoLinks.add(photoAttributes.get(0));
			insertIndex++;
		}

		ownPhotosEnd = insertIndex;
		for(int k = 0;k < foursquarePhotos.size();k++){
			// insertIndex always equals the current list size here, so each insert appends at the
			// end.
			photoUrls.add(insertIndex, foursquarePhotos.get(k));
			photoLinks.add(insertIndex, foursquarePhotoClickers.get(k));
			insertIndex++;
		}

		foursquarePhotosEnd= insertIndex;
		for(int j = 1;j < photoReferences.size() ;j ++){
			photoUrls.add(insertIndex,photoUrlPrefix + photoReferences.get(j));
			photoLinks.add(insertIndex, photoAttributes.get(j));
			insertIndex++;
		}

		setupActionBar(photoUrls.size());
		pagerAdapter = new PhotoPagerAdapter(PlacePhotos.this);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PhotoPageChangeListener(PlacePhotos.this));		
	}
	

	private void initTypeLabels(){
		String packageName = getPackageName();
		if(packageName.contentEquals("app.EvmeBex.WorldAroundMeLite")){
			TextView upgradeLabel = (TextView)findViewById(R.id.upgradePhotos);
			upgradeLabel.setVisibility(View.VISIBLE);
			upgradeLabel.setOnClickListener(new PhotosUpgradeClickListener(this));
			adFrame = (FrameLayout)findViewById(R.id.photosAdFrame);
			// Without the frame no AdView is created and adView stays as it was.
			if (adFrame != null) {
				adFrame.removeAllViews();

				// A new AdView is made on every call; removeAllViews above drops the previous one
				// from the frame, and onConfigurationChanged destroys it first.
				adView = new AdView(this);

				adView.setBackgroundColor(getResources().getColor(R.color.Black));
				adView.setAdUnitId("YOUR_AD_UNIT_ID");
				adView.setAdSize(AdSize.SMART_BANNER);

				adFrame.addView(adView);

				Bundle extra = new Bundle();
				// Six-digit hex background, matching the black background colour set on the view.
				extra.putString("color_bg", "000000");
				AdMobExtras admobExtras = new AdMobExtras(extra);

				AdRequest adRequest = new AdRequest.Builder()
						.addNetworkExtras(admobExtras).build();
				adView.loadAd(adRequest);
				adView.setAdListener(new PhotosAdListener(this,upgradeLabel));
			}
		}
		
	}
	
	@Override
	public void onDestroy(){
		if(adView != null){
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause(){
		if(adView != null){
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if(adView != null){
			adView.resume();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Destroys the old banner before initTypeLabels builds a replacement for the new
		// configuration.
		if(adView != null){
			adView.destroy();
		}
		
		initTypeLabels();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//Track photo view
		trackEvent("Photos Viewed", String.valueOf(currentPage), "", currentPage);
	}

	private void setupActionBar(int photoCount){
	   	ActionBar actionBar = getSupportActionBar();
	   	actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
	   	actionBar.setDisplayShowTitleEnabled(false);
	   	// Built for the first page; later titles go through setPageTitle.
	   	String title = "1 " + getString(R.string.of) + " " + photoCount ;
	   	actionBar.setCustomView(R.layout.actionbar_title_text);
		setPageTitle(title);
		actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.actionbar_background_photo));
		actionBar.setIcon(R.drawable.app_icon);
		
	}
	
	void setPageTitle(String title){
	   	ActionBar bar = getSupportActionBar();
	   	// Needs the custom view set first, which setupActionBar does just before calling this.
	   	titleView = (TextView)bar.getCustomView().findViewById(R.id.actionbar_title);
	   	titleView.setText(title);
	}
	
	//Function to handle home action bar then go back to the previous activity
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				break;
		}
		return true;
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Replaces the default exit animation with a fade-out.
		overridePendingTransition(0, android.R.anim.fade_out);
	}
}
