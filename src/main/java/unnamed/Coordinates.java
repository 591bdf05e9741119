package unnamed;

import com.pridezo.base.database.Location;

/**
 * A location picked for a personal place; stored as the place's Location.
 */
public class Coordinates extends Location {

    public Coordinates(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
