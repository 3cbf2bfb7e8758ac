package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/** The heart that marks a product as a favourite: its animation runs to the filled state, or back to empty. */
public class ShopneyFavoriteView extends LottieAnimationView {
    private boolean favorite;

    public ShopneyFavoriteView(Context context) {
        super(context);
    }

    public ShopneyFavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the filled heart (the animation's end) for a favourite, else the empty one (its start). */
    public void setFavorite(Boolean favorite) {
        this.favorite = Boolean.TRUE.equals(favorite);
        setProgress(this.favorite ? 1f : 0f);
        setSelected(this.favorite);
    }

    public boolean isFavorite() {
        return favorite;
    }
}
