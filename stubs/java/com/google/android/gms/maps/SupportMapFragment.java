// Stand-in for play-services-maps' SupportMapFragment (the served one needs Google Play services'
// maps module, which Robolectric lacks, and never calls onMapReady): a Fragment whose plain view draws
// its GoogleMap stand-in (a background by map type, the visible markers, the shown info window).
// A tap on a marker shows its info window, a tap on that window clicks it, a tap elsewhere clicks the map.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.Map;

/**
 * Each getMapAsync posts the fragment's single GoogleMap to the main looper, whether or not the
 * view exists yet; MapSurface registers itself as the map's view so that map changes redraw it.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapSurface(inflater.getContext(), map);
    }

    /** Hands the map to the callback on the main looper. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @SuppressLint("ViewConstructor")
    static final class MapSurface extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private RectF infoWindow;

        MapSurface(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            map.view = this;
            density = getResources().getDisplayMetrics().density;
            paint.setTextSize(14 * density);
        }

        /** Where the marker's icon lies on this view (anchored at its bottom centre). */
        private RectF iconBounds(MarkerOptions options) {
            PointF point = map.toScreen(options.getPosition(), getWidth(), getHeight());
            Bitmap icon = icon(options);
            float width = icon != null ? icon.getWidth() : 16 * density;
            float height = icon != null ? icon.getHeight() : 16 * density;
            return new RectF(point.x - width / 2, point.y - height, point.x + width / 2, point.y);
        }

        private Bitmap icon(MarkerOptions options) {
            BitmapDescriptor descriptor = options.getIcon();
            return descriptor != null ? descriptor.getBitmap(getResources()) : null;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int type = map.getMapType();
            // Flat colours replace tiles; satellite, hybrid and unknown types all share the dark
            // green.
            canvas.drawColor(type == GoogleMap.MAP_TYPE_NORMAL ? Color.rgb(0xEE, 0xEA, 0xDF)
                    : type == GoogleMap.MAP_TYPE_NONE ? Color.WHITE
                    : type == GoogleMap.MAP_TYPE_TERRAIN ? Color.rgb(0xD6, 0xE3, 0xC4) : Color.rgb(0x3E, 0x55, 0x3A));
            infoWindow = null;
            for (Map.Entry<Marker, MarkerOptions> entry : map.markers.entrySet()) {
                if (!entry.getKey().isVisible()) {
                    continue;
                }
                RectF bounds = iconBounds(entry.getValue());
                Bitmap icon = icon(entry.getValue());
                if (icon != null) {
                    canvas.drawBitmap(icon, bounds.left, bounds.top, null);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawOval(bounds, paint);
                }
                if (entry.getKey() == map.shownMarker) {
                    drawInfoWindow(canvas, entry.getKey(), bounds);
                }
            }
        }

        private void drawInfoWindow(Canvas canvas, Marker marker, RectF iconBounds) {
            String title = marker.getTitle() != null ? marker.getTitle() : "";
            String snippet = marker.getSnippet() != null ? marker.getSnippet() : "";
            float line = paint.getTextSize() * 1.3f;
            float width = Math.max(paint.measureText(title), paint.measureText(snippet)) + 16 * density;
            float centre = iconBounds.centerX();
            infoWindow = new RectF(centre - width / 2, iconBounds.top - 2 * line - 12 * density, centre + width / 2, iconBounds.top - 4 * density);
            paint.setColor(Color.WHITE);
            canvas.drawRect(infoWindow, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(title, infoWindow.left + 8 * density, infoWindow.top + line, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(snippet, infoWindow.left + 8 * density, infoWindow.top + 2 * line, paint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event is consumed; only ACTION_UP acts, with no tap slop.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            // infoWindow comes from the last draw, so a window that has not been drawn yet cannot
            // be hit.
            if (map.shownMarker != null && infoWindow != null && infoWindow.contains(event.getX(), event.getY())) {
                map.performInfoWindowClick(map.shownMarker);
                return true;
            }
            for (Map.Entry<Marker, MarkerOptions> entry : map.markers.entrySet()) {
                // The first match in insertion order wins, though later markers are drawn on top;
                // the camera does not move, unlike the library's default.
                if (entry.getKey().isVisible() && iconBounds(entry.getValue()).contains(event.getX(), event.getY())) {
                    map.shownMarker = entry.getKey();
                    invalidate();
                    return true;
                }
            }
            map.performMapClick(map.fromScreen(event.getX(), event.getY(), getWidth(), getHeight()));
            return true;
        }
    }
}
