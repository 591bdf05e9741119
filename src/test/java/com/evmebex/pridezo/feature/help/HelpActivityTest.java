/*
 * Starts HelpActivity and checks that the image of the fifth help item holds an AnimationDrawable
 * that is already running once setup completes. Any other drawable type there would fail the cast.
 */
package com.evmebex.pridezo.feature.help;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import app.EvmeBex.WorldAroundMeLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void showsTheHelpWithItsAnimationRunning() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();

        ImageView image = activity.findViewById(R.id.helpItemImage5);
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
    }
}
