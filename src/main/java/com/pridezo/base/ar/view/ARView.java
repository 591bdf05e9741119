/*
 * Draws billboard bitmaps across the camera view by compass bearing, stacks overlapping ones into
 * numbered positions and screen rows, and pages through those rows. Callers add billboards, then
 * call setup, which sorts them by bearing and lays them out. onSizeChanged repeats that layout and
 * discards the pager, because the number of rows that fit depends on the view height. setHeading
 * triggers onDraw, which maps each bearing to an x pixel, draws billboards that are on screen and
 * on the pager's current page, and tells the listener whether positions lie before or after that
 * page. onTouch reports taps on billboards that the last draw marked as showing.
 */
package com.pridezo.base.ar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppLogger;
import unnamed.Billboard;
import unnamed.BillboardPager;

public class ARView extends View implements View.OnTouchListener
{
	/*--------------------------------------
	 * Instance Variables
	------------------------------------- */

	private float fieldOfView = 49;
	/**
	 * Computed once from the initial field of view; onDraw divides by it, so a billboard 24.5
	 * degrees off centre lands on the screen edge.
	 */
	private float halfFieldOfView = fieldOfView/2;
	private float heading;
	/**
	 * setup sorts this list in place by bearing; the collision checks in the layout rely on that
	 * order.
	 */
	private ArrayList<Billboard> billboards = new ArrayList<Billboard>();
	/**
	 * Both sizes come from the first billboard added unless setBillboardSize sets them; rowHeight
	 * 0 means no rows fit, so layout is skipped.
	 */
	private int rowHeight = 0;
	private int billboardWidth = 0;
	private BillboardListener listener;
    private BillboardPager pager;
    private boolean billboardsHidden; //billboards don't show if this is set to true

	/*--------------------------------------
	 * Constructor(s)
	------------------------------------- */

