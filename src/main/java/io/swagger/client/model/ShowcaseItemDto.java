/*
 * Models one row of a showcase section as Gson reads it from JSON. Each field takes the key in its
 * SerializedName, and enum fields take the constant whose name matches the key's text. Most fields
 * are boxed, so an absent key reads as null and the caller picks a default. countdownLinked and
 * sortAscending are primitive booleans, so an absent key leaves them false. The row's entries are
 * in details, one ShowcaseItemDetailDto each, in the order of the JSON array.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One item (row) of a showcase section: its kind, texts, colours, layout and the entries it shows.
 *
 */
public class ShowcaseItemDto {
    /** The kind of row, as the home screen's builder dispatches on it. */
    public enum TypeEnum {
        /**
         * Gson matches the JSON text to these names exactly, so a type text with no matching
         * constant reads as null rather than failing.
         */
        SLIDER, SEARCH_BAR, GRID, CIRCLE, HORIZONTAL_SCROLL, SEPERATOR, TITLE, SHOWCASE_BANNER,
        SHOWCASE_BANNER_WITH_INDICATOR, SHOWCASE_RECENTLY_VIEW, SHOWCASE_VIDEO, SHOWCASE_CAROUSEL,
        SHOWCASE_COUNTDOWNTIMER, SHOWCASE_LOYALTY, SHOWCASE_DISCOUNT;

        /**
         * Returns the constant's name, the same text Gson reads; for example, SLIDER gives
         * "SLIDER".
         */
        public String getValue() {
            return name();
        }
    }

    public enum AlignmentEnum { LEFT, CENTER, RIGHT }

    public enum ContentPositionEnum { TOP, CENTER, BOTTOM }

    /**
     * CIRCLE, ROUNDED and SQUARE appear in more than one enum, but each field reads only the
     * constants of its own enum.
     */
    public enum ShapeEnum { SQUARE, ROUNDED, CIRCLE }

    public enum SearchBarStyleEnum { ROUNDED, SQUARE }

    /** A text weight of the theme's font. */
    public enum FontEnum {
        REGULAR, MEDIUM, BOLD;

        /**
         * Like TypeEnum.getValue, it returns the name; for example, BOLD gives "BOLD".
         */
        public String getValue() {
            return name();
        }
    }

    @SerializedName("id") private String id;
    @SerializedName("type") private TypeEnum type;
    @SerializedName("title") private String title;
    @SerializedName("subtitle") private String subtitle;
    @SerializedName("description") private String description;
    /**
     * Boxed, so it is null when the JSON leaves it out.
     */
    @SerializedName("sortOrder") private Integer sortOrder;
    /**
     * Both bounds are kept as text; this class does no date parsing and no check of the window.
     */
    @SerializedName("visibleFrom") private String visibleFrom;
    @SerializedName("visibleUntil") private String visibleUntil;
    /**
     * Null, not an empty list, when the key is absent, so callers check it before iterating.
     */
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
    /**
     * Unlike the detail entries, whose fonts are free text, these two are read into FontEnum, so
     * an unknown weight reads as null.
     */
    @SerializedName("titleFont") private FontEnum titleFont;
    @SerializedName("subtitleFont") private FontEnum subtitleFont;
    @SerializedName("buttonColor") private String buttonColor;
    @SerializedName("showButton") private Boolean showButton;
    @SerializedName("buttonText") private String buttonText;
    @SerializedName("buttonTextColor") private String buttonTextColor;
    @SerializedName("hasShadow") private Boolean hasShadow;
    /**
     * Boxed; null when the JSON leaves it out.
     */
    @SerializedName("itemCount") private Integer itemCount;
    @SerializedName("showTimer") private Boolean showTimer;
    /**
     * Per-row margins, separate from the section's ShowcasePaddingDto.
     */
    @SerializedName("marginTop") private Integer marginTop;
    @SerializedName("marginBottom") private Integer marginBottom;
    @SerializedName("borderColor") private String borderColor;
    @SerializedName("hideWhenFinished") private Boolean hideWhenFinished;
    /** Whether a countdown links to the category of its entries. */
    @SerializedName("countdownLinked") private boolean countdownLinked;
    /** The collection "view all" opens, in the sort order sortKey (ascending or not). */
    @SerializedName("viewAllTarget") private String viewAllTarget;
    @SerializedName("sortKey") private String sortKey;
    /**
     * Primitive, so an absent key leaves it false, meaning not ascending, and that cannot be told
     * apart from an explicit false.
     */
    @SerializedName("sortAscending") private boolean sortAscending;

    public String getTitle() { return title; }
    public String getBorderColor() { return borderColor; }
    public String getButtonColor() { return buttonColor; }
    public String getButtonTextColor() { return buttonTextColor; }
    public Boolean getHasShadow() { return hasShadow; }
    public String getImageUrl() { return imageUrl; }
    public String getVisibleFrom() { return visibleFrom; }
    public Integer getMarginTop() { return marginTop; }
    public Boolean getFullWidth() { return fullWidth; }
    public String getSubtitleColor() { return subtitleColor; }
    public Boolean getShowTimer() { return showTimer; }
    public Boolean getHideWhenFinished() { return hideWhenFinished; }
    public String getId() { return id; }
    public List<ShowcaseItemDetailDto> getDetails() { return details; }
    public String getSubtitle() { return subtitle; }
    public Integer getItemCount() { return itemCount; }
    public Integer getMarginBottom() { return marginBottom; }
    public ShapeEnum getShape() { return shape; }
    public ImageDto getSeparatorImage() { return separatorImage; }
    public AlignmentEnum getAlignment() { return alignment; }
    public String getDescription() { return description; }
    public String getButtonText() { return buttonText; }
    public String getTitleColor() { return titleColor; }
    public String getTarget() { return target; }
    /**
     * Returns false when the JSON leaves the key out.
     */
    public boolean isCountdownLinked() { return countdownLinked; }
    public Boolean getShowButton() { return showButton; }
    public FontEnum getTitleFont() { return titleFont; }
    public Integer getSortOrder() { return sortOrder; }
    public SearchBarStyleEnum getSearchBarStyle() { return searchBarStyle; }
    public FontEnum getSubtitleFont() { return subtitleFont; }
    public TypeEnum getType() { return type; }
    public String getVisibleUntil() { return visibleUntil; }
    public ContentPositionEnum getContentPosition() { return contentPosition; }

    public String getViewAllTarget() { return viewAllTarget; }
    public String getSortKey() { return sortKey; }
    /**
     * Returns false both when the key is sent as false and when it is absent.
     */
    public boolean getSortAscending() { return sortAscending; }
}
