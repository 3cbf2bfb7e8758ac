package model;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.realm.RealmObject;

/** The two labels of the home screen's fast-action row (its social links), as kept in Realm. */
public class Category extends RealmObject {
    public String primaryLabel;
    public String secondaryLabel;

    public String getPrimaryLabel() {
        return primaryLabel;
    }

    public String getSecondaryLabel() {
        return secondaryLabel;
    }

    /** Colors both label views with color; an empty color leaves them as they are. */
    public void applyStyle(Activity activity, TextView primaryView, TextView secondaryView, String color) {
        if (!TextUtils.isEmpty(color)) {
            int parsed = Color.parseColor(color);
            primaryView.setTextColor(parsed);
            secondaryView.setTextColor(parsed);
        }
    }

    /**
     * Shows text in view, or hides the view when text is null. A non-null typeface, color or size
     * is applied too.
     */
    public void applyTextStyle(Activity activity, TextView view, String text, Typeface typeface, Integer textColor, Float textSize) {
        if (text == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        if (textColor != null) {
            view.setTextColor(textColor);
        }
        if (textSize != null) {
            view.setTextSize(textSize);
        }
    }
}
