/*
 * Tests the offline-services screen OSerDynamicOpt. Each test logs in, lets the home screen fill
 * the services table, and taps the offline item to get the Intent that starts the screen. Each
 * pager tab hosts a fragment with a ListView; tab() selects a page and finds the fragment by its
 * "position" argument. Downloaded icons are checked as JPEG files in a folder under the public
 * DCIM directory. The second test first inserts a service row of its own into the database, to see
 * how one failed icon download is reported.
 */
package com.evrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.OSerDynamicDetail;
import com.norvalia.OSerDynamicOpt;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityServicesTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Before
    public void mountStorage() {
        // Runs before every test, because the icon files the tests check are written to public
        // external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Logs in, lets the home screen fill the services table and taps its offline services item. */
    private static Intent offlineServicesFromHome() {
        StandInRule.login("9876543210", "pass123");
        HomePage home = ScreenLogin.home();
        ScreenLogin.awaitServices(home);
        // Returns the Intent the tap started, as the tests build the screen themselves from it.
        return ScreenLogin.tap(home, R.string.offlineservices, OSerDynamicOpt.class);
    }

    /**
     * Selects the page, then idles the main looper so the pager creates and attaches its fragment.
     * The pager can keep neighbouring pages too, so the fragment is matched by its "position"
     * argument rather than by list order. Throws AssertionError if no fragment has that position.
     */
    private static ListView tab(OSerDynamicOpt screen, int position) {
        ((ViewPager) screen.findViewById(R.id.utility_pager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("position") == position) {
                ListView list = fragment.getView().findViewById(R.id.utilityservice_list);
                // measure(0, 0) is UNSPECIFIED in both directions. Without layout the ListView has
                // no child rows, and getChildAt would return null.
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                return list;
            }
        }
        throw new AssertionError("no tab " + position);
    }

    private static File icon(String serviceId) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                StorageUtils.getFolderName() + "/" + serviceId + ".jpg");
    }

    /**
     * Tab 1 is expected to list exactly the two gas services. Their icons 203 and 204 must be
     * saved as files, and the first row's image must be a decoded bitmap.
     */
    @Test
    public void tabListsItsTypesServicesWithDownloadedIconsAndOpensTheTappedOne() {
        // Shows the icon file is written while the screen is open, not left over from setup.
        assertFalse(icon("203").exists());
        OSerDynamicOpt screen = Robolectric.buildActivity(OSerDynamicOpt.class, offlineServicesFromHome()).setup().get();
        ListView gas = tab(screen, 1);

        assertEquals(2, gas.getAdapter().getCount());
        assertEquals("Indraprastha Gas", ((TextView) gas.getChildAt(0).findViewById(R.id.service_name)).getText().toString());
        assertEquals("Mahanagar Gas", ((TextView) gas.getChildAt(1).findViewById(R.id.service_name)).getText().toString());
        // A width of 48 shows the saved file decodes as a real image, not just an existing file.
        assertEquals(48, BitmapFactory.decodeFile(icon("203").getPath()).getWidth());
        assertTrue(icon("204").exists());
        assertTrue(((ImageView) gas.getChildAt(0).findViewById(R.id.service_icon)).getDrawable() instanceof BitmapDrawable);

        // Position 1 with id 1 selects the second row, Mahanagar Gas.
        gas.performItemClick(gas.getChildAt(1), 1, 1);
        // The list starts the detail for a result, so it appears in the for-result queue, not in
        // getNextStartedActivity.
        Intent detail = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(OSerDynamicDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("Mahanagar Gas", detail.getStringExtra("ServiceName"));
        assertEquals("204", detail.getStringExtra("ServiceId"));
        OSerDynamicDetail shown = Robolectric.buildActivity(OSerDynamicDetail.class, detail).setup().get();
        // The detail screen's content view is a single TextView holding the name and an id line.
        assertEquals("Mahanagar Gas\nService ID: 204", ((TextView) shadowOf(shown).getContentView()).getText().toString());
    }

    @Test
    public void iconTheServerLacksShowsTheErrorAndTheOthersStillCome() {
        // The Intent is taken first, so the home screen has filled the table before the extra row
        // is added.
        Intent open = offlineServicesFromHome();
        ContentValues unknown = new ContentValues();
        unknown.put("ServiceID", "299");
        unknown.put("ServiceName", "Closed Electricity Board");
        unknown.put("ServiceType", "14");
        unknown.put("UBServices", 0);
        // Service 299 with type 14 has an icon the server doesn't have. The count of 3 on tab 0
        // below shows this row joined that tab.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert(DatabaseHelper.TABLE_SERVICES, null, unknown);

        OSerDynamicOpt screen = Robolectric.buildActivity(OSerDynamicOpt.class, open).setup().get();
        assertEquals(3, tab(screen, 0).getAdapter().getCount());
        // Error code 686 is prefixed to the app's generic error string.
        assertEquals("686 - " + screen.getString(R.string.error_occured),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The other icons of the tab are still saved even though 299 failed.
        assertTrue(icon("201").exists());
        assertTrue(icon("202").exists());
        assertFalse(icon("299").exists());
    }
}
