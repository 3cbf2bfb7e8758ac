package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a showcase item: what it opens (target type and value), its image, texts and
 * colours. The getters keep the app's short names; the comments say which field each reads.
 */
public class ShowcaseItemDetailDto {
    /** What the entry opens. */
    public enum TargetTypeEnum { PRODUCT, CATEGORY, URL, PAGE, BLOG, SEARCH, DISCOUNT, NONE, LOYALTY }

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
    @SerializedName("quantity") private String quantity;
    @SerializedName("active") private Boolean active;
    @SerializedName("hidden") private Boolean hidden;
    @SerializedName("endDate") private String endDate;
    @SerializedName("timerTextColor") private String timerTextColor;
    @SerializedName("textColor") private String textColor;
    @SerializedName("backgroundColor") private String backgroundColor;
    @SerializedName("titleFont") private String titleFont;
    @SerializedName("subtitleFont") private String subtitleFont;
    @SerializedName("buttonColor") private String buttonColor;
    @SerializedName("buttonTextColor") private String buttonTextColor;
    /** A video entry's stream (a URL entry's page) and how the video plays. */
    @SerializedName("link") public String link;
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

    /** offer */
    public String a() { return offer; }
    /** productId */
    public String b() { return productId; }
    /** id */
    public String c() { return id; }
    /** image */
    public ImageDto d() { return image; }
    /** active */
    public Boolean e() { return active; }
    /** title */
    public String f() { return title; }
    /** subtitle */
    public String g() { return subtitle; }
    /** targetValue */
    public String h() { return targetValue; }
    /** hidden */
    public Boolean i() { return hidden; }
    /** endDate */
    public String j() { return endDate; }
    /** timerTextColor */
    public String k() { return timerTextColor; }
    /** label */
    public LabelEnum l() { return label; }
    /** targetType */
    public TargetTypeEnum m() { return targetType; }
    /** description */
    public String n() { return description; }
    /** textColor */
    public String o() { return textColor; }
    /** buttonColor */
    public String p() { return buttonColor; }
    /** buttonTextColor */
    public String q() { return buttonTextColor; }
    /** backgroundColor */
    public String r() { return backgroundColor; }
    /** titleFont */
    public String s() { return titleFont; }
    /** quantity */
    public String t() { return quantity; }
    /** subtitleFont */
    public String u() { return subtitleFont; }
}
