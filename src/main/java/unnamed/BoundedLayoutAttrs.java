package unnamed;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * BoundedRelativeLayout's styleable: its attributes and their indices.
 */
public final class BoundedLayoutAttrs {
    public static final int[] STYLEABLE = R.styleable.BoundedRelativeLayout;
    public static final int MAX_WIDTH = R.styleable.BoundedRelativeLayout_android_maxWidth;
    public static final int MAX_HEIGHT = R.styleable.BoundedRelativeLayout_android_maxHeight;

    private BoundedLayoutAttrs() {
    }
}
