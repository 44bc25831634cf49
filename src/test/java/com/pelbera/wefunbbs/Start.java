/*
 * Drives the app under Robolectric from the launcher screen to MainActivity against a StubServer
 * named in the wefunbbs.host property: each screen is built and resumed with setup(), the main
 * looper is idled until that screen starts another activity, and that intent builds the next
 * screen, until MainActivity appears or ten seconds pass with none.
 */
package com.pelbera.wefunbbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelbera.wefunbbs.v.ChoseLayoutActivity;
import com.pelbera.wefunbbs.v.ProtocolAndPrivateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start (README): the stub server, then LauncherActivity as a launcher starts it, following each screen it
 * opens and printing it; on the agreement and layout screens it taps agree and done as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("wefunbbs.host", server.url());
        Activity screen = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        while (!(screen instanceof MainActivity)) {
            Intent next = null;
            // Polls for up to 10 s in 20 ms steps: idling runs the work posted to the main thread,
            // the sleep gives other threads time, and getNextStartedActivity takes the next
            // launched intent off the queue or returns null.
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
            }
            // A screen that starts nothing in time ends the run without failing the test.
            if (next == null) {
                System.out.println("no next screen from " + screen.getClass().getSimpleName());
                break;
            }
            // The new screen is built from the very intent that was started, so it sees the extras
            // the previous screen put in it.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName());
            if (screen instanceof ProtocolAndPrivateActivity) {
                screen.findViewById(R.id.btn_agree).performClick();
            } else if (screen instanceof ChoseLayoutActivity) {
                screen.findViewById(R.id.commplet).performClick();
            }
        }
        server.stop();
    }
}
