// Stand-in for play-services-maps' GoogleMap (the served maps need Google Play services, which Robolectric
// lacks): keeps the markers, camera, map type, my-location flag and listeners; SupportMapFragment's view
// draws them. Its own performInfoWindowClick/performMapClick (or taps on that view) call the listeners.
package com.google.android.gms.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    /** The marker whose info window shows, or null. */
    Marker shownMarker;
    /** The view that draws this map (SupportMapFragment's), or null. */
    View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraIdleListener cameraIdleListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.put(marker, options);
        redraw();
        return marker;
    }

    public void clear() {
        markers.clear();
        shownMarker = null;
        redraw();
    }

    /** The stand-in's own: the markers added since the last clear, in order. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers.keySet());
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.move.apply(cameraPosition);
        redraw();
        mainHandler.post(() -> {
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        redraw();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** The stand-in's own: a click on the marker's info window. */
    public void performInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** The stand-in's own: a click on the map (not on a marker) at a point; it hides the info window. */
    public void performMapClick(LatLng latLng) {
        shownMarker = null;
        redraw();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    /** Where a point lies on a view of this size, by the camera. */
    PointF toScreen(LatLng latLng, int width, int height) {
        double scale = CameraUpdate.scale(cameraPosition.zoom);
        LatLng target = cameraPosition.target;
        return new PointF(
                (float) ((CameraUpdate.worldX(latLng.longitude) - CameraUpdate.worldX(target.longitude)) * scale + width / 2.0),
                (float) ((CameraUpdate.worldY(latLng.latitude) - CameraUpdate.worldY(target.latitude)) * scale + height / 2.0));
    }

    LatLng fromScreen(float x, float y, int width, int height) {
        double scale = CameraUpdate.scale(cameraPosition.zoom);
        LatLng target = cameraPosition.target;
        return new LatLng(CameraUpdate.latitudeAt(CameraUpdate.worldY(target.latitude) + (y - height / 2.0) / scale),
                (CameraUpdate.worldX(target.longitude) + (x - width / 2.0) / scale) * 360.0 - 180.0);
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }
}
