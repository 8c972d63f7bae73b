/*
 * Tests LoginActivity's checks that run before any request is sent: each empty, malformed or
 * offline submit ends in an alert. The remember-me box decides whether the user id is kept for the
 * next start. submit types both fields, clicks the login button and returns the latest alert's
 * message, so every call must show a dialog.
 */
package com.evrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {

    @Before
    public void noNetwork() {
        // Keeps the form from sending: every rule below is checked before or without the server.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the form reports no internet once its local checks pass.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static String submit(LoginActivity login, String userId, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(userId);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Throws NullPointerException if the click showed no AlertDialog.
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void localRulesShowTheirMessages() {
        LoginActivity login = start();
        assertEquals(login.getString(R.string.plsenteruseid), submit(login, "", "secret1"));
        assertEquals(login.getString(R.string.plsenterpassword), submit(login, "retail1", ""));
        // A quote or a space in the password gets the same message; a hyphen in the user id is
        // rejected separately below.
        assertEquals(login.getString(R.string.pwd_errormsg), submit(login, "retail1", "sec'ret"));
        assertEquals(login.getString(R.string.pwd_errormsg), submit(login, "retail1", "sec ret"));
        assertEquals(login.getString(R.string.uid_error), submit(login, "retail-1", "secret1"));
        // Valid input passes every local check and reaches the network check, which fails because
        // of noNetwork.
        assertEquals(login.getString(R.string.checkinternet), submit(login, "retail1", "secret1"));
    }

    @Test
    public void rememberMeKeepsAndClearsTheLogin() {
        LoginActivity login = start();
        ((CheckBox) login.findViewById(R.id.chkRem)).setChecked(true);
        // The submit fails at the network check, yet the checked box has already saved the user
        // id, as the next start shows.
        submit(login, "retail1", "secret1");

        login = start();
        assertEquals("retail1", ((EditText) login.findViewById(R.id.username)).getText().toString());
        // Only the user id is kept: the password is never stored.
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
        assertTrue(((CheckBox) login.findViewById(R.id.chkRem)).isChecked());

        ((CheckBox) login.findViewById(R.id.chkRem)).setChecked(false);
        // Unchecking and submitting again removes the saved id, so the next start shows an empty
        // field and an unchecked box.
        submit(login, "retail1", "secret1");

        login = start();
        assertEquals("", ((EditText) login.findViewById(R.id.username)).getText().toString());
        assertFalse(((CheckBox) login.findViewById(R.id.chkRem)).isChecked());
    }
}
