package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One entry of a showcase section: a product, category, URL, video, loyalty or discount target
 * with the texts, colors and media shown for it.
 */
public class ProductVariant extends RealmObject {
    @PrimaryKey
    public String id;
    /** What the entry opens: PRODUCT, CATEGORY, URL, NONE, LOYALTY or DISCOUNT. */
    public String targetType;
    /** The id of the product or category the entry opens. */
    public String targetValue;
    public Image image;
    public Image backgroundImage;
    public String title;
    public String subtitle;
    public String description;
    public String label;
    /** The discount code of a DISCOUNT entry. */
    public String offer;
    public String productId;
    public String quantity;
    public Boolean active;
    public Boolean hidden;
    public String textColor;
    public String backgroundColor;
    public String titleFont;
    public String subtitleFont;
    public String buttonColor;
    public String buttonTextColor;
    /** The web page of a URL entry, or the stream of a video entry. */
    public String link;
    public Boolean openInBrowser;
    public boolean story;
    /** Video width over height. */
    public Double aspectRatio;
    /** FIT or FILL. */
    public String scaleMode;
    public Boolean autoPlay;
    public Boolean loop;
    public Boolean showControls;
    public Boolean showRestart;
    /** A video plays with sound unless muted. */
    public Boolean muted = false;

    public String getId() {
        return id;
    }

    public String getType() {
        return targetType;
    }

    public String getTargetId() {
        return targetValue;
    }

    public Image getImage() {
        return image;
    }

    public Image getBackgroundImage() {
        return backgroundImage;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDiscountCode() {
        return offer;
    }

    public String getLink() {
        return link;
    }

    public Boolean getOpenInBrowser() {
        return openInBrowser;
    }

    public boolean isStory() {
        return story;
    }

    public Double getAspectRatio() {
        return aspectRatio;
    }

    public String getScaleMode() {
        return scaleMode;
    }

    public Boolean getAutoPlay() {
        return autoPlay;
    }

    public Boolean getLoop() {
        return loop;
    }

    public Boolean getShowControls() {
        return showControls;
    }

    public Boolean getShowRestart() {
        return showRestart;
    }

    public Boolean getMuted() {
        return muted;
    }
}
