package events;

/** The device's chats (BelritoApplication.chatEntries) have changed; reason says how ("update"). */
public class ChatUpdateEvent {
    public final String reason;

    public ChatUpdateEvent(String reason) {
        this.reason = reason;
    }
}
