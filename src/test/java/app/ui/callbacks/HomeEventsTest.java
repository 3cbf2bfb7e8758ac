/*
 * Opens the drawer home and the tab-bar home over the same seeded menu and checks that the shared
 * click listener and the shared runnable reach both. One test first moves both homes to the second
 * menu entry so that a return to the first entry can be seen. The other adds a menu entry straight
 * to Realm and checks that both menus grow to three items after the runnable runs. Each action is
 * followed by a main-looper idle so the posted work finishes before the asserts.
 */
package app.ui.callbacks;

import static com.belrito.theme1.activity.HomeTestData.entry;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrito.theme1.activity.HomeTestData;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

/** The shared event posters: a reload-tabs click and a refresh run reach both homes. */
@RunWith(RobolectricTestRunner.class)
public class HomeEventsTest {
    private Theme1MainActivity drawer;
    private Theme1MainTabbarActivity tabs;

    @Before
    public void openBothHomes() {
        // Two category entries, "Shop" first and "Sale" second, are the menu both homes load.
        HomeTestData.seed(entry("1", "CATEGORY", "Shop"), entry("2", "CATEGORY", "Sale"));
        drawer = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        tabs = Robolectric.buildActivity(Theme1MainTabbarActivity.class).setup().get();
        // Lets any work the two activities posted during setup finish before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reloadTabsClickReopensTheFirstEntryInBothHomes() {
        // Selects the second entry in both homes, so a later return to the first entry can be
        // seen.
        drawer.listView.performItemClick(drawer.listView.getAdapter().getView(1, null, drawer.listView), 1, 1);
        tabs.tabbar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sale", drawer.titleView.getText().toString());
        assertEquals("2", tabs.tabbar.selectedMenuId);

        // The listener is called with a null view, and both homes are expected to go back to the
        // first entry, "Shop", with menu id "1".
        EventPostClickListener.INSTANCE.onClick(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Shop", drawer.titleView.getText().toString());
        assertEquals("1", tabs.tabbar.selectedMenuId);
    }

    @Test
    public void refreshRunReloadsTheMenuOfBothHomes() {
        // Adds a third entry straight to Realm; neither home shows it until the runnable asks for
        // a refresh.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealm(entry("3", "CATEGORY", "New")));

        EventPostRunnable.INSTANCE.run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, drawer.listView.getAdapter().getCount());
        // Three list items in the drawer and three tab views show that both homes reloaded their
        // menus.
        assertEquals(3, tabs.tabbar.getChildCount());
    }
}
