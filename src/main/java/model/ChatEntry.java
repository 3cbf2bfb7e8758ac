package model;

import java.util.ArrayList;

/** One of this device's chats with the store, as the chat list shows it. */
public class ChatEntry {
    public String id;
    public String deviceId;
    /** The product the chat is about, if any. */
    public String itemId;
    /** OPEN while the store still answers in the chat, else CLOSED. */
    public String status;
    /** Oldest first. */
    public ArrayList<ChatMessage> messages;
}
