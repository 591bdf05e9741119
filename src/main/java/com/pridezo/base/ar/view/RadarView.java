/*
 * Plots each non-hidden billboard as a white dot on a radar centred in the view, placed by its
 * distance and by its bearing relative to the current heading. Callers add billboards, call setup
 * to find the largest distance used for scaling, and then drive redraws with setHeading.
 */
package com.pridezo.base.ar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppLogger;
import unnamed.Billboard;

public class RadarView extends ImageView
{
	/*--------------------------------------
	 * Instance Variables
	------------------------------------- */
	private float dotRadius = 1; //Set from the display density and rounded to a whole number
	private ArrayList<Billboard> billboards = new ArrayList<Billboard>();
	private Paint paint;
	private float heading;
	/**
	 * This value only grows: clearBillboards doesn't reset it, so it holds the largest distance
	 * seen since construction.
	 */
	private float maxDistance = 0;
	
	public RadarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaint();
	}

	private void computeMaxDistance()
	{
		for(int i = 0; i < billboards.size(); i++)
		{
			if(billboards.get(i).getDistance() > maxDistance) maxDistance = billboards.get(i).getDistance();
		}
	}
	
	private void initPaint()
	{
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		dotRadius = getResources().getDisplayMetrics().density;
		AppLogger.debug("mDotsRadius: " + dotRadius);
		dotRadius = Math.round(dotRadius);
		AppLogger.debug("mDotsRadius rounded: " + dotRadius);
	}
	
    public void addBillboard(Billboard billboard)
	{
    	billboards.add(billboard);
	}

	public void clearBillboards()
	{
		billboards.clear();
	}

	public void setup()
	{
		Collections.sort(billboards, Billboard.BEARING_COMPARATOR);
		computeMaxDistance();
	}

	public void setHeading(float newHeading)
	{
		heading = newHeading;
		invalidate();
	}

	public ArrayList<Billboard> getBillboards()
	{
		return billboards;
	}

	/*--------------------------------------
	 * Public Overridden Methods
	------------------------------------- */

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int intCenterX = canvas.getWidth()/2;
		int intCenterY = canvas.getHeight()/2;
		
		for(int i = 0; i < billboards.size(); i++)
		{
			//Only draw billboards that aren't hidden
			if(!billboards.get(i).isHidden())
			{
				// The farthest billboard lands 20 px inside the edge. On a 200 px canvas the
				// radius is 80, so half the maximum distance gives 40 px.
				float dotRadialDistance = (canvas.getWidth()/2 - 20) * (billboards.get(i).getDistance()/maxDistance);
				
				double bearing = (float) ((billboards.get(i).getBearing() - heading) * Math.PI / 180.0);
				// A relative bearing of 0 points straight up and angles turn clockwise, so 90
				// degrees puts the dot right of centre at the same height.
				float cx = (float) (intCenterX + dotRadialDistance * Math.sin(bearing));
				float cy = (float) (intCenterY - dotRadialDistance * Math.cos(bearing));

				canvas.drawCircle(cx, cy, dotRadius, paint);
			}
		}
	}
	
}
