package model;

/**
 * A countdown shown on a category's product list: it counts down to endDate (ISO 8601, e.g.
 * "2020-01-15T18:23:00.707+03:00") in textColor, and may hide itself when it ends.
 */
public class CountdownTimer {
    private final String endDate;
    private final String textColor;
    private final String categoryId;
    private final Boolean hideWhenFinished;

    public CountdownTimer(String endDate, String textColor, String categoryId, Boolean hideWhenFinished) {
        this.endDate = endDate;
        this.textColor = textColor;
        this.categoryId = categoryId;
        this.hideWhenFinished = hideWhenFinished;
    }

    public String getEndDate() {
        return endDate;
    }

    /** Hex colour of the digits. */
    public String getTextColor() {
        return textColor;
    }

    /** The category whose list shows this countdown. */
    public String getCategoryId() {
        return categoryId;
    }

    public Boolean getHideWhenFinished() {
        return hideWhenFinished;
    }
}
