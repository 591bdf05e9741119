/*
 * Shows one place's details using the Bundle passed under the intent extra "bundle". On a fresh
 * start it puts either the reviews fragment (tablet) or the info fragment (phone) into the same
 * container, with that Bundle as the fragment's arguments. Fragments report back through the two
 * callback interfaces. setReviewsTab records the tag that updateReviews and updateAttributes use
 * to find the ReviewListFragment, and updateInfo forwards to the info fragment created in this
 * instance. Tab names and id survive recreation through the saved state, and in the Lite package
 * an ad and upgrade label are shown, with the ad following the activity lifecycle.
 */
package com.EvmeBex.WAMLibrary;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.EvmeBex.WorldAroundMeLite.R;
import com.evmebex.pridezo.ui.base.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/*
 * Shows the details of a place: the place reviews fragment on tablets and the
 * place information fragment on phones.
 */

public class PlaceDetails extends BaseActivity implements ReviewsCallback,DetailsCallback {


	private PlaceInfoFragment infoFragment;
	/**
	 * Kept so updateInfo can tell a fresh start, where infoFragment was created here, from a
	 * recreation, where it was not.
	 */
	private Bundle savedState;
	private String reviewsTab;
	private String placeDetailsTab;
	private int placeDetailsTabId;
	private AdView adView;
	private String placeName = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		// Restores the tags and id written by onSaveInstanceState under the same keys.
		if(savedInstanceState != null){
			reviewsTab = savedInstanceState.getString("reviewstab");
			placeDetailsTab = savedInstanceState.getString("placeDetailsTab");
			placeDetailsTabId = savedInstanceState.getInt("placeDetailsTabId");
		}
		
		savedState = savedInstanceState;
	
		//Display the place_description layout
		setContentView(R.layout.place_description);
		// This Bundle must be present; it supplies the title and also becomes the fragment's
		// arguments.
		Bundle b = getIntent().getBundleExtra("bundle");
		placeName = b.getString("place_name");	
		
		setupActionBar();
	
		
		//If tablet, change the fragment to the place reviews fragment, not the place information fragment
		if(savedInstanceState == null){
			if(getResources().getBoolean(R.bool.isTablet) ){
				PlaceReviewsFragment tabletFragment = new PlaceReviewsFragment();
				tabletFragment.setArguments(b);
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction fg = fm.beginTransaction();
				fg.replace(R.id.descriptionFramePhone, tabletFragment);
				fg.commit();
				
			}else{
				//If phone, show the place information fragment
				infoFragment = new PlaceInfoFragment();
				infoFragment.setArguments(b);
				placeDetailsTabId = infoFragment.getId();
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction fg = fm.beginTransaction();
				fg.replace(R.id.descriptionFramePhone,infoFragment);
				fg.commit();	
				placeDetailsTab = infoFragment.getTag();
				
			}
		}
		
		//Show the lite version labels if any
		initTypeLabels();
	}

	private void initTypeLabels(){
		String packageName = getPackageName();
		// Upgrade label and ad are wired only when running under the Lite package name.
		if(packageName.contentEquals("app.EvmeBex.WorldAroundMeLite")){
			TextView upgradeLabel = (TextView)findViewById(R.id.upgradeDetails);
			upgradeLabel.setOnClickListener(new DetailsUpgradeClickListener(this));
			adView = (AdView)findViewById(R.id.adViewDetails);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setAdListener(new DetailsAdListener(this,upgradeLabel));


		}
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle save){
		super.onSaveInstanceState(save);
		save.putString("reviewstab", reviewsTab);
		save.putString("placeDetailsTab", placeDetailsTab);
		save.putInt("placeDetailsTabId", placeDetailsTabId);

	}
	
	@Override
	protected void onPause(){
		// Ad is paused before the superclass pause and resumed after the superclass resume,
		// mirroring the lifecycle order.
		if(adView != null){
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy(){
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();

	}
	
	@Override
	public void onResume(){
		super.onResume();

		if (adView != null) {
			adView.resume();
		}
	}

	
	private void setupActionBar(){
	   	ActionBar actionBar = getSupportActionBar();
	   	actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(false);
	   	actionBar.setDisplayShowTitleEnabled(true);
	   	// Two leading spaces separate the place name from the logo in the bar.
	   	String title = "  " + placeName;
		actionBar.setTitle(title);
		actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.actionbar_background));
		actionBar.setLogo(R.drawable.app_icon);
		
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
		// Returns true for every item, so all menu selections are treated as handled here.
		return true;
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}

	@Override
	public void setReviewsTab(String name) {
		reviewsTab = name;
	}

	@Override
	public void updateReviews(ArrayList<String> reviews, ArrayList<String> times, ArrayList<String> photoUrls) {
			// Relies on reviewsTab having been set through setReviewsTab or restored from saved
			// state, so that the tag lookup finds the reviews list fragment.
			ReviewListFragment f = (ReviewListFragment)getSupportFragmentManager().findFragmentByTag(reviewsTab);
			f.updateReviews(reviews,times,photoUrls);
		
	}

	@Override
	public void updateAttributes(ArrayList<String> attribution,ArrayList<String> attributionLinks, ArrayList<String> photoReferences) {
			ReviewListFragment f = (ReviewListFragment)getSupportFragmentManager().findFragmentByTag(reviewsTab);
			f.updateAttributes(attribution,attributionLinks,photoReferences);

	}

	@Override
	public void updateInfo(String lat, String lon, String address, String number) {
			// Forwards only on a fresh start, since infoFragment is assigned only in that path.
			if(savedState == null){
				infoFragment.updateInfo(lat, lon, address, number);
			}

	}
	
}
