package com.belrito.base.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.LauncherActivity;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import analytics.RealmQueries;
import com.belrito.R;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import model.Product;
import model.ShopSettings;
import standin.backend.BackendServer;
import standin.storefront.StorefrontServer;

/** The drawer home as the launcher opens it against both stand-in servers, and what tests look at in it. */
public final class StandinHome {
    public static StorefrontServer storefront;
    public static BackendServer backend;

    private StandinHome() {
    }

    /** Both servers, started before a test class and stopped after it (a @ClassRule). */
    public static ExternalResource servers() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                storefront = new StorefrontServer().start(0);
                backend = new BackendServer().storefront(storefront).start(0);
            }

            @Override
            protected void after() {
                backend.stop();
                storefront.stop();
            }
        };
    }

    /** The Storefront stand-in, started before a test class (handed to it) and stopped after it (a @ClassRule). */
    public static ExternalResource storefront(Consumer<StorefrontServer> started) {
        return new ExternalResource() {
            private StorefrontServer server;

            @Override
            protected void before() throws Exception {
                started.accept(server = new StorefrontServer().start(0));
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Loads a fresh store through the launcher; the intent of the home it opens. */
    public static Intent launchIntent() {
        freshStore("home");
        BelritoApplication.instance.preferences.edit().putString("backendBasePath", backend.basePath()).commit();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The drawer home of a fresh launch, shown. */
    public static Theme1MainActivity launch() {
        return show(launchIntent());
    }

    public static Theme1MainActivity show(Intent home) {
        Theme1MainActivity activity = Robolectric.buildActivity(Theme1MainActivity.class, home).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /** Opens the stored menu entry as a tap in the menu does; the screen it shows. */
    public static <T extends Fragment> T open(Theme1MainActivity home, String menuId) {
        home.navigate(RealmQueries.findMenuItem(Realm.getDefaultInstance(), menuId), null, true, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shown(home);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(Theme1MainActivity home) {
        return (T) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Sets a new, empty store, once the work an earlier test left running has settled, and a fresh event bus (the
     * screens earlier tests left open would take this test's events); its Realm.
     */
    public static Realm freshStore(String name) {
        settle();
        freshBus();
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name(name + "-" + System.nanoTime()).build());
        return Realm.getDefaultInstance();
    }

    /** A fresh store whose shop's Storefront is the stand-in server. */
    public static Realm freshStore(String name, StorefrontServer server) {
        Realm realm = freshStore(name);
        realm.executeTransaction(r -> {
            ShopSettings shop = new ShopSettings();
            shop.setDomain("localhost:" + server.port());
            shop.setStorefrontAccessToken("standin-storefront-token");
            r.copyToRealm(shop);
        });
        return realm;
    }

    /**
     * Lets the loads an earlier test left running end, and their replies run, against that test's store, before a
     * test sets a new one (a reply that comes later would read the new, still empty store). Waits at most 5 s.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; quiet = busy() ? 0 : quiet + 1) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException lateReplyOfAnEarlierScreen) {
                // it belonged to the earlier test
            }
            pause();
        }
    }

    private static final Map<String, Boolean> APP_CLASSES = new ConcurrentHashMap<>();

    /** Whether a thread other than this one runs the app's code or waits for an HTTP reply. */
    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread() || thread.getKey().getState() == Thread.State.WAITING) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                if (name.contains("RealCall") || frame.getMethodName().equals("processRequest")
                        || !name.startsWith("standin.") && APP_CLASSES.computeIfAbsent(name,
                                n -> new File("target/classes/" + n.replace('.', '/') + ".class").exists())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void pause() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void await(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause();
        }
    }

    /** Empties the static bus, on which the screens earlier tests left open stay. */
    public static void freshBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts shown in the view and its children, in order. */
    public static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        texts(view, into);
        return into;
    }

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The titles of the products a product list shows. */
    public static List<String> titles(Theme1CategoryFragment list) {
        List<String> titles = new ArrayList<>();
        for (Product product : ((Theme1ItemListAdapter) list.adapter).products) {
            titles.add(product.getTitle());
        }
        return titles;
    }
}
