package model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One row of a showcase, kept in Realm under its id: its layout type (GRID, SLIDER, TITLE,
 * SHOWCASE_COUNTDOWNTIMER, ...), how it looks, and its entries (items). Dates are ISO 8601 text,
 * e.g. "2020-01-15T18:23:00.707+03:00".
 */
public class ShowcaseItem extends RealmObject {
    @PrimaryKey
    public String id;
    /** The showcase section the row belongs to. */
    public String showcaseId;
    public String type;
    public String title;
    public String subtitle;
    public String description;
    /** The row's place in its showcase, as text ("3"). */
    public String sortOrder;
    public Integer itemCount;
    public RealmList<ProductVariant> items;
    /** The row shows only from visibleFrom until visibleUntil. */
    public String visibleFrom;
    public String visibleUntil;
    /** Where the countdown of a SHOWCASE_COUNTDOWNTIMER row ends. */
    public String endDate;
    public String timerTextColor;
    public Boolean hideWhenFinished;
    public Boolean showTimer;
    /** Where a tap on the row (or a barcode scan from a search bar row) leads. */
    public String target;
    public String alignment;
    /** INNER: texts over the image; OUTER: below it. */
    public String contentPosition;
    /** The image shape: SQUARE, HORIZONTAL_RECTANGLE, VERTICAL_RECTANGLE or AUTO_SCALE. */
    public String shape;
    /** The look of a SEARCH_BAR row: TYPE1 (square), TYPE2 (rounded) or other (ellipse). */
    public String searchBarStyle;
    /** The image of a CUSTOM separator row. */
    public Image separatorImage;
    public Boolean fullWidth;
    public Boolean hasShadow;
    public String titleColor;
    public String subtitleColor;
    public String titleFont;
    public String subtitleFont;
    public String imageUrl;
    public String borderColor;
    public String marginTop;
    public String marginBottom;
    public Boolean showButton;
    public String buttonText;
    public String buttonColor;
    public String buttonTextColor;

    /** The category that "view all" opens; empty when the row has no "view all". */
    private String viewAllTarget;
    private String sortKey;
    private boolean sortAscending;
    /** SMALL, MEDIUM or LARGE. */
    private String itemSize;
    /** TYPE1 to TYPE4, CUSTOM or EMPTY. */
    private String separatorType;
    // The backend does not send these four: a row shows its title, its entries' titles and
    // prices, and opens its entries unless told otherwise.
    private boolean titleVisible = true;
    private boolean itemTitleVisible = true;
    private boolean priceVisible = true;
    private boolean clickable = true;
    private boolean borderHidden;
    // Nor these: off unless told.
    private Boolean paddingEnabled = false;
    private Boolean spacingEnabled = false;
    private Boolean quickAddEnabled = false;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public RealmList<ProductVariant> getItems() {
        return items;
    }

    public String getVisibleFrom() {
        return visibleFrom;
    }

    public String getVisibleUntil() {
        return visibleUntil;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getTimerTextColor() {
        return timerTextColor;
    }

    public Boolean getHideWhenFinished() {
        return hideWhenFinished;
    }

    public String getTarget() {
        return target;
    }

    public String getAlignment() {
        return alignment;
    }

    public String getContentPosition() {
        return contentPosition;
    }

    public String getShape() {
        return shape;
    }

    public String getSearchBarStyle() {
        return searchBarStyle;
    }

    public Image getSeparatorImage() {
        return separatorImage;
    }

    public String getViewAllTarget() {
        return viewAllTarget;
    }

    /** The GraphQL product sort key that "view all" applies, e.g. "BEST_SELLING". */
    public String getSortKey() {
        return sortKey;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    public void setViewAllTarget(String viewAllTarget) {
        this.viewAllTarget = viewAllTarget;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    public String getItemSize() {
        return itemSize;
    }

    public String getSeparatorType() {
        return separatorType;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public boolean isItemTitleVisible() {
        return itemTitleVisible;
    }

    public boolean isPriceVisible() {
        return priceVisible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isBorderHidden() {
        return borderHidden;
    }

    public Boolean getPaddingEnabled() {
        return paddingEnabled;
    }

    public Boolean getSpacingEnabled() {
        return spacingEnabled;
    }

    public Boolean getQuickAddEnabled() {
        return quickAddEnabled;
    }
}
