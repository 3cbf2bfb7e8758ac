package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One of a device's chats with the store: its messages, oldest first, and whether it is still open. */
public class Chat {
    @SerializedName("id") private String id;
    @SerializedName("deviceId") private String deviceId;
    @SerializedName("itemId") private String itemId;
    @SerializedName("updateDate") private String updateDate;
    @SerializedName("status") private StatusEnum status;
    @SerializedName("messages") private List<Message> messages;

    /** Whether the store still answers in the chat. */
    public enum StatusEnum {
        @SerializedName("OPEN") OPEN("OPEN"),
        @SerializedName("CLOSED") CLOSED("CLOSED");

        private final String value;

        StatusEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** The product the chat is about, if any. */
    public String getItemId() {
        return itemId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public StatusEnum getStatus() {
        return status;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
