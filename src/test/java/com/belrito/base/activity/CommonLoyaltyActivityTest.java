/*
 * Checks that the loyalty screen opens with the right LoyaltyLion page, once from a signed-in
 * profile's loyalty row and once from a loyalty banner in the home's showcase. Before each test a
 * LoyaltyLionServer starts on a free port, its page URL goes into preferences, and FeatureFlags
 * gets a loyaltylion integration with a token; the server stops after. Both tests end in
 * loyaltyPage(). It builds the CommonLoyaltyActivity the home started, waits for its fragment's
 * WebView to receive HTML and returns that HTML for matching.
 */
package com.belrito.base.activity;

import static com.belrito.base.fragment.StandinHome.await;
import static com.belrito.theme1.activity.HomeTestData.entry;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.CommonProfileFragment;
import com.belrito.base.fragment.CommonShowcaseFragment;
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;
import com.belrito.theme1.activity.HomeTestData;
import com.belrito.theme1.activity.Theme1MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmList;
import model.FeatureFlags;
import model.ProductVariant;
import model.ShowcaseItem;
import model.ShowcaseSection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.loyaltylion.LoyaltyLionServer;

/** The loyalty programme's screen from the profile menu and from the showcase, with LoyaltyLion's page from its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonLoyaltyActivityTest {
    private LoyaltyLionServer loyaltyLion;

    @Before
    public void startStandIn() throws Exception {
        loyaltyLion = new LoyaltyLionServer().start(0);
        BelritoApplication.instance.preferences.edit().putString("loyaltyLionUrl", loyaltyLion.pageUrl()).commit();
        // Integrations go in as a map from name to settings; the feature map and the list are
        // passed empty.
        Map<String, Map<String, String>> integrations = new HashMap<>();
        integrations.put("loyaltylion", new HashMap<>(Map.of("token", "standin-loyalty-token")));
        FeatureFlags.update(new HashMap<>(), integrations, new ArrayList<>());
    }

    @After
    public void stopStandIn() {
        loyaltyLion.stop();
    }

    /** Starts the loyalty screen the home opened and waits for the page it shows. */
    private static String loyaltyPage(android.app.Activity home) throws InterruptedException {
        // Consumes the home's next started activity and requires it to be the loyalty screen
        // before that screen is built from the same intent.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonLoyaltyActivity.class.getName(), opened.getComponent().getClassName());
        CommonLoyaltyActivity screen = Robolectric.buildActivity(CommonLoyaltyActivity.class, opened).setup().get();
        // The page is whatever fragment sits in loyaltyContainer; the cast fails if it is not a
        // LoyaltyLionFragment.
        LoyaltyLionFragment page = (LoyaltyLionFragment) screen.getSupportFragmentManager().findFragmentById(R.id.loyaltyContainer);
        // The page loads asynchronously, so this polls until loadDataWithBaseURL has been called;
        // only the HTML data is returned, not the base URL.
        await(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void profileLoyaltyRowShowsTheMembersPoints() throws Exception {
        CommonProfileFragment profile = HomeTestData.signedInProfile();
        // The row is found by its view tag, not its position in the menu.
        profile.menuLayout.findViewWithTag("TYPE_LOYALTY").performClick();

        String page = loyaltyPage(profile.requireActivity());
        // The programme's name and the member's balance of 120 points must appear; the whole page
        // is the failure message.
        assertTrue(page, page.contains("<h1>Belrito Rewards</h1><p>120 points</p>"));
    }

    @Test
    public void showcaseLoyaltyBannerOpensTheProgrammeForAGuest() throws Exception {
        // The home's SHOWCASE entry (key "k1") names a showcase with one loyalty banner.
        HomeTestData.seed(entry("1", "SHOWCASE", "Home"));
        // copyToRealm inside one transaction stores the whole graph, showcase, section and banner,
        // in one call.
        Realm.getDefaultInstance().executeTransaction(r -> {
            ProductVariant banner = new ProductVariant();
            banner.id = "d1";
            // An active item with a LOYALTY target is the banner that must open the loyalty
            // screen.
            banner.targetType = "LOYALTY";
            banner.active = true;
            ShowcaseItem section = new ShowcaseItem();
            section.id = "i1";
            section.type = "SHOWCASE_LOYALTY";
            section.shape = "";
            section.items = new RealmList<>(banner);
            ShowcaseSection showcase = new ShowcaseSection();
            showcase.id = "k1";
            showcase.type = "SINGLE";
            showcase.items = new RealmList<>(section);
            r.copyToRealm(showcase);
        });
        // visible() attaches the window so the RecyclerView lays out its children; idling 200 ms
        // lets posted work run before the container fragment is read.
        Theme1MainActivity home = Robolectric.buildActivity(Theme1MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        CommonShowcaseFragment showcase = (CommonShowcaseFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits for the single showcase section to be bound; its banner is the first child of that
        // row's imageLy group.
        await(() -> showcase.recyclerView.getChildCount() == 1);
        ViewGroup banners = showcase.recyclerView.getChildAt(0).findViewById(R.id.imageLy);
        banners.getChildAt(0).findViewById(R.id.item_layout).performClick();

        String page = loyaltyPage(home);
        // Nobody is signed in, so the page must show the sign-in prompt with the earn rate instead
        // of a balance.
        assertTrue(page, page.contains("<p>Sign in to collect points: 5 points per unit spent</p>"));
    }
}
