package com.belrito.theme1.activity;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import model.AppSettings;
import model.MenuItem;
import model.ShopSettings;

/** A fresh store with the app and shop settings and the given menu entries, top-level ones in order. */
public final class HomeTestData {
    private HomeTestData() {
    }

    public static void seed(MenuItem... menu) {
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("home-" + System.nanoTime()).build());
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
}
