/*
 * Describes a personal place as kept locally, with a sync status that tracks whether local changes
 * still need sending. All values arrive through the constructor. Afterwards only the photo, the
 * photo URL and the status can change.
 */
package com.pridezo.base.database;

import android.graphics.Bitmap;

import java.util.Date;

public class PersonalPlaceEntity {

    /**
     * Codes are stored through Converters and skip 5 to 8, so DELETED is 9. Changing a code stops
     * existing rows from being read.
     */
    public enum SyncStatus {

        SYNCED(0),
        SYNCING(1),
        NEW_SYNC_PENDING(2),
        UPDATED_SYNC_PENDING(3),
        UPDATED_WITH_PHOTO_SYNC_PENDING(4),
        DELETED(9);

        /**
         * Fixed for each constant. getCode returns the value that statusToCode writes.
         */
        private int code;
        SyncStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * The primary key. The table declares it TEXT NOT NULL, so it must be set before a row is
     * inserted.
     */
    private String id;
    private String name;
    private String address;
    private String note;
    /**
     * Held here as a Bitmap but stored as PNG bytes in the photo BLOB column.
     */
    private Bitmap photo;
    private String language;
    private String photoUrl;
    /**
     * Both dates are stored as epoch milliseconds in INTEGER columns.
     */
    private Date createdAt;
    private Date updatedAt;
    private PersonalPlaceEntity.SyncStatus status;
    private Location location;

    public PersonalPlaceEntity(String id,
                               String name,
                               Location location,
                               String address,
                               String note,
                               Bitmap photo,
                               String language,
                               String photoUrl,
                               Date createdAt,
                               Date updatedAt,
                               SyncStatus status) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.address = address;
        this.note = note;
        this.photo = photo;
        this.language = language;
        this.photoUrl = photoUrl;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.status = status;
    }

    public String getAddress() { return address; }

    public Date getCreatedAt() { return createdAt; }

    public String getId() { return id; }

    public String getLanguage() { return language; }

    public Location getLocation() { return location; }

    public String getName() { return name; }

    public String getNote() { return note; }

    public Bitmap getPhoto() { return photo; }

    public String getPhotoUrl() { return photoUrl; }

    public SyncStatus getStatus() { return status; }

    public Date getUpdatedAt() { return updatedAt; }

    public void setPhoto(Bitmap photo) { this.photo = photo; }

    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }

    public void setStatus(SyncStatus status) { this.status = status; }
}
