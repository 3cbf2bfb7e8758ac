/*
 * Binds a horizontal row of products. Each holder is inflated from item_recommended_product and
 * shows the title, the formatted price and the image, or the no-product icon when the image URL is
 * null or empty. A tap starts the activity class AppUtils resolves for productDetail, with the
 * product id as the productId extra. The list is held by reference, so changes to it show only
 * after the caller notifies the adapter.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.R;

import java.util.ArrayList;

import analytics.AppUtils;
import image.ImageManager;
import model.Product;

/** A horizontal row of products (recommended or recently viewed): image, title, price; a tap opens the product. */
public class RecommendedProductsAdapter extends RecyclerView.Adapter<RecommendedProductsAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference; the adapter only reads it.
     */
    private final ArrayList<Product> products;

    public RecommendedProductsAdapter(Context context, ArrayList<Product> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_recommended_product, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Product product = products.get(position);
        holder.title.setText(product.getTitle());
        holder.price.setText(product.getFormattedPrice());
        // TextUtils.isEmpty treats null and an empty string alike, so both get the placeholder,
        // which also replaces a recycled row's old image.
        if (!TextUtils.isEmpty(product.getImageUrl())) {
            ImageManager.with(context).load(product.getImageUrl()).into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.no_product_icon);
        }
        holder.itemView.setOnClickListener(v -> {
            // The target activity is looked up through AppUtils rather than named here.
            Intent intent = new Intent(context, AppUtils.getActivityClass("productDetail", true));
            // productId is the only extra the detail screen receives from this row.
            intent.putExtra("productId", product.getId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView price;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.recommendedImage);
            title = itemView.findViewById(R.id.recommendedTitle);
            price = itemView.findViewById(R.id.recommendedPrice);
        }
    }
}
