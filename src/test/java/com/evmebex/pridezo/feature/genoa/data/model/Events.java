/*
 * Builds sample Events for the tests. concert makes one with every field set and three photos
 * backed by real PNG files in the temporary directory. Its thumbnail is the same Photo object as
 * its first photo.
 */
package com.evmebex.pridezo.feature.genoa.data.model;

import com.pridezo.base.database.Location;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Events as a caller hands them to the events screens.
 */
public final class Events {
    private Events() {
    }

    /** A real picture file, so that photos load. */
    private static String picture(String name) {
        try {
            // The file name depends only on name, so each call with the same name rewrites the
            // same file rather than making a new one.
            File file = new File(System.getProperty("java.io.tmpdir"), "events-" + name + ".png");
            ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
            // Returns a file URI so that image loaders can open the picture from disk.
            return file.toURI().toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Event concert(long startTime) {
        Photo stage = new Photo(picture("stage"));
        Event event = new Event(new Name("Harbour concert", "Concerto al porto"),
                new Description("Jazz by the sea", "Jazz sul mare"),
                new ArrayList<>(Arrays.asList(stage, new Photo(picture("band")), new Photo(picture("crowd")))),
                "music", new Location(44.4072, 8.9340), "Porto Antico, Genova", "+39 010 123456",
                "http://concert.example/", startTime, startTime + 7_200_000L, 15,
                new PriceInfo("Children free", "Bambini gratis"), true, true);
        // The thumbnail is set after construction to the very object used as the first photo,
        // which EventParcelTest relies on when it checks identity after a round trip.
        event.thumbnailPhoto = stage;
        return event;
    }
}
