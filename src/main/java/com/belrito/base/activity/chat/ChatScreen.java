package com.belrito.base.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.adapter.ChatListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.UUID;

import activity.callbacks.ActionRunnable;
import activity.callbacks.DelayedAction;
import analytics.AppUtils;
import analytics.ChatsCallback;
import app.checkout.request.ResultListener;
import events.ChatUpdateEvent;
import io.swagger.client.api.IntegrationEndpointsApi;
import model.ChatEntry;

/**
 * The chat list screen: this device's chats with the store, fetched from the backend when the
 * screen opens (ChatsCallback stores them and posts ChatUpdateEvent); a row opens its conversation.
 */
public class ChatScreen extends BelritoBaseActivity {
    /** Lit while the store answers in one of the chats (one is OPEN). */
    public View activeIndicator;
    public ListView chatListView;
    /** Says there are no chats, or that they could not be loaded. */
    public TextView emptyView;
    public ChatListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        activeIndicator = findViewById(R.id.chatActiveIndicator);
        chatListView = findViewById(R.id.chatListView);
        emptyView = findViewById(R.id.chatEmptyTv);
        findViewById(R.id.chatBackBtn).setOnClickListener(v -> finish());
        adapter = new ChatListAdapter();
        chatListView.setAdapter(adapter);
        chatListView.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, MessageScreenActivity.class).putExtra("chatId", adapter.getItem(position).id)));
        EventBus.getDefault().register(this);
        loadChats();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Asks the backend for this device's chats; a failure says so in place of the list. The
     * indicator lights (ActionRunnable 2) while one of the chats is open, else goes out (DelayedAction 3).
     */
    public void loadChats() {
        fetchChats((success, results) -> getHandler().post(() -> {
            if (!success) {
                showEmpty(R.string.chat_list_error);
            } else if (hasOpenChat()) {
                new ActionRunnable(this, 2).run();
            } else {
                new DelayedAction(this, 3).run();
            }
        }));
    }

    /** Asks the backend for this device's chats: ChatsCallback stores them, posts ChatUpdateEvent and tells the listener. */
    public static void fetchChats(ResultListener listener) {
        BelritoApplication application = BelritoApplication.instance;
        application.apiClient.setApiKey(application.apiKey);
        String requestId = UUID.randomUUID().toString();
        application.apiClient.defaultHeaders.put("x-shopney-request-id", requestId);
        String deviceId = AppUtils.getDeviceId();
        new IntegrationEndpointsApi(application.apiClient).getChatsAsync(deviceId,
                new ChatsCallback(deviceId, requestId, listener));
    }

    private static boolean hasOpenChat() {
        for (ChatEntry entry : BelritoApplication.instance.chatEntries) {
            if ("OPEN".equals(entry.status)) {
                return true;
            }
        }
        return false;
    }

    /** The stored chats have changed: the list shows them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatUpdate(ChatUpdateEvent event) {
        adapter.entries = BelritoApplication.instance.chatEntries;
        adapter.notifyDataSetChanged();
        if (adapter.entries.isEmpty()) {
            showEmpty(R.string.chat_list_empty);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showEmpty(int text) {
        emptyView.setText(text);
        emptyView.setVisibility(View.VISIBLE);
    }
}
