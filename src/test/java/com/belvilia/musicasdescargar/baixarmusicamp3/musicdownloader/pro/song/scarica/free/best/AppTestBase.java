/*
 * Base class for Robolectric tests of the app. Before each test it starts a SoundCloudApiStandIn
 * serving CATALOGUE and puts its URL in the soundcloud.api.url system property; after each test it
 * stops it. start takes MainActivity through its full setup lifecycle. waitFor turns the main
 * looper so that broadcasts and other work queued for the UI thread are delivered.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui.MainActivity;

import apistandin.SoundCloudApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the SoundCloud API stand-in with a small catalogue, points the app at it, and starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Four tracks cover the cases the tests use. Two have audio, and one of those is long enough
     * for the hour format (3725000 ms is 1:02:05). One has no audio, and one is not streamable.
     */
    static final String CATALOGUE = "["
            + "{\"id\": 1, \"title\": \"Blue Sky\", \"duration\": 185000, \"streamable\": true, \"audio\": \"sky audio\"},"
            + "{\"id\": 2, \"title\": \"Blue Moon\", \"duration\": 3725000, \"streamable\": true, \"audio\": \"moon audio\"},"
            + "{\"id\": 3, \"title\": \"Red Fire\", \"duration\": 60000, \"streamable\": true},"
            + "{\"id\": 4, \"title\": \"Grey Demo\", \"duration\": 60000, \"streamable\": false, \"audio\": \"demo\"}]";

    protected SoundCloudApiStandIn api;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApi() throws Exception {
        api = new SoundCloudApiStandIn(CATALOGUE);
        // Set in @Before, ahead of any start call, so the app talks to this run's server from its
        // first request.
        System.setProperty("soundcloud.api.url", api.getUrl());
    }

    @After
    public void stopApi() {
        api.stop();
    }

    protected MainActivity start(Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // resumed and its views are attached.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /** Runs the main looper (animations included) until the condition holds, for 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of about 10 ms each give the 10 s limit. The condition is checked before
        // every round, so a condition that is already true costs no waiting.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // A real sleep lets the service's worker thread and the API server make progress
            // between looper turns.
            Thread.sleep(10);
        }
        // A final second of looper time drains whatever work the condition's change queued, such
        // as follow-up UI updates.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The condition is checked again after the drain, so one that held and then turned false
        // still fails.
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(android.app.Activity activity, int id) {
        // Searches from the decor view, so it finds views in the action bar as well as in every
        // page.
        return text(activity.getWindow().getDecorView(), id);
    }
}
