// Stand-in for the com.velrora AR SDK (no registry serves it): a file path or a URL.
package com.velrora.sdk.jni;

import java.io.File;

public class PathOrURL {
    private final String value;

    public PathOrURL(String value) {
        this.value = value;
    }

    public boolean isURL() {
        return value.contains("://");
    }

    public String asURL() {
        return value;
    }

    public File asPath() {
        return new File(value);
    }

    public String asStringForLogging() {
        return value;
    }
}
