package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One item (row) of a showcase section: its kind, texts, colours, layout and the entries it shows.
 * The getters keep the app's short names; the comments say which field each reads.
 */
public class ShowcaseItemDto {
    /** The kind of row, as the home screen's builder dispatches on it. */
    public enum TypeEnum {
        SLIDER, SEARCH_BAR, GRID, CIRCLE, HORIZONTAL_SCROLL, SEPERATOR, TITLE, SHOWCASE_BANNER,
        SHOWCASE_BANNER_WITH_INDICATOR, SHOWCASE_RECENTLY_VIEW, SHOWCASE_VIDEO, SHOWCASE_CAROUSEL,
        SHOWCASE_COUNTDOWNTIMER, SHOWCASE_LOYALTY, SHOWCASE_DISCOUNT;

        public String getValue() {
            return name();
        }
    }

    public enum AlignmentEnum { LEFT, CENTER, RIGHT }

    public enum ContentPositionEnum { TOP, CENTER, BOTTOM }

    public enum ShapeEnum { SQUARE, ROUNDED, CIRCLE }

    public enum SearchBarStyleEnum { ROUNDED, SQUARE }

    /** A text weight of the theme's font. */
    public enum FontEnum {
        REGULAR, MEDIUM, BOLD;

        public String getValue() {
            return name();
        }
    }

    @SerializedName("id") private String id;
    @SerializedName("type") private TypeEnum type;
    @SerializedName("title") private String title;
    @SerializedName("subtitle") private String subtitle;
    @SerializedName("description") private String description;
    @SerializedName("sortOrder") private Integer sortOrder;
    @SerializedName("visibleFrom") private String visibleFrom;
    @SerializedName("visibleUntil") private String visibleUntil;
    @SerializedName("details") private List<ShowcaseItemDetailDto> details;
    @SerializedName("titleColor") private String titleColor;
    @SerializedName("subtitleColor") private String subtitleColor;
    @SerializedName("imageUrl") private String imageUrl;
    @SerializedName("target") private String target;
    @SerializedName("alignment") private AlignmentEnum alignment;
    @SerializedName("separatorImage") private ImageDto separatorImage;
    @SerializedName("fullWidth") private Boolean fullWidth;
    @SerializedName("contentPosition") private ContentPositionEnum contentPosition;
    @SerializedName("shape") private ShapeEnum shape;
    @SerializedName("searchBarStyle") private SearchBarStyleEnum searchBarStyle;
    @SerializedName("titleFont") private FontEnum titleFont;
    @SerializedName("subtitleFont") private FontEnum subtitleFont;
    @SerializedName("buttonColor") private String buttonColor;
    @SerializedName("showButton") private Boolean showButton;
    @SerializedName("buttonText") private String buttonText;
    @SerializedName("buttonTextColor") private String buttonTextColor;
    @SerializedName("hasShadow") private Boolean hasShadow;
    @SerializedName("itemCount") private Integer itemCount;
    @SerializedName("showTimer") private Boolean showTimer;
    @SerializedName("marginTop") private Integer marginTop;
    @SerializedName("marginBottom") private Integer marginBottom;
    @SerializedName("borderColor") private String borderColor;
    @SerializedName("hideWhenFinished") private Boolean hideWhenFinished;
    /** Whether a countdown links to the category of its entries. */
    @SerializedName("countdownLinked") private boolean countdownLinked;
    /** The collection "view all" opens, in the sort order sortKey (ascending or not). */
    @SerializedName("viewAllTarget") private String viewAllTarget;
    @SerializedName("sortKey") private String sortKey;
    @SerializedName("sortAscending") private boolean sortAscending;

    /** title */
    public String a() { return title; }
    /** borderColor */
    public String b() { return borderColor; }
    /** buttonColor */
    public String c() { return buttonColor; }
    /** buttonTextColor */
    public String d() { return buttonTextColor; }
    /** hasShadow */
    public Boolean e() { return hasShadow; }
    /** imageUrl */
    public String f() { return imageUrl; }
    /** visibleFrom */
    public String g() { return visibleFrom; }
    /** marginTop */
    public Integer h() { return marginTop; }
    /** fullWidth */
    public Boolean i() { return fullWidth; }
    /** subtitleColor */
    public String j() { return subtitleColor; }
    /** showTimer */
    public Boolean k() { return showTimer; }
    /** hideWhenFinished */
    public Boolean l() { return hideWhenFinished; }
    /** id */
    public String m() { return id; }
    /** details */
    public List<ShowcaseItemDetailDto> n() { return details; }
    /** subtitle */
    public String o() { return subtitle; }
    /** itemCount */
    public Integer p() { return itemCount; }
    /** marginBottom */
    public Integer q() { return marginBottom; }
    /** shape */
    public ShapeEnum r() { return shape; }
    /** separatorImage */
    public ImageDto s() { return separatorImage; }
    /** alignment */
    public AlignmentEnum t() { return alignment; }
    /** description */
    public String u() { return description; }
    /** buttonText */
    public String v() { return buttonText; }
    /** titleColor */
    public String w() { return titleColor; }
    /** target */
    public String x() { return target; }
    /** countdownLinked */
    public boolean y() { return countdownLinked; }
    /** showButton */
    public Boolean z() { return showButton; }
    /** titleFont */
    public FontEnum A() { return titleFont; }
    /** sortOrder */
    public Integer B() { return sortOrder; }
    /** searchBarStyle */
    public SearchBarStyleEnum C() { return searchBarStyle; }
    /** subtitleFont */
    public FontEnum D() { return subtitleFont; }
    /** type */
    public TypeEnum E() { return type; }
    /** visibleUntil */
    public String F() { return visibleUntil; }
    /** contentPosition */
    public ContentPositionEnum G() { return contentPosition; }

    public String getViewAllTarget() { return viewAllTarget; }
    public String getSortKey() { return sortKey; }
    public boolean getSortAscending() { return sortAscending; }
}
