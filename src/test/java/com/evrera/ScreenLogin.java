package com.evrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.GridView;

import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps shared by the home-screen tests: the home screen of a logged-in member and a tap on its grid. */
final class ScreenLogin {
    private ScreenLogin() {
    }

    /** The home screen of the logged-in member, as a fresh process shows it once the permissions are granted. */
    static HomePage home() {
        AppGlobals.gridItems = null;
        BaseActivity.loadServicesOnStart = true;
        BaseActivity.loadMembersOnStart = true;
        BasePage.locationLogStatus = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(HomePage.class).setup().get();
    }

    /** Waits until the home screen has filled the services table with the stand-in's 16 services. */
    static DatabaseHelper awaitServices(HomePage home) {
        DatabaseHelper db = new DatabaseHelper(home);
        StandInRule.await(() -> {
            Cursor rows = db.getData(DatabaseHelper.TABLE_SERVICES);
            int count = rows.getCount();
            rows.close();
            return count == 16;
        });
        return db;
    }

    /** Taps the home grid's item with the label and returns the start of the screen it opens, which must be target. */
    static Intent tap(HomePage home, int label, Class<? extends Activity> target) {
        GridView grid = home.findViewById(R.id.gridView1);
        int position = AppGlobals.gridItems.indexOf(home.getString(label));
        assertTrue(position >= 0);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }
}
