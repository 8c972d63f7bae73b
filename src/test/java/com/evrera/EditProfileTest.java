/*
 * Walks one retailer through the profile flow against the local web service that StandInRule
 * starts for each test: drawer to MyProfile, its edit button to EditProfile, a save, then back to
 * MyProfile. After each hop the test reads the next started intent from the Robolectric shadow and
 * builds that activity from it, because Robolectric records the start but doesn't launch the
 * screen. A closing re-login shows whether the server stored the change, and not only SessionData.
 */
package com.evrera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.norvalia.AppSession.SessionData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives an empty string when no dialog has been shown yet or it has no message, so await
        // can poll this without a null check.
        CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
        return message == null ? "" : message.toString();
    }

    @Test
    public void profileChangeIsKeptByTheServer() {
        StandInRule.login("9876543210", "pass123");
        HomePage home = ScreenLogin.home();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyProfile.class.getName(), next.getComponent().getClassName());
        MyProfile profile = Robolectric.buildActivity(MyProfile.class, next).setup().get();
        assertEquals("Rajesh Sharma", text(profile, R.id.myprofile_name));
        profile.findViewById(R.id.myprofile_edit).performClick();

        next = shadowOf(profile).getNextStartedActivity();
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, next).setup().get();
        assertEquals("Sharma Mobile Point", text(edit, R.id.editpro_firm));
        ((EditText) edit.findViewById(R.id.editpro_fname)).setText("Ramesh");
        ((EditText) edit.findViewById(R.id.editpro_address1)).setText("99 New Colony, Jaipur");
        edit.findViewById(R.id.btn_editpro).performClick();

        // The save completes off the main thread, so the test waits, idling the looper each round,
        // until the success alert shows.
        StandInRule.await(() -> latestMessage().equals("Profile updated successfully"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the button click so that the activity it starts is recorded
        // before the next line reads it.
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(edit).getNextStartedActivity();
        assertEquals(MyProfile.class.getName(), next.getComponent().getClassName());
        profile = Robolectric.buildActivity(MyProfile.class, next).setup().get();
        assertEquals("Ramesh Sharma", text(profile, R.id.myprofile_name));

        // Clearing both fields first means the values checked below can only have come from the
        // fresh login response.
        SessionData.setFirstName("");
        SessionData.setAddress("");
        StandInRule.login("9876543210", "pass123");
        assertEquals("Ramesh", SessionData.getFirstName());
        assertEquals("99 New Colony, Jaipur", SessionData.getAddress());
    }
}
