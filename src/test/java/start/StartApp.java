/*
 * Launches the app under Robolectric with native graphics against freshly started Storefront and
 * backend servers, then saves a PNG of each screen it reaches. start() sets up the servers, a
 * Realm named for the run and the preferences, runs the launcher, and builds whichever activity
 * the launcher starts; the other methods drive that home further. Each wait polls the main looper
 * with a 20-second limit and fails with a message once that passes, and shoot() is called once
 * each screen has loaded.
 */
package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.LauncherActivity;

import java.io.File;
import java.io.FileOutputStream;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import standin.backend.BackendServer;
import standin.storefront.StorefrontServer;
import com.belrito.R;

/**
 * The start command (README): starts the stand-in servers, launches the app from its launcher and writes a PNG of
 * each screen it shows to target/screens/. Not part of the test run:
 * {@code mvn -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void drawerHome() throws Exception {
        // A null key writes no apiKey preference, so the launcher uses whatever key the
        // preferences already hold.
        Activity home = start(null, "drawer");
        // The home's first entry: the showcase, once its products are fetched.
        for (long end = System.currentTimeMillis() + 20_000; ; Thread.sleep(20)) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            androidx.fragment.app.Fragment showcase = ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container);
            if (showcase instanceof com.belrito.base.fragment.CommonShowcaseFragment && ((com.belrito.base.fragment.CommonShowcaseFragment) showcase).adapter != null) {
                break;
            }
            assertTrue("the showcase showed nothing", System.currentTimeMillis() < end);
        }
        shoot(home, "drawer-showcase");
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation so the next shot shows it fully open.
        drawer.openDrawer(GravityCompat.START, false);
        shoot(home, "drawer-menu");
    }

    /** The drawer home's "Summer" entry: the collection's product list. */
    @Test
    public void categoryList() throws Exception {
        shoot(openCategoryList(), "category-list");
    }

    /** The drawer home showing the "Summer" entry's product list, once loaded. */
    private static com.belrito.base.activity.ThemeBaseActivity openCategoryList() throws Exception {
        com.belrito.base.activity.ThemeBaseActivity home = (com.belrito.base.activity.ThemeBaseActivity) start(null, "category");
        // Navigates to the menu item with id m21, the list named in the comment above.
        home.navigate(analytics.RealmQueries.findMenuItem(Realm.getDefaultInstance(), "m21"), null, true, null);
        for (long end = System.currentTimeMillis() + 20_000; ; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            androidx.fragment.app.Fragment list = home.getSupportFragmentManager().findFragmentById(R.id.container);
            // A non-null hasMore marks that the list's first page has been answered.
            if (list instanceof com.belrito.base.fragment.BaseListFragment && ((com.belrito.base.fragment.BaseListFragment) list).hasMore != null) {
                break;
            }
            assertTrue("the list loaded nothing", System.currentTimeMillis() < end);
        }
        return home;
    }

    /** The category list's first row, tapped: the product detail screen. */
    @Test
    public void productDetail() throws Exception {
        com.belrito.base.activity.ThemeBaseActivity home = openCategoryList();
        com.belrito.theme1.fragment.Theme1CategoryFragment list = (com.belrito.theme1.fragment.Theme1CategoryFragment)
                home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Creates and binds a view holder for position 0 directly, so the click doesn't depend on
        // the RecyclerView having laid out its rows.
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.adapter.createViewHolder(list.recyclerView, 0);
        list.adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        Intent open = null;
        for (long end = System.currentTimeMillis() + 20_000; open == null; Thread.sleep(20)) {
            assertTrue("the row opened no screen", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            open = shadowOf(home).getNextStartedActivity();
        }
        // Builds the detail screen from the intent the row's click started.
        Activity screen = Robolectric.buildActivity(com.belrito.theme1.activity.Theme1ProductDetailActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        shoot(screen, "product-detail");
    }

    @Test
    public void tabHome() throws Exception {
        // Only the launcher and home shots that start() takes are made for the tab home.
        start(BackendServer.TABS_API_KEY, "tabs");
    }

    /** Launches the app against fresh stand-ins (the API key picks the store's theme) and shoots each screen. */
    private static Activity start(String apiKey, String name) throws Exception {
        StorefrontServer storefront = new StorefrontServer().start(0);
        BackendServer backend = new BackendServer().storefront(storefront).start(0);
        // Each run gets its own Realm, named after the run, so data from one run doesn't appear in
        // another.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name(name).build());
        // commit() writes synchronously, so the launcher built below already sees the backend
        // path.
        BelritoApplication.instance.preferences.edit().putString("backendBasePath", backend.basePath()).commit();
        if (apiKey != null) {
            BelritoApplication.instance.preferences.edit().putString("apiKey", apiKey).commit();
        }
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        shoot(launcher.get(), name + "-launcher");
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20_000; next == null; Thread.sleep(20)) {
            assertTrue("the launcher opened no screen", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            next = shadowOf(launcher.get()).getNextStartedActivity();
        }
        // The home's class is read from the launcher's intent because it varies with the store's
        // theme.
        Class<? extends Activity> home = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(home, next).setup().get();
        ShadowLooper.idleMainLooper();
        shoot(screen, name + "-home");
        return screen;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    private static void shoot(Activity activity, String name) throws Exception {
        // Runs pending layout and drawing work before the window is measured.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        assertNotNull(root);
        // The bitmap takes the decor view's size, so the window must already be laid out;
        // Bitmap.createBitmap throws for a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Creates target/screens if it doesn't exist yet.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
