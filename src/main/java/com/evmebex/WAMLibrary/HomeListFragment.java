/*
 * Builds the home grid of nine category tiles and prepares their icon bitmaps. onCreateView
 * inflates the layout, works out a column width from the screen, loads the localized name arrays
 * and wires an initially empty Vector-backed CategoryAdapter to the grid. On API 17 and above it
 * creates one RenderScript context and blur intrinsic and starts one BlurTask per icon. On older
 * devices it decodes, scales and adds every icon synchronously. blurBitmap needs that RenderScript
 * state to exist first, and onDestroy cancels the tasks and releases the context.
 */
package com.EvmeBex.WAMLibrary;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.EvmeBex.WorldAroundMeLite.R;

import java.util.Vector;

public class HomeListFragment extends Fragment {
	CategoryAdapter adapter;
	String title;
	int position;
	View rootView;
	LayoutInflater inflater;
	Activity activity;
	Configuration configuration;
	/**
	 * Backing list passed to the adapter; tiles reach it through adapter.add, so it starts empty
	 * each time the view is created.
	 */
	private Vector<CategoryItem> items;
	Integer[] homeIconIds = { R.drawable.home_eat_drink, R.drawable.home_money, R.drawable.home_enjoy,
			R.drawable.home_fuel, R.drawable.home_move, R.drawable.home_health, R.drawable.home_stay,
			R.drawable.home_shop, R.drawable.home_pray };
	/**
	 * Tile order follows this array; its nine entries line up with the nine slots of blurTasks, so
	 * index i of one maps to index i of the other.
	 */
	int[] categoryIconIds = { R.drawable.eatdrink,R.drawable.money, R.drawable.enjoy, R.drawable.fuel,R.drawable.move, R.drawable.health,R.drawable.stay,R.drawable.shop,R.drawable.pray };
	/**
	 * Kept per icon so onDestroy can cancel any task still running.
	 */
	private BlurTask[] blurTasks = new BlurTask[9];
	private RenderScript renderScript;
	private ScriptIntrinsicBlur blurScript;
	HomeListener host;
	int columnWidth;
	/**
	 * Sized placeholders only; onCreateView replaces every one of these with the resource arrays,
	 * so the declared lengths no longer matter after that.
	 */
	String[] categoryNames = new String[9];
	String[] eatDrinkNames = new String[3];
	String[] moneyNames = new String[2];
	String[] enjoyNames = new String[4];
	String[] fuelNames = new String[1];
	String[] moveNames = new String[5];
	String[] healthNames = new String[6];
	String[] stayNames = new String[1];
	String[] shopNames = new String[5];
	String[] prayNames = new String[4];



	public HomeListFragment() {
		position = 0;
	}


	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		try{
			// If the cast fails, host stays null and the exception is swallowed, so any use of
			// host has to allow for null.
			host = (HomeListener)getActivity();
		}catch(ClassCastException e){
			// The activity does not implement HomeListener
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		rootView = inflater.inflate(R.layout.home_fragment, container, false);
		GridView grid = (GridView) rootView.findViewById(R.id.homeGrid);

		activity = this.getActivity();
		configuration = activity.getResources().getConfiguration();
		// Starts as the full screen width; for example 1280 px on a tablet in landscape is halved
		// to 640 px so two columns fit.
		columnWidth = getActivity().getResources().getDisplayMetrics().widthPixels;

		//Check screen size so as to scale the images
		if(getResources().getBoolean(R.bool.isTablet) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			columnWidth = columnWidth/2;
		}
		categoryNames = getResources().getStringArray(R.array.categoryNames);
		eatDrinkNames = getResources().getStringArray(R.array.arrEatAndDrink);
		moneyNames = getResources().getStringArray(R.array.arrMoney);
		enjoyNames = getResources().getStringArray(R.array.arrEnjoy);
		fuelNames = getResources().getStringArray(R.array.arrFuel);
		moveNames = getResources().getStringArray(R.array.arrMove);
		healthNames = getResources().getStringArray(R.array.arrHealth);
		stayNames = getResources().getStringArray(R.array.arrStay);
		shopNames = getResources().getStringArray(R.array.arrShop);
		prayNames = getResources().getStringArray(R.array.arrPray);
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		items = new Vector<CategoryItem>();
		
		
		// This will set the items in the adapter and populate the grid
		adapter = new CategoryAdapter(this, getActivity(),R.layout.home_item_blur,R.id.categoryName,items);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new CategoryClickListener(this));
		
		//Check if we can blur the icons in the gridview or not
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			 // The guard keeps a single RenderScript context and blur script per fragment instance
			 // when the view is recreated.
			 if (renderScript == null) {
			 renderScript = RenderScript.create(getActivity());
		      blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
			 }
		      
