package com.example.vanchun.vanchundealder;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the stand-in backend, started once per test JVM, and a bounded wait on the app's main looper. */
public final class StandIn {
    private static ShopServer server;

    private StandIn() {
    }

    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                server = ShopServer.startForTests();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until done holds (the replies of OkHttp's threads arrive there), for at most 15 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
