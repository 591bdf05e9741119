/*
 * Robolectric tests of ARView, which places billboards on a 490 x 200 view by their bearing
 * relative to the heading. Overlapping billboards stack into 50 px rows counted from the bottom,
 * and those beyond four rows move to later pages. Each test adds billboards, calls setup, then
 * draws at a heading. The listener records clicks and each [behind, inFront] page state, and draw
 * returns the latest one. A separate test draws RadarView to pixels to check where places land.
 */
package com.pridezo.base.ar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.Billboard;

/** How the AR view and the radar place billboards: by bearing, in rows, page by page. */
@RunWith(RobolectricTestRunner.class)
public class ARViewTest {

    // 490 px over the 49 degree field of view: 10 px a degree. 100 x 50 billboards: 10 degrees
    // wide, 4 rows in 200 px.
    private ARView arView;
    /**
     * draw reads the last entry, so it relies on drawing reporting a page state at least once; an
     * empty list would throw.
     */
    private final List<boolean[]> pageStates = new ArrayList<>();
    private final List<Billboard> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        arView = new ARView(ApplicationProvider.getApplicationContext(), null);
        arView.layout(0, 0, 490, 200);
        arView.setListener(new ARView.BillboardListener() {
            @Override public void onBillboardClick(Billboard billboard) {
                clicked.add(billboard);
            }

            @Override public void onPageStateChanged(boolean behind, boolean inFront) {
                pageStates.add(new boolean[]{behind, inFront});
            }
        });
    }

    private Billboard add(float bearing) {
        // In the radar test the third argument scales the radius: 500, the largest, reaches the
        // rim and 250 lands half way.
        Billboard billboard = new Billboard(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), null, 100, bearing);
        arView.addBillboard(billboard);
        return billboard;
    }

    private boolean[] draw(float heading) {
        arView.setHeading(heading);
        // Drawing is what computes positions, rows and showing flags, so getters are only
        // meaningful after it.
        arView.draw(new Canvas(Bitmap.createBitmap(490, 200, Bitmap.Config.ARGB_8888)));
        return pageStates.get(pageStates.size() - 1);
    }

    @Test
    public void billboardsStandAtTheirBearingAndOverlappingOnesTakeTheNextRow() {
        Billboard north = add(0);
        Billboard right = add(30);
        Billboard nearNorth = add(5);
        Billboard acrossNorth = add(-3);
        arView.setup();

        draw(10);

        // 10 px a degree from the centre (245), less half the billboard's width.
        assertEquals(245 - 100 - 50, north.getLeftX());
        assertEquals(245 + 200 - 50, right.getLeftX());
        assertTrue(north.isShowing() && right.isShowing() && nearNorth.isShowing());
        // Sorted by bearing: -3 takes row 1, 0 and 5 overlap it and each other; 30 is free.
        assertEquals(1, acrossNorth.getPosition());
        assertEquals(2, north.getPosition());
        assertEquals(3, nearNorth.getPosition());
        assertEquals(1, right.getPosition());
        // Rows count up from the bottom: row 1's top is 200 - 50 = 150.
        assertEquals(200 - 50, right.getTopY());
        assertEquals(200 - 3 * 50, nearNorth.getTopY());

        // Turned right: the billboard more than half its width off screen is not shown.
        draw(40);
        // At heading 40, north sits 400 px left of centre, left edge 245 - 400 - 50 = -205, wholly
        // off screen.
        assertFalse(north.isShowing());
        assertTrue(right.isShowing());
    }

    @Test
    public void billboardsBeyondTheRowsGoToLaterPages() {
        List<Billboard> stack = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Bearings 0 to 5 all overlap a 10-degree-wide neighbour, so each billboard takes a
            // row of its own.
            stack.add(add(i));
        }
        arView.setup();

        boolean[] state = draw(0);
        // Four rows fit in 200 px, so billboards 4 and 5 wait on a second page; the first page
        // reports behind true and inFront false.
        assertTrue(state[0]);
        assertFalse(state[1]);
        assertTrue(stack.get(3).isShowing());
        assertFalse(stack.get(4).isShowing());

        arView.showMorePlaces();
        state = draw(0);
        assertFalse(state[0]);
        assertTrue(state[1]);
        assertFalse(stack.get(0).isShowing());
        assertTrue(stack.get(5).isShowing());

        // Two steps back from the second page: the second call is made on the first page, which
        // stays shown.
        arView.showPreviousPlaces();
        arView.showPreviousPlaces();
        draw(0);
        assertTrue(stack.get(0).isShowing());
    }

    @Test
    public void aSearchWithoutPlacesLeavesTheViewEmpty() {
        // Before the first billboard there is no row height; then a search that finds nothing.
        arView.setup();
        add(0);
        arView.setup();
        arView.clearBillboards();
        arView.setup();

        boolean[] state = draw(0);
        // With no billboards, neither page flag is set.
        assertFalse(state[0] || state[1]);
    }

    @Test
    public void aTapOpensTheBillboardUnderItUnlessHidden() {
        Billboard north = add(0);
        Billboard right = add(20);
        arView.setup();
        draw(0);

        // A point 10 px inside right's box at its drawn position.
        tap(right.getLeftX() + 10, right.getTopY() + 10);
        assertEquals(1, clicked.size());
        assertSame(right, clicked.get(0));

        north.setHidden(true);
        draw(0);
        tap(north.getLeftX() + 10, north.getTopY() + 10);
        // Hiding north makes the tap at its box produce no click, so the count stays at 1.
        assertEquals(1, clicked.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRadarPutsTheFarthestPlaceAtItsRimInItsDirection() {
        RadarView radar = new RadarView(ApplicationProvider.getApplicationContext(), null);
        radar.layout(0, 0, 140, 140);
        radar.addBillboard(new Billboard(null, null, 500, 90));
        radar.addBillboard(new Billboard(null, null, 250, 0));
        radar.setup();
        // Heading 0 keeps north at the top and east on the right.
        radar.setHeading(0);
        Bitmap picture = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
        radar.draw(new Canvas(picture));

        // East at the full radius (70 - 20), north at half of it.
        assertTrue(Color.alpha(picture.getPixel(70 + 50, 70)) > 0);
        assertTrue(Color.alpha(picture.getPixel(70, 70 - 25)) > 0);
        // The west side stays transparent, so the east dot is not mirrored.
        assertEquals(0, Color.alpha(picture.getPixel(70 - 50, 70)));
    }

    private void tap(int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent; that alone is enough to trigger the click.
        arView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
