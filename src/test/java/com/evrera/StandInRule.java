package com.evrera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import standin.WebServiceStandIn;

/** Starts the stand-in web service on a free 127.0.0.1 port and points the app's base URL at it. */
public class StandInRule extends ExternalResource {
    private WebServiceStandIn server;

    @Override
    protected void before() {
        server = WebServiceStandIn.start(0);
        System.setProperty("evrera.baseUrl", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("evrera.baseUrl");
    }

    public WebServiceStandIn server() {
        return server;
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
}
