/*
 * Builds, in code, a horizontal row of three equally wide text buttons with the plain background,
 * and keeps track of which one is highlighted. select() resets all three backgrounds, gives the
 * tapped one its colour, records it and tells the listener. getSelectedSort() maps the recorded
 * button back to a sortList entry, so sortList needs at least four entries before it is read with
 * a button highlighted.
 */
package com.belrito.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

import analytics.FilterCallback;
import com.belrito.R;
import categorylisteners.FilterCallbackHolder;

/**
 * Three quick sort buttons above a list: orange, red and blue, showing sortList entries 0, 3 and 1.
 * A tap highlights the button and tells the listener the sort changed.
 */
public class ShopneyQuickSortView extends FrameLayout {
    /** The list's sort choices (model.Item). */
    public List sortList;
    public final TextView orangeText;
    public final TextView redText;
    public final TextView blueText;
    public final View orangeOption;
    public final View redOption;
    public final View blueOption;
    public View selectedOption;
    public final List<View> optionViews;
    public FilterCallback listener;

    public ShopneyQuickSortView(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        orangeText = new TextView(context);
        redText = new TextView(context);
        blueText = new TextView(context);
        // The option fields are the same views as the text fields, so the view a tap reports can
        // be compared against either.
        orangeOption = orangeText;
        redOption = redText;
        blueOption = blueText;
        optionViews = Arrays.asList(orangeOption, redOption, blueOption);
        // The buttons get ids 1, 2 and 3, in the order orange, red, blue.
        int id = 1;
        for (View option : optionViews) {
            option.setId(id++);
            ((TextView) option).setGravity(Gravity.CENTER);
            option.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_quick_sort_bg1));
            option.setOnClickListener(this::select);
            // A width of 0 with weight 1 splits the row's width equally among the three buttons.
            row.addView(option, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setQuickSortListener(FilterCallback listener) {
        this.listener = listener;
    }

    /** The sort choice of the highlighted button, or null. */
    public Object getSelectedSort() {
        // Before any tap, selectedOption is null and matches no button, so the method returns
        // null.
        if (selectedOption == orangeOption) {
            return sortList.get(0);
        } else if (selectedOption == redOption) {
            return sortList.get(3);
        } else if (selectedOption == blueOption) {
            return sortList.get(1);
        }
        return null;
    }

    private void select(View option) {
        for (View view : optionViews) {
            view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_quick_sort_bg1));
        }
        // Any option other than orange or red falls through to blue; only the three buttons carry
        // this click listener.
        int background = option == orangeOption ? R.drawable.rounded_quick_sort_bg2_orange
                : option == redOption ? R.drawable.rounded_quick_sort_bg2_red : R.drawable.rounded_quick_sort_bg2_blue;
        option.setBackground(ContextCompat.getDrawable(getContext(), background));
        selectedOption = option;
        // The listener must also be a FilterCallbackHolder, because it is cast to one before
        // onSortChanged is called.
        if (listener != null) {
            ((FilterCallbackHolder) listener).onSortChanged(true);
        }
    }
}
