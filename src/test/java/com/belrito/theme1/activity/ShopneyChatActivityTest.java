/*
 * Tests the chat list reached from the home's chat button, backed by one local BackendServer for
 * the whole class. Before each test, the setup seeds a one-entry home menu and points the app's
 * backend path at that server. It also sets the device id the chats are looked up by. After each
 * test, all preferences are cleared and the backend settings reapplied. This undoes the refused
 * API key one test sets. openChat goes through the real button and starts the screen from the
 * intent that button produced.
 */
package com.belrito.theme1.activity;

import static com.belrito.base.fragment.StandinHome.await;
import static com.belrito.theme1.activity.HomeTestData.entry;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.backend.BackendServer;

/** The store's chat: the home's chat button opens the chat list, filled from the backend stand-in by device id. */
@RunWith(RobolectricTestRunner.class)
public class ShopneyChatActivityTest {
    /**
     * Shared by every test in the class; started and stopped once.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtStandIn() {
        HomeTestData.seed(entry("1", "CATEGORY", "Shop"));
        // The preference only takes effect after applyBackendSettings(), so the two calls go in
        // this order.
        BelritoApplication.instance.preferences.edit().putString("backendBasePath", server.basePath()).commit();
        BelritoApplication.instance.applyBackendSettings();
        // The device id the server's chats are filed under.
        Settings.Secure.putString(BelritoApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID, "standin-device");
    }

    @After
    public void restoreKey() {
        // Clears every preference, including the apiKey one test sets, then reapplies so the next
        // test starts from the defaults.
        BelritoApplication.instance.preferences.edit().clear().commit();
        BelritoApplication.instance.applyBackendSettings();
    }

    /** Taps the drawer home's chat button and starts the screen it opens. */
    private static ShopneyChatActivity openChat() {
        Theme1MainActivity home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        home.chatButton.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopneyChatActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the intent the button started, so any extras the button set reach the chat
        // screen.
        return Robolectric.buildActivity(ShopneyChatActivity.class, opened).setup().get();
    }

    @Test
    public void chatButtonOpensTheDevicesChatsLastUpdatedFirst() throws Exception {
        ShopneyChatActivity chat = openChat();
        // Chats load asynchronously; the count is read only once something has arrived.
        await(() -> chat.adapter.getCount() > 0);

        // The server holds two chats for this device; the newest is listed first, so row 0 shows
        // its latest message and row 1 is "c2".
        assertEquals(2, chat.adapter.getCount());
        TextView first = chat.adapter.getView(0, null, chat.chatListView).findViewById(R.id.chatEntryMessageTv);
        assertEquals("It ships tomorrow.", first.getText().toString());
        assertEquals("c2", chat.adapter.getItem(1).id);
        // The loaded entries are also kept on the application; the first chat's second message
        // carries a "Thanks" button.
        assertEquals("Thanks", BelritoApplication.instance.chatEntries.get(0).messages.get(1).buttons.get(0));
    }

    @Test
    public void refusedRequestSaysTheMessagesCouldNotBeLoaded() throws Exception {
        // A key the server refuses, applied before the screen opens so the first load fails.
        BelritoApplication.instance.preferences.edit().putString("apiKey", "unknown-key").commit();
        BelritoApplication.instance.applyBackendSettings();
        ShopneyChatActivity chat = openChat();
        await(() -> chat.emptyView.getVisibility() == android.view.View.VISIBLE);

        // On failure the empty view shows the error text and the list stays empty.
        assertEquals(chat.getString(R.string.chat_list_error), chat.emptyView.getText().toString());
        assertEquals(0, chat.adapter.getCount());
    }

    @Test
    public void indicatorGoesOutWhenNoChatIsOpen() throws Exception {
        // A device with no chats on the server.
        Settings.Secure.putString(BelritoApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID, "new-device");
        ShopneyChatActivity chat = openChat();
        chat.activeIndicator.setActivated(true); // as an earlier load with an open chat left it
        // Reloading with the indicator already lit shows that a load with no open chat turns it
        // off.
        chat.loadChats();
        await(() -> !chat.activeIndicator.isActivated());

        // No chats gives the empty-list text, not the error text.
        assertEquals(chat.getString(R.string.chat_list_empty), chat.emptyView.getText().toString());
    }
}
