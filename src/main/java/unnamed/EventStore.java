package unnamed;

import com.evmebex.pridezo.feature.genoa.data.model.Event;

import java.util.List;

public class EventStore {

    private static List<Event> events;

    /**
     * Returns the shared list itself, not a copy.
     */
    public static List<Event> getEvents() {
        return events;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public static void setEvents(List<Event> events) {
        EventStore.events = events;
    }
}
