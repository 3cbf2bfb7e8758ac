/*
 * Checks that the LOYALTY drawer entry opens the LoyaltyLion page under the logo. The test seeds a
 * store with two entries, builds the home, taps the second drawer row and reads the fragment in
 * the container. It then runs LocalPickupTask by hand, first as a failure and then as a success. A
 * failure loads nothing into the web view; a success loads the answer inside a body, with the
 * shop's address as the base.
 */
package com.belrito.theme1.activity;

import static com.belrito.theme1.activity.HomeTestData.entry;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import com.belrito.R;
import app.ui.callbacks.LocalPickupTask;

/** The LOYALTY menu entry: the LoyaltyLion page in the home, shown against the shop's domain. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyLionPageTest {
    @Test
    public void loyaltyEntryOpensTheLoyaltyLionPageUnderTheLogo() {
        HomeTestData.seed(entry("1", "CATEGORY", "Shop"), entry("2", "LOYALTY", "Rewards"));
        Theme1MainActivity home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is "Rewards" because top-level entries are listed in the order they were seeded.
        home.listView.performItemClick(home.listView.getAdapter().getView(1, null, home.listView), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        LoyaltyLionFragment page = (LoyaltyLionFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(View.VISIBLE, home.logoImage.getVisibility());
        // A failed request leaves the page empty; LoyaltyLion's answer is shown with the shop as its base.
        new LocalPickupTask(page, false, null, 1).run();
        // Null means loadDataWithBaseURL was never called.
        assertNull(shadowOf(page.webView).getLastLoadDataWithBaseURL());
        new LocalPickupTask(page, true, new Object[] {"<div data-lion-loyalty-page></div>"}, 1).run();
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        assertEquals("https://localhost:1", loaded.baseUrl);
        // The check uses contains because the answer is wrapped in a larger page, with the markup
        // placed inside the body.
        assertTrue(loaded.data.contains("<body><div data-lion-loyalty-page></div></body>"));
    }
}
