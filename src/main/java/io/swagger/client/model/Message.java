/*
 * Holds one chat message as Gson reads it from the backend's JSON, under the annotated names; with
 * no setters, fields are filled only by deserialization and any field absent from the reply stays
 * null. TypeEnum, read from type, marks the message as text, image or product.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One message of a chat: a text, an image or a product, from the shopper or the store. */
public class Message {
    @SerializedName("id") private String id;
    @SerializedName("chatId") private String chatId;
    /**
     * Kept as the raw string from the reply; no date parsing happens here.
     */
    @SerializedName("createDate") private String createDate;
    /**
     * A type name outside the three constants deserializes as null with Gson's enum adapter, so
     * getType can return null.
     */
    @SerializedName("type") private TypeEnum type;
    @SerializedName("text") private String text;
    @SerializedName("content") private String content;
    @SerializedName("imageUrl") private String imageUrl;
    @SerializedName("senderName") private String senderName;
    @SerializedName("deviceId") private String deviceId;
    @SerializedName("visitorId") private String visitorId;
    @SerializedName("productId") private String productId;
    @SerializedName("variantId") private String variantId;
    @SerializedName("productTitle") private String productTitle;
    @SerializedName("productImage") private String productImage;
    /**
     * Null, not an empty list, when the reply has no buttons field.
     */
    @SerializedName("buttons") private List<String> buttons;

    /** What the message shows. */
    public enum TypeEnum {
        /**
         * Gson matches the JSON against each constant's SerializedName; value repeats that text
         * for code that needs it.
         */
        @SerializedName("TEXT") TEXT("TEXT"),
        @SerializedName("IMAGE") IMAGE("IMAGE"),
        @SerializedName("PRODUCT") PRODUCT("PRODUCT");

        private final String value;

        TypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public String getId() {
        return id;
    }

    public String getChatId() {
        return chatId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public TypeEnum getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public String getProductId() {
        return productId;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductImage() {
        return productImage;
    }

    /** The answers the shopper can tap. */
    public List<String> getButtons() {
        return buttons;
    }
}
