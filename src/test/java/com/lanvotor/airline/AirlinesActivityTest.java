/*
 * Drives the airline list under Robolectric: checks that one row's logo, name and URL belong
 * together, that tapping a row opens the web screen on that row's URL, and that starting the
 * activity registers with the SDK, sends the first metric and starts and ends an analytics
 * session. Each test gets a fresh database and a running push server from ServerTestBase.
 */
package com.lanvotor.airline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevan.sdk.ServerTestBase;
import com.ralnevan.sdk.api.RalnevanSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class AirlinesActivityTest extends ServerTestBase {

    private static final String KLM_URL = "http://mobile.klm.com/index.htm";

    /**
     * Row 9 is the airline whose values the tests below expect; a null convertView makes the
     * adapter inflate a new row.
     */
    private static View klmRow(ListView list) {
        return list.getAdapter().getView(9, null, list);
    }

    @Test
    public void rowShowsLogoNameAndUrlOfTheSameAirline() {
        ListView list = Robolectric.buildActivity(AirlinesActivity.class).create().get().findViewById(R.id.lvResult);
        // 53 rows, the length of the adapter's names array.
        assertEquals(53, list.getAdapter().getCount());
        View row = klmRow(list);
        assertEquals("KLM", ((TextView) row.findViewById(R.id.item1)).getText().toString());
        assertEquals(KLM_URL, ((TextView) row.findViewById(R.id.item2)).getText().toString());
        assertEquals(R.drawable.klm,
                shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapOpensTheRowsSiteInAirlinesWeb() {
        AirlinesActivity activity = Robolectric.buildActivity(AirlinesActivity.class).create().get();
        ListView list = activity.findViewById(R.id.lvResult);
        // Position and id are both 9, as the adapter's ids equal positions.
        list.performItemClick(klmRow(list), 9, 9);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AirlinesWeb.class.getName(), intent.getComponent().getClassName());
        AirlinesWeb web = Robolectric.buildActivity(AirlinesWeb.class, intent).create().get();
        assertEquals(KLM_URL, shadowOf((WebView) web.findViewById(R.id.wvDisplay)).getLastLoadedUrl());
    }

    @Test
    public void siteWithSeveralQueryParametersGetsThemSeparated() {
        AirlinesActivity activity = Robolectric.buildActivity(AirlinesActivity.class).create().get();
        ListView list = activity.findViewById(R.id.lvResult);
        // Row 23's URL carries two query parameters; the extra must keep the ampersand between
        // them.
        list.performItemClick(list.getAdapter().getView(23, null, list), 23, 23);

        assertEquals("http://book.eu2.amadeus.com/plnext/Mairchina/MLogin.action?SITE=BEWEBEWE&LANGUAGE=GB",
                shadowOf(activity).getNextStartedActivity().getCharSequenceExtra("url").toString());
    }

    @Test
    public void startAndStopReachTheSdkAndTheAnalyticsSession() throws Exception {
        // setup takes the activity through create, start and resume.
        ActivityController<AirlinesActivity> controller = Robolectric.buildActivity(AirlinesActivity.class).setup();
        waitFor("registration", () -> RalnevanSDK.getXidKey(context) != null);
        String xid = RalnevanSDK.getXidKey(context);
        // waitFor polls every 20 ms for up to 10 s; exactly one payload is expected, whose first
        // event has action code AO.
        waitFor("first open metric", () -> payloads(xid).length() == 1);
        assertEquals("AO", payloads(xid).getJSONArray(0).getJSONObject(0).getString("action"));
        assertEquals("YOUR_RALNEVAN_APP_KEY", server.device(xid).getString("appKey"));
        assertEquals("session started for YOUR_FLURRY_API_KEY", ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);

        // Pausing and stopping should log the second analytics entry.
        controller.pause().stop();
        assertEquals("session ended", ShadowLog.getLogsForTag("FlurryAgent").get(1).msg);
    }
}
