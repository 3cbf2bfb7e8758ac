package com.belrito.base.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;

import analytics.AppUtils;
import analytics.RealmQueries;
import events.ChatUpdateEvent;
import io.realm.Realm;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.Chat;
import io.swagger.client.model.MessageRequestDto;
import model.ChatEntry;
import model.ChatMessage;
import model.Customer;
import model.Product;

/**
 * A conversation with the store. Chat mode (extra "chatId", from a chat row) shows the chat's
 * messages as fetched from the backend. Message mode starts a new chat: the account-deletion
 * request (extras "subject", "content", "type" "account_delation") or a question about a product
 * ("type" "productDetail", "productId"), the input prefilled with the content. Send posts the text
 * to the backend with the customer's email; the chat it went into is fetched again and shown.
 */
public class MessageScreenActivity extends BelritoBaseActivity implements ApiCallback<Chat> {
    public String chatId;
    public String subject;
    public String productId;
    public TextView subjectView;
    public ListView messageListView;
    public EditText messageInput;
    public View sendButton;
    /** Says the message could not be sent. */
    public TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_screen);
        subjectView = findViewById(R.id.messageSubjectTv);
        messageListView = findViewById(R.id.messageListView);
        messageInput = findViewById(R.id.messageInput);
        sendButton = findViewById(R.id.messageSendBtn);
        errorView = findViewById(R.id.messageErrorTv);
        findViewById(R.id.messageBackBtn).setOnClickListener(v -> finish());
        chatId = getIntent().getStringExtra("chatId");
        subject = getIntent().getStringExtra("subject");
        productId = getIntent().getStringExtra("productId");
        Product product = productId == null ? null : RealmQueries.findProduct(Realm.getDefaultInstance(), productId);
        if (product != null) {
            subject = product.getTitle();
        }
        subjectView.setText(subject != null ? subject : getString(R.string.chat_list_title));
        messageInput.setText(getIntent().getStringExtra("content"));
        sendButton.setOnClickListener(v -> send());
        EventBus.getDefault().register(this);
        onChatUpdate(null);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Sends the typed text to the backend; an empty text is not sent. */
    public void send() {
        String text = messageInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        sendButton.setEnabled(false);
        errorView.setVisibility(View.GONE);
        Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
        BelritoApplication app = BelritoApplication.instance;
        new IntegrationEndpointsApi(app.apiClient).postMessageAsync(new MessageRequestDto().chatId(chatId)
                .deviceId(AppUtils.getDeviceId()).subject(subject).text(text).productId(productId)
                .visitorId(customer != null ? customer.getEmail() : app.preferences.getString("email", null)), this);
    }

    /** The message went into the chat: the input empties and the chat is fetched again. */
    @Override
    public void onSuccess(Chat chat, int statusCode, Map<String, List<String>> responseHeaders) {
        getHandler().post(() -> {
            chatId = chat.getId();
            messageInput.setText("");
            sendButton.setEnabled(true);
            ChatScreen.fetchChats((success, results) -> { });
        });
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        getHandler().post(() -> {
            errorView.setVisibility(View.VISIBLE);
            sendButton.setEnabled(true);
        });
    }

    /** The stored chats have changed: the list shows this chat's messages, oldest first. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatUpdate(ChatUpdateEvent event) {
        ArrayAdapter<String> lines = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (ChatEntry entry : BelritoApplication.instance.chatEntries) {
            if (entry.id.equals(chatId)) {
                for (ChatMessage message : entry.messages) {
                    lines.add((message.senderName != null ? message.senderName : getString(R.string.chat_entry_title_store))
                            + ": " + message.text);
                }
            }
        }
        messageListView.setAdapter(lines);
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }
}
