/*
 * Maps showcase sections to rows. getItemViewType returns the layout resource id for the section's
 * type, onCreateViewHolder inflates that layout, and onBindViewHolder hands the row and section to
 * the builder to fill. A type layoutOf does not know gets view type 0, which becomes a bare
 * zero-size View that is never bound. The constructor points builder.adapter at this adapter, so
 * the builder holds a link back to it.
 */
package com.belrito.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import analytics.ShowcaseSectionBuilder;
import model.ShowcaseItem;
import com.belrito.R;

/**
 * The rows of a showcase home, one per section: each row is its type's layout, filled by the
 * builder. With noProduct, product entries missing from the local store are left out.
 */
public class ShowcaseAdapter extends RecyclerView.Adapter<ShowcaseAdapter.SectionHolder> {
    public final ShowcaseSectionBuilder builder;
    public final List<ShowcaseItem> sections;
    /**
     * Passed unchanged to every bindShowcase call.
     */
    public final boolean noProduct;

    public ShowcaseAdapter(ShowcaseSectionBuilder builder, List<ShowcaseItem> sections, boolean noProduct) {
        this.builder = builder;
        this.sections = sections;
        this.noProduct = noProduct;
        // Set in the constructor, so the builder has the adapter before any row is bound.
        builder.adapter = this;
    }

    /** The layout of a section type; 0 for a type the builder does not show. */
    static int layoutOf(String type) {
        // A null type is switched on as the empty string, which avoids a NullPointerException and
        // reaches default, returning 0.
        switch (type == null ? "" : type) {
            case "SHOWCASE_BANNER_WITH_INDICATOR":
                return R.layout.showcase_section_banner_indicator;
            case "SLIDER":
                return R.layout.showcase_section_slider;
            case "SEARCH_BAR":
                return R.layout.showcase_section_search;
            // These types share the list layout, so they also share one view type and their
            // holders can be recycled among one another.
            case "GRID":
            case "CIRCLE":
            case "HORIZONTAL_SCROLL":
            case "SHOWCASE_RECENTLY_VIEW":
            case "SHOWCASE_CAROUSEL":
                return R.layout.showcase_section_list;
            case "SHOWCASE_VIDEO":
                return R.layout.showcase_section_video;
            // The case label is matched exactly as written, so a type must use this same spelling.
            case "SEPERATOR":
                return R.layout.showcase_section_separator;
            case "TITLE":
                return R.layout.showcase_section_title;
            case "SHOWCASE_COUNTDOWNTIMER":
                return R.layout.showcase_section_countdown;
            case "SHOWCASE_LOYALTY":
            case "SHOWCASE_BANNER":
            case "SHOWCASE_DISCOUNT":
                return R.layout.showcase_section_banner;
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id itself serves as the view type, so onCreateViewHolder receives it as
        // layout and can inflate it directly.
        return layoutOf(sections.get(position).getType());
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int layout) {
        // Type 0 gets a plain View, not a ViewGroup, so the bind step skips it.
        View row = layout == 0 ? new View(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        if (layout == 0) {
            // Zero width and height make an unknown section take no space in the list.
            row.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }
        return new SectionHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        // The zero-size placeholder is a plain View and fails this test, so it is never passed to
        // the builder.
        if (holder.itemView instanceof ViewGroup) {
            // A row hidden before (0x0) gets its layout's size back before the builder decides.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The builder receives noProduct with every section it binds.
            builder.bindShowcase(sections.get(position), (ViewGroup) holder.itemView, noProduct);
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    public static class SectionHolder extends RecyclerView.ViewHolder {
        public SectionHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
