package com.evmebex.pridezo.feature.genoa.data.model;

import com.pridezo.base.database.Location;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Events as a caller hands them to the events screens.
 */
public final class Events {
    private Events() {
    }

    public static Event concert(long startTime) {
        Photo stage = new Photo("file:///events/stage.jpg");
        Event event = new Event(new Name("Harbour concert", "Concerto al porto"),
                new Description("Jazz by the sea", "Jazz sul mare"),
                new ArrayList<>(Arrays.asList(stage, new Photo("file:///events/band.jpg"), new Photo("file:///events/crowd.jpg"))),
                "music", new Location(44.4072, 8.9340), "Porto Antico, Genova", "+39 010 123456",
                "http://concert.example/", startTime, startTime + 7_200_000L, 15,
                new PriceInfo("Children free", "Bambini gratis"), true, true);
        event.thumbnailPhoto = stage;
        return event;
    }
}
