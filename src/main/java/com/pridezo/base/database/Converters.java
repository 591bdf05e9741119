/*
 * Converts between the entity's Java types and the column values stored for them. Dates become
 * epoch milliseconds, bitmaps become PNG bytes, and sync statuses become integer codes. Null
 * passes through unchanged for dates and bitmaps.
 */
package com.pridezo.base.database;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class Converters {

    public static Long dateToLong(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date longToDate(Long date) {
        return date == null ? null : new Date(date);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) return null;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect and a round trip keeps
        // every pixel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static  Bitmap bytesToBitmap(byte[] bytes) {
        if (bytes == null) return null;
        // Returns null if the bytes do not decode to an image.
        return  BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static int statusToCode(PersonalPlaceEntity.SyncStatus status) {
        // A null status throws NullPointerException here.
        return status.getCode();
    }

    /**
     * Finds the constant by comparing the code against each one in turn. For example, 3 gives
     * UPDATED_SYNC_PENDING, and a code with no constant, such as 5, throws.
     */
    public static PersonalPlaceEntity.SyncStatus statusFromCode(int code) {
        if (code == PersonalPlaceEntity.SyncStatus.SYNCED.getCode()) {
            return PersonalPlaceEntity.SyncStatus.SYNCED;
        } else if (code == PersonalPlaceEntity.SyncStatus.SYNCING.getCode()) {
            return PersonalPlaceEntity.SyncStatus.SYNCING;
        } else if (code == PersonalPlaceEntity.SyncStatus.NEW_SYNC_PENDING.getCode()) {
            return PersonalPlaceEntity.SyncStatus.NEW_SYNC_PENDING;
        } else if (code == PersonalPlaceEntity.SyncStatus.UPDATED_SYNC_PENDING.getCode()) {
            return PersonalPlaceEntity.SyncStatus.UPDATED_SYNC_PENDING;
        } else if (code == PersonalPlaceEntity.SyncStatus.UPDATED_WITH_PHOTO_SYNC_PENDING.getCode()) {
            return PersonalPlaceEntity.SyncStatus.UPDATED_WITH_PHOTO_SYNC_PENDING;
        } else if (code == PersonalPlaceEntity.SyncStatus.DELETED.getCode()) {
            return PersonalPlaceEntity.SyncStatus.DELETED;
        }
        throw new IllegalArgumentException("Could not recognize status");
    }
}
