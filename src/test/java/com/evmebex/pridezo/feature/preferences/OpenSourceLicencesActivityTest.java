/*
 * Opens OpenSourceLicencesActivity and checks its RecyclerView. It shows one header row with the
 * librariesWeUse string, then one row for each entry in license_library_names, so there are
 * names.length + 1 items. Each library row takes its licence text from license_library_licenses at
 * the same index. The first library row, at position 1, therefore pairs names[0] with licences[0].
 */
package com.evmebex.pridezo.feature.preferences;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenSourceLicencesActivityTest {

    @Test
    public void listsAHeaderThenEachLibraryWithItsLicence() {
        OpenSourceLicencesActivity activity = Robolectric.buildActivity(OpenSourceLicencesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(480, 4000);
        list.layout(0, 0, 480, 4000);

        String[] names = activity.getResources().getStringArray(R.array.license_library_names);
        String[] licences = activity.getResources().getStringArray(R.array.license_library_licenses);
        assertEquals(names.length + 1, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.librariesWeUse),
                ((TextView) list.getChildAt(0).findViewById(R.id.licenses_header_title)).getText().toString());
        assertEquals(names[0], ((TextView) list.getChildAt(1).findViewById(R.id.license_library_name)).getText().toString());
        assertEquals(licences[0], ((TextView) list.getChildAt(1).findViewById(R.id.license_description)).getText().toString());
    }
}
