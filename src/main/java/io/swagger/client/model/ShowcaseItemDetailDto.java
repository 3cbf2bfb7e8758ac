/*
 * Models one entry of a showcase item as Gson reads it from JSON. Each field is filled from the
 * key in its SerializedName, and a key missing from the JSON leaves the field null. Enum fields
 * take the constant whose name matches the key's text, and a text that matches no constant also
 * reads as null. The private fields are read through getters, while link and the video and page
 * fields after it are public and are read directly.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a showcase item: what it opens (target type and value), its image, texts and
 * colours.
 */
public class ShowcaseItemDetailDto {
    /** What the entry opens. */
    public enum TargetTypeEnum { PRODUCT, CATEGORY, URL, PAGE, BLOG, SEARCH, DISCOUNT, NONE, LOYALTY }

    /**
     * The entry's label, one of three; as with the target type, an unknown text reads as null.
     */
    public enum LabelEnum { NEW, SALE, HOT }

    @SerializedName("id") private String id;
    @SerializedName("targetType") private TargetTypeEnum targetType;
    @SerializedName("targetValue") private String targetValue;
    @SerializedName("image") private ImageDto image;
    @SerializedName("title") private String title;
    @SerializedName("subtitle") private String subtitle;
    @SerializedName("description") private String description;
    @SerializedName("label") private LabelEnum label;
    @SerializedName("offer") private String offer;
    @SerializedName("productId") private String productId;
    /**
     * A String, so Gson takes either a JSON number or a JSON string here and keeps it as text.
     */
    @SerializedName("quantity") private String quantity;
    /**
     * Both flags are boxed and independent of each other; each is null when its key is absent, so
     * a reader handles null as well as true and false.
     */
    @SerializedName("active") private Boolean active;
    @SerializedName("hidden") private Boolean hidden;
    /**
     * Kept as text; nothing in this class parses it into a date.
     */
    @SerializedName("endDate") private String endDate;
    /**
     * Colours are kept as text for the caller to parse.
     */
    @SerializedName("timerTextColor") private String timerTextColor;
    @SerializedName("textColor") private String textColor;
    @SerializedName("backgroundColor") private String backgroundColor;
    /**
     * Fonts here are free text, while ShowcaseItemDto reads its fonts into FontEnum.
     */
    @SerializedName("titleFont") private String titleFont;
    @SerializedName("subtitleFont") private String subtitleFont;
    @SerializedName("buttonColor") private String buttonColor;
    @SerializedName("buttonTextColor") private String buttonTextColor;
    /** A video entry's stream (a URL entry's page) and how the video plays. */
    @SerializedName("link") public String link;
    /**
     * Boxed like the flags below, so null means the JSON left the value out and the caller picks a
     * default.
     */
    @SerializedName("aspectRatio") public Double aspectRatio;
    @SerializedName("scaleMode") public String scaleMode;
    @SerializedName("autoPlay") public Boolean autoPlay;
    @SerializedName("loop") public Boolean loop;
    @SerializedName("showControls") public Boolean showControls;
    @SerializedName("showRestart") public Boolean showRestart;
    @SerializedName("muted") public Boolean muted;
    /** A URL entry's page: shown as a story (the whole screen), or in the browser. */
    @SerializedName("isStory") public Boolean isStory;
    @SerializedName("openInBrowser") public Boolean openInBrowser;

    /**
     * Each getter returns the field as stored, null included; none of them supplies a default.
     */
    public String getOffer() { return offer; }
    public String getProductId() { return productId; }
    public String getId() { return id; }
    public ImageDto getImage() { return image; }
    public Boolean getActive() { return active; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getTargetValue() { return targetValue; }
    public Boolean getHidden() { return hidden; }
    public String getEndDate() { return endDate; }
    public String getTimerTextColor() { return timerTextColor; }
    public LabelEnum getLabel() { return label; }
    public TargetTypeEnum getTargetType() { return targetType; }
    public String getDescription() { return description; }
    public String getTextColor() { return textColor; }
    public String getButtonColor() { return buttonColor; }
    public String getButtonTextColor() { return buttonTextColor; }
    public String getBackgroundColor() { return backgroundColor; }
    public String getTitleFont() { return titleFont; }
    public String getQuantity() { return quantity; }
    public String getSubtitleFont() { return subtitleFont; }
}
