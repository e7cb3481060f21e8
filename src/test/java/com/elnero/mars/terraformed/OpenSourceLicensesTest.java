/*
 * Robolectric tests for the open source licenses screen: a RecyclerView lists libraries, tapping a
 * row shows that library's text in a LicenseTextFragment, and the fragment shows an error text
 * when its offset and length fall outside the license text.
 */
package com.elnero.mars.terraformed;

import static app.Screens.idle;
import static app.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenSourceLicensesTest {
    @Test
    public void listsALibraryARowAndATapShowsItsLicense() {
        OpenSourceLicensesActivity activity = start(OpenSourceLicensesActivity.class);
        assertEquals(activity.getString(R.string.opensource_licenses), activity.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 1 is the library tapped here; the click shows its license in place of the list.
        TextView material = list.getChildAt(1).findViewById(R.id.caption);
        assertEquals("Material Components for Android", material.getText().toString());
        material.performClick();
        idle();
        String license = ((TextView) activity.findViewById(R.id.license)).getText().toString();
        assertTrue(license.startsWith("Material Components for Android\n"));
        // The shown text starts with the library name and a newline and ends with the license link
        // followed by two newlines.
        assertTrue(license.endsWith("LICENSE-2.0\n\n"));

        // Popping the back stack leaves a single fragment, the list.
        activity.getSupportFragmentManager().popBackStack();
        idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void anEntryPastTheTextShowsTheError() {
        OpenSourceLicensesActivity activity = start(OpenSourceLicensesActivity.class);
        Bundle pastTheEnd = new Bundle();
        // ofs and len are the arguments the fragment reads; an offset of 100000 lies past the
        // text, so it shows the error message.
        pastTheEnd.putInt("ofs", 100000);
        pastTheEnd.putInt("len", 10);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_view, OpenSourceLicensesActivity.LicenseTextFragment.class, pastTheEnd).commitNow();
        assertEquals("Error: Could not read license", ((TextView) activity.findViewById(R.id.license)).getText().toString());
    }
}
