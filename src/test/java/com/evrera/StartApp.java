/*
 * Runs the launcher activity in the JVM and records what it shows. If evrera.baseUrl is empty, it
 * starts a local WebServiceStandIn and publishes that address through the property. It builds
 * LoginEnquiryTab and starts the first tab's form itself, then passes each screen to show, which
 * prints the visible texts and writes a 480x800 PNG. With a login property it fills the form and
 * clicks the button. It waits until either a new activity is requested or a dialog that is not a
 * progress dialog is showing, and records whichever appeared. A server started here is stopped at
 * the end.
 */
package com.evrera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import standin.WebServiceStandIn;

/**
 * The README's start command (not a test): runs the launcher activity under Robolectric against the stand-in web service,
 * prints the texts on the screen and writes a PNG of it; -Dlogin=USERID:PASSWORD types that login as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebServiceStandIn server = null;
        // An absent or empty property both mean no service address was given. After this block,
        // later reads of the property, including the print below, see the started server's
        // address.
        if (System.getProperty("evrera.baseUrl", "").isEmpty()) {
            server = WebServiceStandIn.start(0);
            System.setProperty("evrera.baseUrl", server.baseUrl());
        }
        System.out.println("Web service: " + System.getProperty("evrera.baseUrl"));
        // setup() takes the activity through create, start and resume, so its views exist when
        // findViewById runs.
        LoginEnquiryTab tab = Robolectric.buildActivity(LoginEnquiryTab.class).setup().get();
        // Robolectric's TabHost keeps the tabs' specs but starts no activity inside them: start tab 1's content here.
        ShadowTabHost tabs = shadowOf((TabHost) tab.findViewById(android.R.id.tabhost));
        System.out.println("Tabs: " + shadowOf(tabs.getSpecByTag("tab1")).getIndicatorLabel() + " | "
                + shadowOf(tabs.getSpecByTag("tab2")).getIndicatorLabel());
        // The form gets the current tab spec's own Intent, so it sees the same component and
        // extras the launcher gave that tab.
        Activity form = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent()).setup().get();
        show(form.getWindow().getDecorView(), "start");
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            // The limit of 2 keeps any further colons in the password: "u:p:q" gives ["u", "p:q"].
            // With no colon there is one part, and the password is left empty.
            String[] parts = login.split(":", 2);
            ((EditText) form.findViewById(R.id.username)).setText(parts[0]);
            ((EditText) form.findViewById(R.id.password)).setText(parts.length > 1 ? parts[1] : "");
            form.findViewById(R.id.btn).performClick();
            // A one-element array, because the lambda can only capture effectively final locals.
            // It keeps the started Intent available after the wait.
            Intent[] next = new Intent[1];
            // && binds tighter than ||. The wait ends on a started activity or on a showing dialog
            // that isn't a ProgressDialog, so it goes past a loading spinner to the resulting
            // message.
            StandInRule.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
            if (next[0] != null) {
                // asSubclass throws ClassCastException if the started component is not an
                // Activity.
                Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
                Activity shown = Robolectric.buildActivity(screen, next[0]).setup().get();
                // Waiting until 3000 ms of wall time have passed gives the new screen that long to
                // fill before it is captured.
                long until = System.currentTimeMillis() + 3000;
                StandInRule.await(() -> System.currentTimeMillis() > until);
                show(shown.getWindow().getDecorView(), "home");
            } else {
                // This branch is reached when no activity was started, so the wait ended because
                // of the showing dialog, and that dialog's window is what gets captured.
                show(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog");
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Prints the view tree's texts, then renders it at an exact 480x800 pixels into
     * target/screens/<name>.png, relative to the working directory. A second call with the same
     * name overwrites the file.
     */
    private static void show(View root, String name) throws Exception {
        System.out.println("---- screen: " + name);
        printTexts(root);
        // Measure and layout must come before draw; without them the views keep zero size and the
        // bitmap stays blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- written: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk that skips any INVISIBLE or GONE view together with its whole subtree.
     * Buttons and edit fields are TextView subclasses, so they print too. An empty field prints
     * its hint in brackets, and a view with neither text nor hint prints nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println(view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