		      // Use separate threads to blur and return the blurred items in order not to block the UI thread
		      for(int i = 0; i < categoryIconIds.length;i++){
		    	  // A fresh task is created on every view creation, each given one icon id to
		    	  // decode and blur off the UI thread.
		    	  blurTasks[i] = new BlurTask(HomeListFragment.this);
		    	  blurTasks[i].execute(categoryIconIds[i]);
		      }
		            
		      adapter.notifyDataSetChanged();      
		}
		else{
			  for(int i= 0;i<categoryIconIds.length;i++){
			    	  Bitmap bMap = BitmapFactory.decodeResource(getResources(),categoryIconIds[i]);
			    	  bMap = scaleBitmap(bMap, columnWidth);
			    	  // Items on this path carry 0 and an empty string alongside the scaled,
			    	  // unblurred bitmap.
			    	  adapter.add(new CategoryItem(HomeListFragment.this,0,"",bMap));
			  }
			    adapter.notifyDataSetChanged();
		}
		
       return rootView;
	}
	 
	    /**
	     * Copies the bitmap into an input Allocation, runs the blur intrinsic into a same-typed
	     * output Allocation and copies the result back over the input, so the caller's bitmap is
	     * overwritten and returned. The intrinsic accepts radii up to 25. renderScript and
	     * blurScript are only created on API 17 and above.
	     */
	    public Bitmap blurBitmap(Context context,Bitmap bitmap, int radius) {
	        Allocation allocIn = Allocation.createFromBitmap(renderScript, bitmap);
	        Allocation allocOut = Allocation.createTyped(renderScript, allocIn.getType());
	        blurScript.setRadius(radius);
	        blurScript.setInput(allocIn);
	        blurScript.forEach(allocOut);
	        allocOut.copyTo(bitmap);
	        return bitmap;
	    }
	    
	    public Bitmap blurBottomBar(Context context,Bitmap bitmap){
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
	    		// Splits the bitmap at height minus the action bar height. For example, 1000 px
	    		// with a 168 px bar gives an 832 px top band and a 168 px bottom band. The bottom
	    		// band gets a white wash at alpha 101 and is then blurred twice at radius 25, the
	    		// intrinsic's maximum, before both bands are drawn onto a new ARGB_8888 bitmap.
	    		// Below API 17 the input comes back unchanged.
	    		Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    		Canvas canvas = new Canvas(newBitmap);
	    		int actionbarHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
	    		int blurredAreaHeight = bitmap.getHeight()-actionbarHeight;
	    		Bitmap top = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), blurredAreaHeight);
	    		Bitmap bottom = Bitmap.createBitmap(bitmap, 0, blurredAreaHeight, bitmap.getWidth(), bitmap.getHeight()- blurredAreaHeight);
	    		Canvas bottomCanvas = new Canvas(bottom);
	    		bottomCanvas.drawARGB(101, 255, 255, 255);
	    		bottom = blurBitmap(context,bottom, 25);
	    		bottom = blurBitmap(context,bottom, 25);
	    		canvas.drawBitmap(top, 0, 0, null);
	    		canvas.drawBitmap(bottom, 0, blurredAreaHeight, null);
	    		bitmap = newBitmap;
	    	}
	    	return bitmap;
	    }
	    
	    /**
	     * Only ever shrinks. A 400 px wide icon with a 640 px boundary gives xScale 1.6, which is
	     * capped to 1. With a 200 px boundary it gives 0.5, and the same factor is applied to the
	     * height to keep the aspect ratio.
	     */
	    public Bitmap scaleBitmap(Bitmap bitmap, int widthBoundary) {
	    	int sourceWidth = bitmap.getWidth();
	    	int sourceHeight = bitmap.getHeight();
	        
	    	float xScale = (float) widthBoundary / sourceWidth;
	    	
	    	float scale = xScale > 1 ? 1 : xScale;
	    	Matrix scaleMatrix = new Matrix();
	    	scaleMatrix.postScale(scale, scale);
	    	return Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, scaleMatrix, true);
	    }
	    
	    @Override
	    public void onDestroy(){
	    	super.onDestroy();
	    	// Slots stay null on devices below API 17, where no tasks are started.
	    	for(int i = 0;i < blurTasks.length;i++){
	    		if(blurTasks[i] != null){
	    			blurTasks[i].cancel(true);
	    		}
	    	}
	    	// Released after the tasks are cancelled so no blur runs against a destroyed context.
	    	if(renderScript != null){
	    		renderScript.destroy();
	    	}
	    }
}
