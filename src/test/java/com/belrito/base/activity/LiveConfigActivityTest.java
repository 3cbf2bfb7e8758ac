package com.belrito.base.activity;

import static com.belrito.base.fragment.StandinHome.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.belrito.BelritoApplication;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;
import com.belrito.theme1.activity.HomeTestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.backend.BackendServer;

/** A live configuration link: the app restarts with the configuration of the app the link names. */
@RunWith(RobolectricTestRunner.class)
public class LiveConfigActivityTest {
    private BackendServer server;

    @Before
    public void startStandIn() throws Exception {
        server = new BackendServer().start(0);
        com.belrito.base.fragment.StandinHome.freshStore("live");
        BelritoApplication.instance.preferences.edit().putString("backendBasePath", server.basePath()).commit();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void liveConfigLinkRestartsTheDrawerAppAsTheTabApp() throws Exception {
        // The drawer app runs first, so the tab home started below marks a change of app.
        HomeTestData.launch(Theme1MainActivity.class);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("belrito://live-config?apiKey=" + BackendServer.TABS_API_KEY));
        // resolveActivity goes through the package manager, so this fails if the manifest's intent
        // filter stops matching the link.
        assertEquals(LiveConfigActivity.class.getName(), BelritoApplication.instance.getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        LiveConfigActivity live = Robolectric.buildActivity(LiveConfigActivity.class, link).setup().get();
        Intent[] started = new Intent[1];
        // Each poll consumes a started intent, so the first one found is kept in the array.
        await(() -> (started[0] = shadowOf(live).getNextStartedActivity()) != null);

        assertEquals(Theme1MainTabbarActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(live.isFinishing());
        // The link's key becomes the application's apiKey.
        assertEquals(BackendServer.TABS_API_KEY, BelritoApplication.instance.apiKey);
    }
}
