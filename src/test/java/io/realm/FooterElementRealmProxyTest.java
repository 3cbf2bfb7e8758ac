/*
 * Opens a freshly named default Realm for each test, inside a write transaction. It checks how the
 * generated FooterElement proxy stores elements keyed by id: insert then update through
 * copyOrUpdate, rejection of a repeated id when update is off, and writes through a managed proxy
 * inside and outside a transaction.
 */
package io.realm;

import static org.junit.Assert.*;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import models.FooterElement;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The generated FooterElement proxy storing footer elements by id in the in-memory Realm. */
public class FooterElementRealmProxyTest {
    private Realm realm;
    private FooterElementRealmProxy.FooterElementColumnInfo columns;

    @Before
    public void open() {
        // A name built from nanoTime gives each test its own Realm, so no rows carry over from one
        // test to the next.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("footer-" + System.nanoTime()).build());
        realm = Realm.getDefaultInstance();
        columns = (FooterElementRealmProxy.FooterElementColumnInfo) realm.schema.columnIndices.getColumnInfo(FooterElement.class);
        // copyOrUpdate writes rows, so each test starts inside a transaction.
        realm.beginTransaction();
    }

    @After
    public void close() {
        // A test that committed has no open transaction left. Any other test has its transaction
        // cancelled here, which drops its rows.
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        realm.close();
    }

    /**
     * Builds an unmanaged element with a fixed create date of 1000 ms, so the date can be compared
     * exactly. link is left unset.
     */
    private static FooterElement element(String id, String title, Long pageId) {
        FooterElement element = new FooterElement();
        element.realmSet$id(id);
        element.realmSet$title(title);
        element.realmSet$shopifyPageId(pageId);
        element.realmSet$createDate(new Date(1000L));
        element.realmSet$active(true);
        return element;
    }

    private FooterElement copy(FooterElement element, boolean update) {
        // Calls the proxy's copyOrUpdate directly with an empty cache and no import flags. update
        // chooses between updating the row with the same id and rejecting it.
        return FooterElementRealmProxy.copyOrUpdate(realm, columns, element, update, new HashMap<>(), EnumSet.noneOf(ImportFlag.class));
    }

    @Test
    public void insertsThenUpdatesTheRowWithTheSameId() {
        FooterElement inserted = copy(element("f1", "About", 7L), true);
        assertTrue(inserted instanceof FooterElementRealmProxy);
        assertEquals("About", inserted.realmGet$title());
        assertEquals(Long.valueOf(7), inserted.realmGet$shopifyPageId());
        assertEquals(new Date(1000L), inserted.realmGet$createDate());
        assertEquals(Boolean.TRUE, inserted.realmGet$active());
        assertNull(inserted.realmGet$link());

        // The same id f1 with update on rewrites the row, and the null page id replaces 7.
        FooterElement updated = copy(element("f1", "Contact", null), true);
        assertEquals("Contact", updated.realmGet$title());
        assertNull(updated.realmGet$shopifyPageId());
        // one row, which the first proxy views as well
        assertEquals(1, realm.where(FooterElement.class).count());
        assertEquals("Contact", inserted.realmGet$title());
        // Both proxies view the same row, so they compare equal.
        assertEquals(inserted, updated);
    }

    @Test
    public void insertWithoutUpdateRejectsAStoredId() {
        copy(element("f1", "About", 7L), false);
        copy(element("f2", "Shipping", 8L), false);
        assertEquals(2, realm.where(FooterElement.class).count());
        // With update off, a stored id throws RealmPrimaryKeyConstraintException, and the stored
        // row keeps the title About.
        assertThrows(RealmPrimaryKeyConstraintException.class, () -> copy(element("f1", "Again", 9L), false));
        assertEquals("About", realm.where(FooterElement.class).equalTo("id", "f1").findFirst().realmGet$title());
    }

    @Test
    public void managedProxyWritesTheRowButKeepsItsId() {
        FooterElement stored = realm.copyToRealmOrUpdate(element("f1", "About", 7L));
        assertTrue(stored instanceof FooterElementRealmProxy);
        stored.realmSet$link("https://shop.example/pages/about");
        // The primary key of a managed row cannot change: setting id throws RealmException, while
        // other fields take new values.
        assertThrows(RealmException.class, () -> stored.realmSet$id("f2"));
        realm.commitTransaction();

        // A separate instance reads the committed link.
        assertEquals("https://shop.example/pages/about", Realm.getDefaultInstance().where(FooterElement.class).findFirst().realmGet$link());
        // outside a transaction the row cannot change
        assertThrows(IllegalStateException.class, () -> stored.realmSet$title("Other"));
    }
}
