/*
 * Drives LoginActivity against StandInRule's local web service. A good login opens HomePage and
 * fills SessionData, a wrong password shows the server's message, and a login flagged for a forced
 * password change shows ForcePasswordDialog before HomePage. The last test builds each request
 * with XmlRequestBuilder from text holding markup, parses the XML back and compares the element's
 * text with what was typed.
 */
package com.evrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;

import com.norvalia.AppSession.SessionData;
import com.norvalia.XmlRequestBuilder;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginServerTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private static LoginActivity typeLogin(String userId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(userId);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn).performClick();
        return login;
    }

    /**
     * Polls until the login starts an activity; the array carries the intent out of the lambda.
     */
    private static Intent awaitStarted(LoginActivity login) {
        final Intent[] started = new Intent[1];
        StandInRule.await(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
        // Stays empty until an alert with a message appears, so the await below keeps polling.
        return message == null ? "" : message.toString();
    }

    @Test
    public void goodUserReachesHomePage() {
        LoginActivity login = typeLogin("9876543210", "pass123");
        assertEquals(HomePage.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertEquals("Sharma Mobile Point", SessionData.getFirmName());
        assertEquals("9876543210", SessionData.getMobileNo());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        typeLogin("9876543210", "wrong1");
        StandInRule.await(() -> latestMessage().equals("Invalid user id or password"));
    }

    @Test
    public void postLoginActionAsksForANewPasswordThenLogsIn() {
        LoginActivity login = typeLogin("9988776655", "temp999");
        final DialogFragment[] shown = new DialogFragment[1];
        // The forced-change dialog is a framework DialogFragment that is added under the tag
        // dialog once the server answers.
        StandInRule.await(() -> (shown[0] = (DialogFragment) login.getFragmentManager().findFragmentByTag("dialog")) != null);
        ForcePasswordDialog dialog = (ForcePasswordDialog) shown[0];
        assertNotNull(dialog.getDialog());

        ((EditText) dialog.getDialog().findViewById(R.id.new_password)).setText("fresh321");
        ((EditText) dialog.getDialog().findViewById(R.id.confirm_password)).setText("fresh321");
        // Saving the new password completes the login, and the later login with that password
        // succeeds, so the server kept the change.
        dialog.getDialog().findViewById(R.id.btn_change_password).performClick();
        assertEquals(HomePage.class.getName(), awaitStarted(login).getComponent().getClassName());

        LoginActivity again = typeLogin("9988776655", "fresh321");
        assertEquals(HomePage.class.getName(), awaitStarted(again).getComponent().getClassName());
    }

    private static String text(String requestXml, String element) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(requestXml)));
        // Takes the first element with that name; if none exists, item(0) is null and the call
        // throws.
        return doc.getElementsByTagName(element).item(0).getTextContent();
    }

    @Test
    public void typedMarkupTravelsAsTextInTheRequest() throws Exception {
        // An ampersand and angle brackets would break the XML unless escaped, and the parsed text
        // must equal the typed string exactly.
        String typed = "R&D <Sons>";
        assertEquals(typed, text(XmlRequestBuilder.buildLoginXml("9876543210", typed, "m", "15", "3.6", 1), "PWD"));
        assertEquals(typed, text(XmlRequestBuilder.buildChangePasswordXml("old", typed), "NEWPWD"));
        assertEquals(typed, text(XmlRequestBuilder.buildEditProfileXml(typed, "Ravi", "Sharma", "MI Road"), "FIRM"));
        assertEquals(typed, text(XmlRequestBuilder.buildCustomerUpdateXml("NCENR", "9000000001", typed, "K", typed, "", "", "302001", "Jaipur", "Rajasthan"), "AD1"));
        assertEquals(typed, text(XmlRequestBuilder.buildComplaintXml("1", typed), "CDTL"));
        assertEquals(typed, text(XmlRequestBuilder.buildWhatsAppXml(typed), "MSG"));
    }
}
