package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.media.TabbarSelectListener;
import com.belrito.R;
import model.MenuItem;

/**
 * The tab home's bottom bar: one button per menu entry, at most MAX_TABS. A tap tells
 * onSelectListener the tab's index; the tab whose entry id is selectedMenuId is marked.
 */
public class ShopneyTabbar extends LinearLayout {
    public static final int MAX_TABS = 5;

    public TabbarSelectListener onSelectListener;
    /** The id of the marked tab's entry; "" marks none. */
    public String selectedMenuId = "";
    private List<Object> items;

    public ShopneyTabbar(Context context) {
        super(context);
    }

    public ShopneyTabbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the tabs from the menu's first entries (MenuItem, or the app's own SpecialMenuItem). */
    public void setAdapter(List<Object> menuItems) {
        items = menuItems;
        removeAllViews();
        for (int i = 0; i < Math.min(menuItems.size(), MAX_TABS); i++) {
            Object item = menuItems.get(i);
            BelritoTextView tab = new BelritoTextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(item instanceof MenuItem ? ((MenuItem) item).getTitle() : getContext().getString(R.string.menu_logout));
            int index = i;
            tab.setOnClickListener(v -> {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateSelection();
    }

    /** Marks the tab of selectedMenuId. */
    public void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            Object item = items.get(i);
            boolean selected = item instanceof MenuItem && selectedMenuId.equals(((MenuItem) item).getId());
            getChildAt(i).setSelected(selected);
            ((BelritoTextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.tab_selected : R.color.menu_text));
        }
    }
}
