/*
 * Drives RalnevanSDK's public calls against the test base's push server and checks what arrives.
 * Registration happens only on the first start, and every start sends a metrics payload ending in
 * AO. Metrics from addMetric wait in StatsDao until a send is accepted. Calls return before the
 * server has the data, hence waitFor.
 */
package com.ralnevan.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralnevan.sdk.DateUtil;
import com.ralnevan.sdk.SdkPrefs;
import com.ralnevan.sdk.ServerTestBase;
import com.ralnevan.sdk.database.StatsDao;
import com.ralnevan.sdk.metrics.MetricAction;
import com.ralnevan.sdk.metrics.MetricsSender;

import java.util.Date;

import org.json.JSONArray;
import org.junit.Test;

public class RalnevanSDKTest extends ServerTestBase {

    @Test
    public void firstStartRegistersOnceAndEachStartSendsAnOpen() throws Exception {
        String xid = register();
        // payloads holds one array per metrics request; the first holds a lone AO event.
        assertEquals("AO", payloads(xid).getJSONArray(0).getJSONObject(0).getString("action"));
        assertEquals("sender@mail.example", server.device(xid).getString("senderId"));

        // A second start must not register again: one device, same xid.
        RalnevanSDK.start(context, "APP_KEY", "sender@mail.example");
        waitFor("second open metric", () -> payloads(xid).length() == 2);
        assertEquals(1, server.deviceCount());
        assertEquals(xid, RalnevanSDK.getXidKey(context));
    }

    @Test
    public void startWithAnEmptyAppKeyOrSenderIdThrowsAndWritesNothing() {
        // Both arguments are rejected before anything is stored, so first start and app key are
        // untouched.
        assertThrows(IllegalArgumentException.class, () -> RalnevanSDK.start(context, "", "sender@mail.example"));
        assertThrows(IllegalArgumentException.class, () -> RalnevanSDK.start(context, "APP_KEY", null));
        assertTrue(SdkPrefs.isFirstStart(context));
        assertNull(RalnevanSDK.getAppKey(context));
    }

    @Test
    public void addedMetricIsSentWithTheNextOpenInOnePayload() throws Exception {
        String xid = register();
        RalnevanSDK.addMetric(context, MetricAction.SN_CLICKED, "offer 12");
        waitFor("stored metric", () -> StatsDao.getStats(context).size() == 1);

        RalnevanSDK.start(context, "APP_KEY", "sender@mail.example");
        // Waits for both the second payload and the removal of the stored row once the server has
        // accepted it.
        waitFor("sent metrics", () -> payloads(xid).length() == 2 && StatsDao.getStats(context).isEmpty());
        JSONArray payload = payloads(xid).getJSONArray(1);
        // Stored metrics come before the new open: 2 events, NSCK with value offer 12, then AO.
        assertEquals(2, payload.length());
        assertEquals("NSCK", payload.getJSONObject(0).getString("action"));
        assertEquals("offer 12", payload.getJSONObject(0).getString("value"));
        assertEquals("AO", payload.getJSONObject(1).getString("action"));
    }

    @Test
    public void metricsStayWhenTheServerRefusesOrCannotBeReached() {
        // Never registered, so this xid gets 404 and the stored row must survive.
        SdkPrefs.setXidKey(context, "unknown-xid");
        MetricsSender.storeMetric(context, MetricAction.SN_ACK, "1");
        MetricsSender.sendPendingMetrics(context);
        assertEquals(1, StatsDao.getStats(context).size());

        // With the server stopped the request cannot connect; the row stays too.
        server.stop();
        MetricsSender.sendPendingMetrics(context);
        assertEquals(1, StatsDao.getStats(context).size());
    }

    @Test
    public void tagAndUntagReachTheServerForTheXid() throws Exception {
        String xid = register();
        RalnevanSDK.addTag(context, "frequent-flyer");
        waitFor("tag", () -> server.device(xid).getJSONObject("tags").has("frequent-flyer"));

        RalnevanSDK.unTag(context, "frequent-flyer");
        // Tags are keys of a JSON object on the server, so removing the only one leaves length 0.
        waitFor("untag", () -> server.device(xid).getJSONObject("tags").length() == 0);
    }

    @Test
    public void lastOpenIsTheEpochBeforeAnyOpenAndNullWhenUnreadable() {
        // The epoch, Date(0), stands before any open; an unparseable stored string gives null
        // instead.
        assertEquals(new Date(0), RalnevanSDK.readLastOpen(context).getTime());
        DateUtil.write(context, "appLastOpen", "not a date");
        assertNull(RalnevanSDK.readLastOpen(context));
    }
}
