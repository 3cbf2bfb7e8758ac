/*
 * Exercises the chat screens against a BackendServer: the chat list from the tab home, a
 * conversation with a sent reply, an account deletion request from the profile, a product
 * question, and a message the backend refuses. Before each test the base path goes into
 * preferences, applyBackendSettings() is called after it, and a fixed ANDROID_ID is set. started()
 * consumes a screen's next start, checks its class and builds that screen. send() types, clicks
 * send and waits for the list to reach a given count.
 */
package com.belrito.base.activity.chat;

import static com.belrito.base.fragment.StandinHome.await;
import static com.belrito.theme1.activity.HomeTestData.entry;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.CommonProfileFragment;
import com.belrito.theme1.activity.HomeTestData;
import com.belrito.theme1.activity.ShopneyChatActivity;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import io.realm.RealmList;
import model.ChatEntry;
import model.Product;
import standin.backend.BackendServer;

/** Conversations with the store against the backend stand-in: a chat row's messages, and messages sent from the app. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreenActivityTest {
    private BackendServer server;

    @Before
    public void startStandIn() throws Exception {
        server = new BackendServer().start(0);
        BelritoApplication.instance.preferences.edit().putString("backendBasePath", server.basePath()).commit();
        BelritoApplication.instance.applyBackendSettings();
        // The ANDROID_ID is set before any screen starts; the chats the tests expect are the ones
        // for this id.
        Settings.Secure.putString(BelritoApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID, "standin-device");
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /**
     * Fails naming the actual class if another screen was started; a screen that started nothing
     * makes getComponent() throw.
     */
    private static <T extends android.app.Activity> T started(android.app.Activity from, Class<T> screen) {
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    private static String line(MessageScreenActivity screen, int position) {
        // Items are prefixed strings such as "You: ..."; the cast fails if the adapter holds
        // another type.
        return (String) screen.messageListView.getItemAtPosition(position);
    }

    /** Types the text and sends it; waits until the chat it went into shows that many messages. */
    private static void send(MessageScreenActivity screen, String text, int messages) throws InterruptedException {
        screen.messageInput.setText(text);
        screen.sendButton.performClick();
        // The count is all messages in the list, so a chat already holding two expects three after
        // one send; the input must be cleared on success.
        await(() -> screen.messageListView.getCount() == messages);
        assertEquals("", screen.messageInput.getText().toString());
    }

    @Test
    public void chatRowOpensItsConversationAndASentMessageComesBackFromTheBackend() throws Exception {
        HomeTestData.seed(entry("1", "CATEGORY", "Shop"));
        Theme1MainTabbarActivity home = Robolectric.buildActivity(Theme1MainTabbarActivity.class).setup().get();
        home.chatButton.performClick();
        ShopneyChatActivity chats = started(home, ShopneyChatActivity.class);
        // The two chats arrive asynchronously from the backend.
        await(() -> chats.adapter.getCount() == 2);
        // The device's last chat is still open: the indicator is lit.
        assertTrue(chats.activeIndicator.isActivated());

        // The first row opens chat c1 with its two messages, each prefixed with the sender's name.
        chats.chatListView.performItemClick(null, 0, 0);
        MessageScreenActivity chat = started(chats, MessageScreenActivity.class);
        assertEquals("c1", chat.chatId);
        assertEquals(2, chat.messageListView.getCount());
        assertEquals("You: When does my order ship?", line(chat, 0));
        assertEquals("Belrito Support: It ships tomorrow.", line(chat, 1));

        send(chat, "Is it tracked?", 3);
        assertEquals("You: Is it tracked?", line(chat, 2));
    }

    @Test
    public void deletionRequestFromTheProfileGoesToTheBackendWithTheCustomersEmail() throws Exception {
        CommonProfileFragment profile = HomeTestData.signedInProfile();
        profile.menuLayout.findViewWithTag("TYPE_DELETE_ACCOUNT").performClick();

        MessageScreenActivity request = started(profile.requireActivity(), MessageScreenActivity.class);
        // The deletion row opens a message screen with a fixed subject and the body pre-filled
        // from resources; sending it gives a one-message list.
        assertEquals("Account deletion request", request.subjectView.getText().toString());
        String body = request.getString(R.string.message_account_delete_body);
        assertEquals(body, request.messageInput.getText().toString());
        request.sendButton.performClick();
        await(() -> request.messageListView.getCount() == 1);

        assertEquals("You: " + body, line(request, 0));
        // The new chat is kept first in the application's chat entries under the screen's chatId,
        // and its first message carries the signed-in customer's email as visitorId.
        ChatEntry kept = BelritoApplication.instance.chatEntries.get(0);
        assertEquals(request.chatId, kept.id);
        assertEquals("jane@example.com", kept.messages.get(0).visitorId);
    }

    @Test
    public void productDetailChatButtonOpensTheChatsAndAProductQuestionStartsAChatAboutIt() throws Exception {
        com.belrito.base.fragment.StandinHome.freshStore("product-chat");
        HomeTestData.launch(Theme1MainActivity.class);
        // The product is written after the launch, with empty tags, variant types and variants, so
        // the detail screen can open it by id.
        Realm.getDefaultInstance().executeTransaction(r -> {
            Product product = new Product();
            product.shopifyId = "gid://shopify/Product/1";
            product.title = "Classic Cotton Tee";
            product.tags = new RealmList<>();
            product.variantTypes = new RealmList<>();
            product.variants = new RealmList<>();
            r.copyToRealm(product);
        });
        Theme1ProductDetailActivity detail = Robolectric.buildActivity(Theme1ProductDetailActivity.class,
                new Intent().putExtra("productId", "gid://shopify/Product/1")).setup().get();
        View chatButton = detail.findViewById(R.id.feedback);
        // The detail screen shows its feedback button, which opens the chat list.
        assertEquals(View.VISIBLE, chatButton.getVisibility());
        chatButton.performClick();
        assertEquals(ShopneyChatActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The screen the login hands a product question to (TaskRunnable, type productDetail).
        MessageScreenActivity question = Robolectric.buildActivity(MessageScreenActivity.class, new Intent()
                .putExtra("type", "productDetail").putExtra("productId", "gid://shopify/Product/1")).setup().get();
        // A message screen given type productDetail and a productId takes the product's title as
        // its subject.
        assertEquals("Classic Cotton Tee", question.subjectView.getText().toString());
        send(question, "Is this in stock in M?", 1);

        // The chat is stored with the product as its item and its first message typed PRODUCT.
        ChatEntry kept = BelritoApplication.instance.chatEntries.get(0);
        assertEquals("gid://shopify/Product/1", kept.itemId);
        assertEquals("PRODUCT", kept.messages.get(0).type);
    }

    @Test
    public void messageTheBackendRefusesSaysSoAndKeepsTheText() throws Exception {
        HomeTestData.seed();
        // Another device's chat: the backend has no such chat for this one.
        MessageScreenActivity chat = Robolectric.buildActivity(MessageScreenActivity.class,
                new Intent().putExtra("chatId", "c3")).setup().get();
        chat.messageInput.setText("Hello?");
        chat.sendButton.performClick();
        // On refusal the error view shows, the text stays in the input, send stays enabled and no
        // message is added.
        await(() -> chat.errorView.getVisibility() == View.VISIBLE);

        assertEquals("Hello?", chat.messageInput.getText().toString());
        assertTrue(chat.sendButton.isEnabled());
        assertEquals(0, chat.messageListView.getCount());
    }
}