	public ARView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initTouch();
	}

	/*--------------------------------------
	 * Public Methods
	------------------------------------- */

    public void addBillboard(Billboard billboard)
	{
		billboards.add(billboard);

		// Only the first billboard added while the width is still 0 sets the sizes; later bitmaps
		// don't change them.
		if(billboardWidth == 0)
		{
			rowHeight = billboard.getBitmap().getHeight();
			billboardWidth = billboard.getBitmap().getWidth();
		}
	}

    public ArrayList<Billboard> getBillboards()
    {
    	return billboards;
    }
    
    public void showMorePlaces()
    {
        AppLogger.info("onShowMorePlacesClick");
    	// pager exists only after a layout found at least one row; the current row count is passed
    	// along with the request.
    	pager.nextPage(getNumBillboardRowsToShowOnScreen());
    }
    
    public void showPreviousPlaces()
    {
        AppLogger.info("onShowPreviousPlacesClick");
    	pager.previousPage(getNumBillboardRowsToShowOnScreen());
    }
    
	public void setListener(BillboardListener listener)
	{
		this.listener = listener;
	}

	public void clearBillboards()
	{
		billboards.clear();
		if(listener != null) listener.onBillboardsCleared();
	}

	/**
	 * Overrides the size taken from addBillboard; it takes effect at the next setup or size
	 * change.
	 */
	public void setBillboardSize(int width, int height)
	{
		billboardWidth = width;
		rowHeight = height;
	}

	public void setup()
	{
        AppLogger.info("setup");
		// Sorting must come before layout, because each billboard is checked only against
		// billboards earlier in the list.
		Collections.sort(billboards, Billboard.BEARING_COMPARATOR);
		setBillboardRowPositions();
		logPageCount();
	}

	public void removeListener()
	{
		listener = null;
	}
	
	/*--------------------------------------
	 * Private Methods
	------------------------------------- */

	private void logPageCount()
	{
		if(isInEditMode()) return;
		
		int numberOfBillboardsRows = getNumBillboardRowsToShowOnScreen();
		if(numberOfBillboardsRows == 0 || billboards.isEmpty()) return;
		
		Billboard maxBillboard = Collections.max(billboards, Billboard.POSITION_COMPARATOR);
		AppLogger.debug("Max position from start" + maxBillboard.getPosition());
		// For example, a largest position of 7 with 3 rows gives ceil(7/3.0) = 3 pages.
		AppLogger.debug("Number of Pages: " + Math.ceil(maxBillboard.getPosition()/(double) numberOfBillboardsRows));
	}
	
	private String actionName(int action)
	{
		if(action == MotionEvent.ACTION_DOWN) return "ACTION_DOWN";
		if(action == MotionEvent.ACTION_UP)	return "ACTION_UP";
		if(action == MotionEvent.ACTION_MOVE) return "ACTION_MOVE";

		return "OTHER: " + action;
	}

	private float centerOffset(float x)
	{
		// Turns the bitmap's centre x into its left edge; billboardWidth/2 is integer division, so
		// a width of 99 shifts the edge by 49.
		return x - billboardWidth/2;
	}

	private void initTouch()
	{
		setOnTouchListener(this);

		if(isInEditMode())
		{
			// Gives the editor preview a nonzero row height, since no billboard sets one there.
			rowHeight = 100;
		}
	}
	
	private boolean isInsideScreenX(float x, int screenWidth)
	{
		// A billboard counts as on screen while its centre is no more than half a width beyond
		// either edge, so any part of it could still show.
		return x > -billboardWidth/2 && x < screenWidth + billboardWidth/2;
	}
	
	private boolean hitsBillboard(int leftX, int topY, float eventX, float eventY)
	{
		// Every hit test uses the first billboard's bitmap size; callers reach this only inside a
		// loop over billboards, so index 0 exists. The strict comparisons exclude the edges.
		int rightX = leftX + billboards.get(0).getBitmap().getWidth();
		int bottomY = topY + billboards.get(0).getBitmap().getHeight();
		
		return eventX > leftX && eventX < rightX && eventY > topY && eventY < bottomY;
	}
	
	private int getNumBillboardRowsToShowOnScreen()
	{
        // A zero rowHeight, before any billboard size is known, gives 0. A view shorter
        // than one row gives 0.
        if(rowHeight == 0) return 0;
        return Math.max(getHeight()/rowHeight, 0);
	}

	private void setBillboardRowPositions()
	{
		// Positions 1 to 40 are the candidates for each billboard; a billboard whose 40 positions
		// are all blocked keeps its previous position.
		int NUM_BILLBOARD_ROWS = 40;
		int numWorkingBillboardRows = getNumBillboardRowsToShowOnScreen();
        AppLogger.debug("getNumBillboardRowsToShowOnScreen: " + numWorkingBillboardRows);
        if(numWorkingBillboardRows == 0) return;
        
        // Created once per size; onSizeChanged nulls it, so the page size follows the new row
        // count.
        if(pager == null) pager = new BillboardPager(1, numWorkingBillboardRows);
		
		//Calculate pixels per degree
		float pixelsPerBearingDegree = getWidth() / fieldOfView;
        AppLogger.debug("pixelsPerBearingDegree: " + pixelsPerBearingDegree);

		// For example, a width of 490 gives 10 px per degree, so a 100 px billboard spans 10
		// degrees.
		float bearingDegreesOccupiedByBillboard = billboardWidth / pixelsPerBearingDegree; //This is how much of the 360' the billboard occupies

		ArrayList<Integer> workingBillboardList = new ArrayList<Integer>(numWorkingBillboardRows); //Candidate rows, reused for every billboard

		for(int i = 0; i < billboards.size(); i++)
		{
			workingBillboardList.clear();

			//Add enough billboard rows for all billboards to be on the screen without overlapping	
			for(int j = 0; j < NUM_BILLBOARD_ROWS; j++) workingBillboardList.add(j+1);
		
			//Remove all the billboard rows with collisions
			Billboard iBillboard = billboards.get(i);
			for(int j = i - 1; j >= 0; j--)
			{
				// The list is sorted ascending, so the difference is zero or more. The second test
				// catches wrap-around: bearings 355 and 2 differ by 353, and 360 - 353 = 7, which
				// is less than 10, so they collide.
				if(iBillboard.getBearing() - billboards.get(j).getBearing() < bearingDegreesOccupiedByBillboard || 360f - (iBillboard.getBearing() - billboards.get(j).getBearing()) < bearingDegreesOccupiedByBillboard) //We have a collision
				{
					// Removes the earlier billboard's position by value, not by index; that
					// billboard was already laid out in this pass because j < i.
					workingBillboardList.remove(Integer.valueOf(billboards.get(j).getPosition()));
				}
			}

            if(workingBillboardList.isEmpty())
            {
                AppLogger.debug("ArrayListEmpty ");
                continue;
            }

			//Set the row the billboard should appear
			Integer position = Collections.min(workingBillboardList);
			iBillboard.setPosition(position);

			// Positions wrap onto the screen rows: with 3 rows, position 4 maps to row 1 and
			// position 3 stays row 3.
			int row = position%numWorkingBillboardRows;
			if(row == 0) row = numWorkingBillboardRows;
			iBillboard.setRow(row);
			// Row 1 sits at the bottom: with a height of 600 and rowHeight 100, row 1 has topY 500
			// and row 3 has topY 300.
			iBillboard.setTopY(getHeight() - rowHeight*row);
            AppLogger.debug("setBillboardRowPositions: " + position + " : " + row);
		}
	}

	/*--------------------------------------
	 * Public Overridden Methods
	------------------------------------- */

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// While hidden, nothing is drawn and the listener is told that no paging is possible.
		if(billboardsHidden)
		{
			if(listener != null) listener.onPageStateChanged(false, false);
			
			return;
		}
        // These are sentinels. 100 exceeds any position the layout assigns (1 to 40) and 0 is
        // below all of them, so with no billboard in view neither bound moves.
        int intMinBillboardPosition = 100;
        int intMaxBillboardPosition = 0;
		
		for(int i = 0; i < billboards.size(); i++)
		{
			//Only draw billboards that aren't hidden
			if(!billboards.get(i).isHidden())
			{
				float relativeBearing = billboards.get(i).getBearing() - heading;

				// Normalises to (-180, 180]: bearing 10 with heading 350 gives -340, which becomes
				// 20.
				if(relativeBearing > 180) relativeBearing = relativeBearing - 360;
				if(relativeBearing <= -180) relativeBearing = 360 + relativeBearing;

				// For example, on a 480 px canvas a relative bearing of 20 degrees gives 240 +
				// 20*240/24.5, about 436 px.
				float x = (canvas.getWidth()/2) + ((relativeBearing * (canvas.getWidth()/2)) / halfFieldOfView);

				int left = (int) centerOffset(x);
				// The left edge is stored even when the billboard is off screen; onTouch reads it
				// for hit tests.
				billboards.get(i).setLeftX(left);

				if(isInsideScreenX(x, canvas.getWidth()))
				{
					// The min and max cover every on-screen billboard, not just those on the
					// current page, which is how they reveal pages beyond it.
					if(billboards.get(i).getPosition() > intMaxBillboardPosition) intMaxBillboardPosition = billboards.get(i).getPosition(); 
					if(billboards.get(i).getPosition() < intMinBillboardPosition) intMinBillboardPosition = billboards.get(i).getPosition(); 

					if(pager != null && pager.isOnCurrentPage(billboards.get(i).getPosition()))
					{
						billboards.get(i).setShowing(true);
						int top = billboards.get(i).getTopY();
	
						canvas.drawBitmap(billboards.get(i).getBitmap(), left, top, null);
					}
					else
					{
						// Clearing showing keeps onTouch from hitting a billboard that wasn't
						// drawn.
						billboards.get(i).setShowing(false);
					}
				}
				else
				{
					billboards.get(i).setShowing(false);
				}
			}
		}

        if(pager == null) return;
        
		boolean blnAreThereBillboardsBehind = intMaxBillboardPosition>pager.getLastPosition();
		boolean blnAreThereBillboardsInFront = intMinBillboardPosition<pager.getFirstPosition();
		
        if(listener != null) listener.onPageStateChanged(blnAreThereBillboardsBehind, blnAreThereBillboardsInFront);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		
        AppLogger.info("onSizeChanged");
        AppLogger.debug("Old Width: " + oldWidth);
        AppLogger.debug("Old Height: " + oldHeight);
        AppLogger.debug("Width: " + width);
        AppLogger.debug("Height: " + height);
        
        pager = null; //Reset pager because number of billboards show per page will change
		// Layout needs a measured size, so it reruns here. With no billboards yet, setup will do
		// it later.
		if(billboards.size() > 0)
		{
			setBillboardRowPositions();
			logPageCount();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		AppLogger.debug("onTouch: " + actionName(event.getAction()));
		AppLogger.debug("(x,y): " + event.getX() + ", " + event.getY());
		
		if(billboardsHidden)
		{
			AppLogger.debug("onTouch: All Billboards hidden");
			return true;
		}

		// Only the finger lift counts as a tap. Every showing billboard under the point is
		// reported, so overlapping billboards each fire.
		if(event.getAction() == MotionEvent.ACTION_UP) //Touch Ended
		{
			for(int i = 0; i < billboards.size(); i++)
			{
				Billboard iBillboard = billboards.get(i);

				if(!iBillboard.isHidden()) //Billboard isn't hidden
				{
					if(iBillboard.isShowing()) //Billboard is showing
					{
						if(hitsBillboard(iBillboard.getLeftX(), iBillboard.getTopY(), event.getX(), event.getY()))
						{
							if(listener != null) listener.onBillboardClick(iBillboard);
						}
					}	
				}
			}
		}

		// Consuming ACTION_DOWN is what makes Android deliver the later ACTION_UP to this
		// listener.
		return true;
	}

	public void setHeading(float value)
	{
		heading = value;
		// The redraw recomputes every x position for the new heading.
		invalidate();
	}
	
    public interface BillboardListener
    {
        void onBillboardClick(Billboard billboard);
        
        /**
         * Notifies the listener whether pages are available
         * 
         * @param pagesAvailableBehind whether billboards exist past the current page
         * @param pagesAvailableInFront whether billboards exist before the current page
         */
        void onPageStateChanged(boolean pagesAvailableBehind, boolean pagesAvailableInFront);

        /**
         * The default does nothing, so listeners can ignore clearing.
         */
        default void onBillboardsCleared() {}
    }

	public void setHideBillboards(boolean blnHide)
	{
		AppLogger.debug("setHideBillboards: " + blnHide);
		// There is no invalidate here; the change shows at the next draw, for example after
		// setHeading.
		billboardsHidden = blnHide;
	}
}
