/*
 * Checks that LoginEnquiryTab is a TabHost that opens on tab1, which holds LoginActivity, with
 * tab2 holding Enquiry, both labelled from string resources.
 */
package com.evrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class LoginEnquiryTabTest {

    @Test
    public void startScreenHoldsTheLoginFormInTabOne() {
        LoginEnquiryTab tab = Robolectric.buildActivity(LoginEnquiryTab.class).setup().get();
        TabHost host = tab.findViewById(android.R.id.tabhost);
        ShadowTabHost tabHost = shadowOf(host);

        assertEquals("tab1", host.getCurrentTabTag());
        assertEquals(tab.getString(R.string.btn_login), shadowOf(tabHost.getCurrentTabSpec()).getIndicatorLabel());
        assertEquals(tab.getString(R.string.enquiry), shadowOf(tabHost.getSpecByTag("tab2")).getIndicatorLabel());
        assertEquals(Enquiry.class.getName(),
                shadowOf(tabHost.getSpecByTag("tab2")).getContentAsIntent().getComponent().getClassName());

        // Tab content is not launched in the test, so the login form is built from the current
        // tab's intent to check its fields and footer.
        Intent content = shadowOf(tabHost.getCurrentTabSpec()).getContentAsIntent();
        assertEquals(LoginActivity.class.getName(), content.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, content).setup().get();
        assertNotNull(login.findViewById(R.id.username));
        assertNotNull(login.findViewById(R.id.password));
        // The footer shows version 3.6, the same version string that StandInRule.login puts into
        // its login request.
        assertEquals("Version: 3.6", ((TextView) login.findViewById(R.id.footer_login)).getText().toString());
    }
}
