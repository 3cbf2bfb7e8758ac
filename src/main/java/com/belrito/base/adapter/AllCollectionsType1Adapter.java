/*
 * Binds a list of collections into a RecyclerView: each row is inflated from item_collection and
 * shows the collection's name and its image, or a placeholder. A tap posts a TabTitleEvent with
 * the name and then navigates by the collection's id. The list is held by reference and replaced
 * whole by updateItems, which also sets displayConfig and page and redraws every row. refresh goes
 * through updateItems and keeps the current displayConfig. Elements are cast to CategoryItem when
 * bound, so the list must hold only CategoryItem objects.
 */
package com.belrito.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import analytics.AppUtils;
import event.TabTitleEvent;
import imageloader.ImageLoader;
import model.CategoryItem;
import com.belrito.R;

/**
 * The collections of a collections screen (type 1; the other types' adapters extend it): each
 * with its image and name; a tap opens the collection's products.
 */
public class AllCollectionsType1Adapter extends RecyclerView.Adapter<AllCollectionsType1Adapter.CollectionHolder> {
    public Object displayConfig;
    /**
     * Held by reference, not copied; getItemCount reads its size, so it must not be null while the
     * adapter is attached.
     */
    public List<Object> collections;
    /**
     * Stored by updateItems; this class does not read it itself.
     */
    public int page;
    /** Whether the store has no collections after the ones listed. */
    public boolean allLoaded;

    public AllCollectionsType1Adapter(List<Object> collections) {
        this.collections = collections;
    }

    /** Shows the collections loaded up to page, as displayConfig says. */
    public void updateItems(Object displayConfig, List<Object> collections, int page) {
        this.displayConfig = displayConfig;
        this.collections = collections;
        this.page = page;
        // Redraws every row, since the new list may differ from the old one in size and order.
        notifyDataSetChanged();
    }

    /** Shows the collections (of the ids) loaded up to page. */
    public void refresh(List<Object> collectionItems, List<Object> collectionIds, int page) {
        // Keeps the current displayConfig and takes collectionItems as the whole list.
        updateItems(displayConfig, collectionItems, page);
    }

    @NonNull
    @Override
    public CollectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CollectionHolder holder, int position) {
        // The cast throws ClassCastException if an element is not a CategoryItem.
        CategoryItem collection = (CategoryItem) collections.get(position);
        holder.name.setText(collection.getName());
        // Both a null image and a null URL fall back to the bundled placeholder; setting it
        // explicitly also replaces any image a recycled holder still shows.
        if (collection.getImage() != null && collection.getImage().url != null) {
            ImageLoader.with(holder.itemView.getContext()).loadUrl(collection.getImage().url).into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.no_product_icon);
        }
        holder.itemView.setOnClickListener(v -> {
            // The name is posted before navigating; the remaining navigate arguments are null, and
            // ALL_COLLECTION is passed as the last one.
            EventBus.getDefault().post(new TabTitleEvent(collection.getName()));
            AppUtils.navigate(v.getContext(), collection.getId(), null, null, null, null, "ALL_COLLECTION");
        });
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    public static class CollectionHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public CollectionHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.collectionImage);
            name = itemView.findViewById(R.id.collectionName);
        }
    }
}
