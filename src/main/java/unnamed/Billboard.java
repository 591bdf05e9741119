package unnamed;

import android.graphics.Bitmap;

import java.util.Comparator;

/**
 * One item shown in the AR view and on the radar: its drawn bitmap, the item it stands for, its
 * distance from the user in metres and its bearing from the user in degrees east of true north.
 * The AR view gives it a row position when it lays the billboards out, and the screen place it
 * was last drawn at.
 */
public class Billboard {

    public static final Comparator<Billboard> BEARING_COMPARATOR = (first, second) -> Float.compare(first.bearing, second.bearing);

    public static final Comparator<Billboard> POSITION_COMPARATOR = (first, second) -> Integer.compare(first.position, second.position);

    private final Bitmap bitmap;
    private final Object data;
    private final int distance;
    private final float bearing;
    private boolean hidden;
    private boolean showing;
    private int position;
    private int row;
    private int leftX;
    private int topY;

    public Billboard(Bitmap bitmap, Object data, int distance, float bearing) {
        this.bitmap = bitmap;
        this.data = data;
        this.distance = distance;
        this.bearing = bearing;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Object getData() {
        return data;
    }

    public int getDistance() {
        return distance;
    }

    public float getBearing() {
        return bearing;
    }

    /** Hidden billboards (filtered out by the distance seek bar) are neither drawn nor tapped. */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Whether the last drawing put it on screen, on the current page. */
    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getLeftX() {
        return leftX;
    }

    public void setLeftX(int leftX) {
        this.leftX = leftX;
    }

    public int getTopY() {
        return topY;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }
}
