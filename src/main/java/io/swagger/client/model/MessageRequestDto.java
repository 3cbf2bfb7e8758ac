package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A message the shopper sends to the store: into the chat of chatId, or without one into a new
 * chat with the subject, about the product of productId if any.
 */
public class MessageRequestDto {
    @SerializedName("chatId") private String chatId;
    @SerializedName("deviceId") private String deviceId;
    @SerializedName("visitorId") private String visitorId;
    @SerializedName("subject") private String subject;
    @SerializedName("text") private String text;
    @SerializedName("productId") private String productId;

    public MessageRequestDto chatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public MessageRequestDto deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public MessageRequestDto visitorId(String visitorId) {
        this.visitorId = visitorId;
        return this;
    }

    public MessageRequestDto subject(String subject) {
        this.subject = subject;
        return this;
    }

    public MessageRequestDto text(String text) {
        this.text = text;
        return this;
    }

    public MessageRequestDto productId(String productId) {
        this.productId = productId;
        return this;
    }
}
