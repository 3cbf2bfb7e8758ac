package com.belrito.theme1.activity;

import static com.belrito.base.fragment.StandinHome.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belrito.base.activity.LauncherActivity;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;
import io.realm.RealmList;
import model.AppSettings;
import model.MenuItem;
import model.ShopSettings;
import com.belrito.R;

/** A fresh store with the app and shop settings and the given menu entries, top-level ones in order. */
public final class HomeTestData {
    private HomeTestData() {
    }

    public static void seed(MenuItem... menu) {
        com.belrito.base.fragment.StandinHome.freshStore("home");
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.copyToRealm(new AppSettings());
            // The shop's Storefront address; nothing answers there, so product lists stay empty.
            ShopSettings shop = new ShopSettings();
            shop.setDomain("localhost:1");
            realm.copyToRealm(shop);
            for (MenuItem item : menu) {
                realm.copyToRealm(item);
            }
        });
    }

    public static MenuItem entry(String id, String type, String title, MenuItem... children) {
        MenuItem item = new MenuItem();
        item.setId(id);
        item.setKey("k" + id);
        item.setType(type);
        item.setTitle(title);
        item.setColor("#336699");
        for (MenuItem child : children) {
            child.setParentId(id);
        }
        item.setSubMenus(new RealmList<>(children));
        return item;
    }

    /** Starts the launcher against the backend the settings name, and the home it opens, which must be of the class. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> home) throws InterruptedException {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(launcher).clearNextStartedActivities();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        assertEquals(home.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(home, started[0]).setup();
    }

    /** A drawer home over a store with a Shop and a My account entry, signed in as jane@example.com, showing the account menu. */
    public static com.belrito.base.fragment.CommonProfileFragment signedInProfile() {
        seed(entry("1", "CATEGORY", "Shop"), entry("2", "MY_ACCOUNT", "My account"));
        Realm.getDefaultInstance().executeTransaction(r -> {
            model.Customer customer = new model.Customer();
            customer.setEmail("jane@example.com");
            r.copyToRealm(customer);
        });
        Theme1MainActivity home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.listView.performItemClick(home.listView.getAdapter().getView(1, null, home.listView), 1, 1);
        ShadowLooper.idleMainLooper();
        return (com.belrito.base.fragment.CommonProfileFragment)
                home.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
