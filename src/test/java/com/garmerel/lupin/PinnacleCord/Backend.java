package com.garmerel.lupin.PinnacleCord;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * One backend stand-in per Robolectric sandbox; the app reaches it through api.base.url, which
 * must be set before ApiUtils is first loaded.
 */
public class Backend {

    private static BackendServer server;

    public static synchronized BackendServer get() {
        if (server == null) {
            // Retrofit answers on the main looper only on Android's VM; the host says so before
            // Retrofit first loads.
            System.setProperty("java.vm.name", "Dalvik");
            server = BackendServer.start(0);
            System.setProperty("api.base.url", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (Retrofit answers on the main thread). */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try { Thread.sleep(25); } catch (InterruptedException e) { return; }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
