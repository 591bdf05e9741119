// Stand-in for play-services-maps' BitmapDescriptor (the served maps need Google Play services, which
// Robolectric lacks): a marker image, from a bitmap or a drawable resource.
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The stand-in's own: the image to draw (a drawable resource is decoded with the map's resources). */
    public Bitmap getBitmap(Resources resources) {
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(resources, resourceId);
    }
}
