package com.evrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import com.norvalia.ServiceClient;
import com.norvalia.XmlRequestBuilder;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import standin.WebServiceStandIn;

/** Starts the stand-in web service on a free 127.0.0.1 port and points the app's base URL at it. */
public class StandInRule extends ExternalResource {
    private WebServiceStandIn server;
    private HttpServer emptyServer;

    @Override
    protected void before() {
        server = WebServiceStandIn.start(0);
        System.setProperty("evrera.baseUrl", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        if (emptyServer != null) {
            emptyServer.stop(0);
        }
        System.clearProperty("evrera.baseUrl");
    }

    public WebServiceStandIn server() {
        return server;
    }

    /** From now on the app's requests reach a server that answers each with an empty body. */
    public void answerEmpty() throws IOException {
        emptyServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        emptyServer.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        emptyServer.start();
        System.setProperty("evrera.baseUrl", "http://127.0.0.1:" + emptyServer.getAddress().getPort() + "/mRechargeWSA/");
    }

    /** From now on the app's requests fail as on a network error (nothing listens at the URL). */
    public void failNetwork() {
        server.stop();
    }

    /** Whether a progress dialog (BasePage's spinner) is on screen. */
    public static boolean progressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (work from background threads lands there); fails after 20 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in against the stand-in through the app's login request, as LoginActivity sends it. */
    public static void login(String userId, String password) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] code = new String[1];
        new ServiceClient(activity).sendRequest("121", "DoLogin", userId, password,
                XmlRequestBuilder.buildLoginXml(userId, password, "test", "15", "3.6", 1), response -> code[0] = response);
        await(() -> code[0] != null);
        assertEquals("0", code[0]);
    }
}
