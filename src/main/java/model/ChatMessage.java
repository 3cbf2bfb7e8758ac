package model;

import java.util.ArrayList;

/** One message of a chat; type is TEXT, IMAGE or PRODUCT ("" when the backend sends none). */
public class ChatMessage {
    public String createDate;
    public String id;
    public String chatId;
    public String text;
    public String content;
    public String type;
    public String imageUrl;
    public String senderName;
    public String deviceId;
    public String visitorId;
    public String productId;
    public String variantId;
    public String productTitle;
    public String productImage;
    /** The answers the shopper can tap. */
    public ArrayList<String> buttons;
}
