package com.ralnevan.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralnevan.sdk.api.RalnevanSDK;
import com.ralnevan.sdk.database.DatabaseManager;
import com.ralnevan.sdk.database.StatsDao;
import com.ralnevan.sdk.wi.WakefulIntentService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import pushserver.PushServer;

/**
 * Brings the push server stand-in up for each test and gives each test a fresh database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected PushServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        // the helper is static and would keep the previous test's database
        Field helper = DatabaseManager.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        context = RuntimeEnvironment.getApplication();
        server = PushServer.start();
    }

    @After
    public void stopServer() {
        // PushServer.start binds loopback port 443, so each test has to stop its server or the
        // next test's start cannot bind.
        server.stop();
    }

    protected static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // Polls every 20 ms for up to 10 s. The condition is checked before the deadline, so it
        // can still pass on the last poll. fail throws, which ends the loop, and exceptions from
        // the callable propagate.
        for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
        }
    }

    /**
     * Starts the SDK as the app does; returns the xid once the first open's metric reached the server.
     */
    protected String register() throws Exception {
        RalnevanSDK.start(context, "APP_KEY", "sender@mail.example");
        // The xid is only saved once registration has been answered.
        waitFor("registration", () -> SdkPrefs.getXidKey(context) != null);
        String xid = SdkPrefs.getXidKey(context);
        // Requiring an empty local stats table as well means the sent open has also been removed
        // locally, so tests start with no pending metrics.
        waitFor("first open metric", () -> payloads(xid).length() == 1 && StatsDao.getStats(context).isEmpty());
        return xid;
    }

    /** The metric payloads that the server got from the xid, each an array of events. */
    protected JSONArray payloads(String xid) throws Exception {
        return server.device(xid).getJSONArray("payloads");
    }

    protected List<ScheduledAlarm> alarms() {
        return shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Fires the next alarm and runs the service that the alarm's receiver starts.
     */
    protected void fireNextAlarm() {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
        // Runs the alarm receiver's broadcast, which is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started services instead of running them, so the started intent is
        // taken and the service is run here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(WakefulIntentService.class, started).create().startCommand(0, 1);
    }
}
