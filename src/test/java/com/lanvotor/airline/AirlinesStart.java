/*
 * Runs the app once by hand rather than asserting: it prints every row, taps the row whose name
 * equals the airline system property, loads the started web screen if there is one, and prints the
 * xid the SDK got, with a push server running throughout.
 */
package com.lanvotor.airline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevan.sdk.api.RalnevanSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pushserver.PushServer;

/**
 * The app's start under Robolectric, not a test: mvn test -Dtest=AirlinesStart -Dairline=KLM
 */
@RunWith(RobolectricTestRunner.class)
public class AirlinesStart {

    @Test
    public void start() throws Exception {
        PushServer server = PushServer.start();
        try {
            AirlinesActivity activity = Robolectric.buildActivity(AirlinesActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.lvResult);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                String name = ((TextView) row.findViewById(R.id.item1)).getText().toString();
                System.out.println("row " + i + ": " + name + "  "
                        + ((TextView) row.findViewById(R.id.item2)).getText());
                // With the property unset, equals gets null and no row is tapped; if several rows
                // match, each is tapped but only the first started intent is read below.
                if (name.equals(System.getProperty("airline"))) {
                    list.performItemClick(row, i, i);
                }
            }
            Intent web = shadowOf(activity).getNextStartedActivity();
            if (web != null) {
                AirlinesWeb airlinesWeb = Robolectric.buildActivity(AirlinesWeb.class, web).setup().get();
                System.out.println("AirlinesWeb loaded "
                        + shadowOf((WebView) airlinesWeb.findViewById(R.id.wvDisplay)).getLastLoadedUrl());
            }
            // Polls for the xid at most 100 times at 50 ms, about 5 s, and prints null if it never
            // came.
            for (int i = 0; i < 100 && RalnevanSDK.getXidKey(RuntimeEnvironment.getApplication()) == null; i++) {
                Thread.sleep(50);
            }
            System.out.println("SDK xid: " + RalnevanSDK.getXidKey(RuntimeEnvironment.getApplication()));
            Thread.sleep(500);
        } finally {
            // Stops the server even when a step above throws.
            server.stop();
        }
    }
}
