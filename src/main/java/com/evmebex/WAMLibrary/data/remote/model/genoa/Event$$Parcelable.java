/*
 * Moves an Event across an Android Parcel and back. write() sends scalars directly and hands
 * nested Description, Photo, PriceInfo, Name and Location objects to their own static write() with
 * the same IdentityCollection. read() rebuilds them in the same order. If a field is added to or
 * moved in one method, the other must change in the same place, or every later value is read from
 * the wrong position. The CREATOR and writeToParcel() each start a pass with a fresh collection.
 */
package com.EvmeBex.WAMLibrary.data.remote.model.genoa;

import android.os.Parcel;
import android.os.Parcelable;

import com.EvmeBex.WAMLibrary.data.remote.model.common.Location$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Event$$Parcelable
    implements Parcelable, ParcelWrapper<Event> {
  private Event event$$0;

  public Event$$Parcelable(Event event) {
    event$$0 = event;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(event$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Already-written events are sent as their id only; a new event gets an id and then its fields,
   * in an order that differs from the declaration order in Event.
   */
  public static void write(Event event$$2, Parcel parcel$$1, int flags, IdentityCollection identityMap) {
      int identity$$1 = identityMap.getKey(event$$2);
      if (identity$$1 != -1) {
        parcel$$1.writeInt(identity$$1);
      } else {
        parcel$$1.writeInt(identityMap.put(event$$2));
        parcel$$1.writeString(event$$2.website);
        parcel$$1.writeString(event$$2.address);
        // Nested writes share identityMap, so one object reached twice in this event is written
        // once. For example, if thumbnailPhoto is the same instance as photos.get(0), the second
        // write sends only its id and read() returns one shared Photo.
        Description$$Parcelable.write(event$$2.description, parcel$$1, flags, identityMap);
        // Booleans travel as ints, 1 for true and 0 for false.
        parcel$$1.writeInt(event$$2.published ? 1 : 0);
        // A size of -1 marks a null list, so null and empty stay distinct: null writes -1, an
        // empty list writes 0, and three photos write 3 followed by three photo records.
        if (event$$2.photos == null) {
          parcel$$1.writeInt(-1);
        } else {
          parcel$$1.writeInt(event$$2.photos.size());
          for (Photo photo$$1 : event$$2.photos) {
            Photo$$Parcelable.write(photo$$1, parcel$$1, flags, identityMap);
          }
        }
        PriceInfo$$Parcelable.write(event$$2.priceInfo, parcel$$1, flags, identityMap);
        parcel$$1.writeString(event$$2.phoneNumber);
        Photo$$Parcelable.write(event$$2.thumbnailPhoto, parcel$$1, flags, identityMap);
        parcel$$1.writeLong(event$$2.price);
        parcel$$1.writeInt(event$$2.wheelchairAccess ? 1 : 0);
        Name$$Parcelable.write(event$$2.name, parcel$$1, flags, identityMap);
        Location$$Parcelable.write(event$$2.location, parcel$$1, flags, identityMap);
        parcel$$1.writeLong(event$$2.startTime);
        parcel$$1.writeLong(event$$2.endTime);
        parcel$$1.writeString(event$$2.category);
      }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Event getParcel() {
    return event$$0;
  }

  public static final EventCreator CREATOR = new EventCreator();

  /**
   * Rebuilds an Event from the same position write() began at, with the same cycle check and id
   * handling used for the nested types. The event is registered before its fields are read.
   */
  public static Event read(Parcel parcel$$1, IdentityCollection identityMap) {
    int identity$$1 = parcel$$1.readInt();
    if (identityMap.containsKey(identity$$1)) {
      if (identityMap.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Event) identityMap.get(identity$$1);
    } else {
      int key$$1 = identityMap.reserve();
      Event event$$1 = new Event();
      identityMap.put(key$$1, event$$1);
      event$$1.website = parcel$$1.readString();
      event$$1.address = parcel$$1.readString();
      event$$1.description = Description$$Parcelable.read(parcel$$1, identityMap);
      // Any value other than 1 reads as false.
      event$$1.published = parcel$$1.readInt() == 1;
      {
        // A negative size gives back a null list and 0 gives an empty one. The list is sized up
        // front and then filled with exactly that many photo records.
        int size$$2 = parcel$$1.readInt();
        ArrayList<Photo> list$$1;
        if (size$$2 < 0) {
          list$$1 = null;
        } else {
          list$$1 = new ArrayList<Photo>(size$$2);
          for (int i$$2 = 0; i$$2 < size$$2; i$$2++)
            list$$1.add(Photo$$Parcelable.read(parcel$$1, identityMap));
        }
        event$$1.photos = list$$1;
      }
      event$$1.priceInfo = PriceInfo$$Parcelable.read(parcel$$1, identityMap);
      event$$1.phoneNumber = parcel$$1.readString();
      event$$1.thumbnailPhoto = Photo$$Parcelable.read(parcel$$1, identityMap);
      event$$1.price = parcel$$1.readLong();
      event$$1.wheelchairAccess = parcel$$1.readInt() == 1;
      event$$1.name = Name$$Parcelable.read(parcel$$1, identityMap);
      event$$1.location = Location$$Parcelable.read(parcel$$1, identityMap);
      event$$1.startTime = parcel$$1.readLong();
      event$$1.endTime = parcel$$1.readLong();
      event$$1.category = parcel$$1.readString();
      return event$$1;
    }
  }

  public static final class EventCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel$$1) {
      return createWrapper(parcel$$1);
    }

    @Override
    public Object[] newArray(int size) {
      return newWrapperArray(size);
    }

    /**
     * Each top-level read uses its own IdentityCollection, so ids only match within one parcel.
     */
    public Event$$Parcelable createWrapper(Parcel parcel$$1) {
      return new Event$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }

    public Event$$Parcelable[] newWrapperArray(int size) {
      return new Event$$Parcelable[size];
    }
  }
}
