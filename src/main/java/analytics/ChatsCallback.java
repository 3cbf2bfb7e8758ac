/*
 * Receives the chats API response for one device. On failure, the request is reported with a
 * summary of its parameters and the visitor's email, and the listener gets false. On success, each
 * Chat and its messages are converted into ChatEntry and ChatMessage objects. The application's
 * chatEntries list is then replaced, a ChatUpdateEvent is posted, and the listener is told true.
 */
package analytics;

import com.belrito.BelritoApplication;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.Chat;
import io.swagger.client.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import events.ChatUpdateEvent;
import io.realm.Realm;
import model.ChatEntry;
import model.ChatMessage;
import model.Customer;
import app.checkout.request.RequestReport;
import app.checkout.request.ResultListener;

public class ChatsCallback implements ApiCallback<List<Chat>> {
    public final String deviceId;
    public final ResultListener listener;
    public final String requestTag;

    public ChatsCallback(String deviceId, String requestTag, ResultListener listener) {
        this.deviceId = deviceId;
        this.requestTag = requestTag;
        this.listener = listener;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        // The visitor id is the signed-in customer's email from Realm; otherwise it is the email
        // saved in shared preferences, or "" if none is saved.
        String visitorId = "";
        Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
        if (customer != null) {
            visitorId = customer.getEmail();
        } else {
            visitorId = BelritoApplication.instance.sharedPreferences.getString("email", "");
        }
        // itemId, status, type and updateDate are appended as (String) null, which StringBuilder
        // writes as the text "null".
        StringBuilder params = new StringBuilder();
        params.append("deviceId:");
        params.append(deviceId);
        params.append(", itemId:");
        params.append((String) null);
        params.append(", status:");
        params.append((String) null);
        params.append(", type:");
        params.append((String) null);
        params.append(", updateDate:");
        params.append((String) null);
        params.append(", visitorId:");
        params.append(visitorId);
        RequestReport.reportRequest(params.toString(), e, "Shopney", "/api/chats", requestTag);
        listener.onResult(false);
    }

    @Override
    public void onSuccess(List<Chat> chatList, int statusCode, Map<String, List<String>> responseHeaders) {
        ArrayList<ChatEntry> nChatList = null;
        // A null list leaves chatEntries unchanged and neither posts an event nor calls the
        // listener.
        if(chatList != null) {
            BelritoApplication app = BelritoApplication.instance;
            nChatList = new ArrayList<>();
            for (Chat chat : chatList) {
                ChatEntry nChat = new ChatEntry();
                nChat.id = chat.getId();
                nChat.deviceId = chat.getDeviceId();
                List<Message> messageList = chat.getMessages();
                ArrayList<ChatMessage> nMessageList = new ArrayList<>();
                for (Message message : messageList) {
                    ChatMessage nMessage = new ChatMessage();
                    // Missing create dates and types become empty strings rather than null.
                    if (message.getCreateDate() != null) {
                        nMessage.createDate = message.getCreateDate().toString();
                    } else {
                        nMessage.createDate = "";
                    }
                    nMessage.id = message.getId();
                    nMessage.chatId = message.getChatId();
                    nMessage.text = message.getText();
                    nMessage.content = message.getContent();
                    nMessage.type = message.getType() != null ? message.getType().getValue() : "";
                    nMessage.imageUrl = message.getImageUrl();
                    nMessage.senderName = message.getSenderName();
                    nMessage.deviceId = message.getDeviceId();
                    nMessage.productId = message.getProductId();
                    nMessage.variantId = message.getVariantId();
                    nMessage.productTitle = message.getProductTitle();
                    nMessage.productImage = message.getProductImage();
                    nMessage.buttons = AppUtils.convertList(message.getButtons());
                    nMessage.visitorId = message.getVisitorId();

                    nMessageList.add(nMessage);
                }

                nChat.messages = nMessageList;

                // A missing chat status leaves the entry's status at its default.
                if (chat.getStatus() != null) {
                    nChat.status = chat.getStatus().getValue();
                }

                nChat.itemId = chat.getItemId();

                nChatList.add(nChat);
            }
            // The whole list is replaced, not merged, so chats absent from this response vanish
            // from chatEntries.
            app.chatEntries = nChatList;

            // The update event is posted before the listener is told of success.
            EventBus.getDefault().post(new ChatUpdateEvent("update"));
            listener.onResult(true, "");
        }
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

    }
}
