/*
 * Checks the application's start-up against its preferences and analytics. Clearing the
 * preferences makes the app look freshly installed, and a recording tracker registered in the
 * shared ServiceRegistry captures what onCreate reports. A second onCreate must keep the same id
 * and report nothing new. The tracker registration is global, so tearDown puts null back after
 * each test.
 */
package com.taldevo.webphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.taldevo.common.services.analytics.AnalyticsTracker;
import com.taldevo.registry.ServiceRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebPhoneApplicationTest {

    @After
    public void tearDown() {
        // The registry is a singleton shared by every test, so clearing the tracker here stops the
        // recording tracker from one test leaking into the next.
        ServiceRegistry.getInstance().register(AnalyticsTracker.class, null);
    }

    @Test
    public void storesItsIdAndReportsTheFirstLaunchOnce() {
        WebPhoneApplication app = (WebPhoneApplication) RuntimeEnvironment.getApplication();
        // The start Robolectric made stored the id; a fresh install has neither it nor the report.
        assertNotNull(AppPreferences.getPreferences(app).getString(AppPreferences.UNIQUE_ID, null));
        // commit writes synchronously, so the clear has finished before onCreate runs.
        AppPreferences.getPreferences(app).edit().clear().commit();
        List<String> events = recordEvents(app);

        app.onCreate();
        String uniqueId = AppPreferences.getPreferences(app).getString(AppPreferences.UNIQUE_ID, null);
        assertNotNull(uniqueId);
        // Exactly one event is expected, and its text starts with the event name because
        // recordEvents joins the name and the properties with a space.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("First Launch"));

        app.onCreate();
        assertEquals(uniqueId, AppPreferences.getPreferences(app).getString(AppPreferences.UNIQUE_ID, null));
        // Still one event: the second start reuses the stored id and must not report the first
        // launch again.
        assertEquals(1, events.size());
    }

    /** The events the app's tracker is given from now on. */
    static List<String> recordEvents(Context context) {
        List<String> events = new ArrayList<>();
        // The anonymous subclass overrides track so that each event is only appended to the list.
        ServiceRegistry.getInstance().register(AnalyticsTracker.class, new AnalyticsTracker(context, "", "test") {
            @Override
            public void track(String event, Map<String, ?> properties) {
                // Each entry is the event name, a space, then the map's toString, for example
                // "First Launch {…}".
                events.add(event + " " + properties);
            }
        });
        return events;
    }
}
