/*
 * Fills one variant type's row in the picker that CommonVariant.setupVariantLayout builds, using
 * the type's distinct values from the product's variants; the chips then report taps back to the
 * same CommonVariant.
 */
package com.belrito.base;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.VariantType;

/** Fills a variant type's row with its values; a type without values loses its row. */
public final class VariantTypeRunnable implements Runnable {
    private final RecyclerView recyclerView;
    private final CommonVariant variant;
    private final VariantType type;
    private final LinearLayout parent;
    private final LinearLayout row;

    public VariantTypeRunnable(RecyclerView recyclerView, CommonVariant variant, VariantType type, LinearLayout parent,
            LinearLayout row) {
        this.recyclerView = recyclerView;
        this.variant = variant;
        this.type = type;
        this.parent = parent;
        this.row = row;
    }

    @Override
    public void run() {
        List<String> values = variant.getValues(type);
        // A type no variant offers a value for gets no row.
        if (values.isEmpty()) {
            parent.removeView(row);
            return;
        }
        // The row is inflated detached. Adding it again would throw IllegalStateException, so a
        // repeated run keeps a single copy.
        if (row.getParent() == null) {
            parent.addView(row);
        }
        recyclerView.setAdapter(new CommonVariant.OptionAdapter(variant, type.getName(), values));
    }
}
