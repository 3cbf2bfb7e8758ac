package com.belrito.base.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.belrito.BelritoApplication;
import com.belrito.base.R;

/**
 * Asks the shopper to rate the app with one to five stars. A rating at or above the builder's
 * threshold sends the shopper to the app's store page; a lower one only closes the dialog. Once
 * the shopper has rated or chosen "Never", the dialog is not shown again (kept in the app's
 * preferences); "Later" closes it until the next time it is asked for.
 */
public class RatingDialog extends AppCompatDialog {
    /** Preference set once the shopper has rated or declined for good. */
    public static final String PREF_DONE = "ratingDialogDone";

    private final Builder builder;

    public RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        setContentView(R.layout.dialog_rating);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        RatingBar ratingBar = findViewById(R.id.ratingBar);
        TextView laterBtn = findViewById(R.id.ratingLaterBtn);
        TextView neverBtn = findViewById(R.id.ratingNeverBtn);
        ratingBar.setProgressTintList(ColorStateList.valueOf(builder.primaryColor));
        laterBtn.setTextColor(builder.primaryColor);
        neverBtn.setTextColor(builder.secondaryColor);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> onRated(rating));
        laterBtn.setOnClickListener(v -> dismiss());
        neverBtn.setOnClickListener(v -> {
            markDone();
            dismiss();
        });
    }

    /** Shows the dialog unless the shopper has already rated or declined for good. */
    @Override
    public void show() {
        if (preferences().getBoolean(PREF_DONE, false)) {
            return;
        }
        super.show();
    }

    private void onRated(float rating) {
        if (rating < 1) {
            return;
        }
        boolean thresholdCleared = rating >= builder.threshold;
        markDone();
        dismiss();
        builder.listener.onRatingSelected(rating, thresholdCleared);
        if (thresholdCleared) {
            openStorePage();
        }
    }

    private void openStorePage() {
        String packageName = getContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void markDone() {
        preferences().edit().putBoolean(PREF_DONE, true).apply();
    }

    private static SharedPreferences preferences() {
        return BelritoApplication.instance.preferences;
    }

    /** The dialog's settings. */
    public static class Builder {
        /** Lowest star rating that counts as a good one. */
        public int threshold;
        /** Colour of the stars and of "Later". */
        public int primaryColor;
        /** Colour of "Never". */
        public int secondaryColor;
        public RatingListener listener;

        public Builder(Context context) {
        }

        /** Told of the rating; does nothing unless overridden. */
        public interface RatingListener {
            default void onRatingSelected(float rating, boolean thresholdCleared) {
            }
        }
    }
}
