/*
 * Shows a list of products named by id. It first collects what the local Realm store already
 * holds, then asks CheckoutService to fetch every id in batches. The outcome goes to
 * ViewUpdateRunnable on the main thread, together with the stored products taken before and after
 * the fetch. ProductItemAdapter binds one two-line row per product. A tap opens the detail screen,
 * or first runs a ProductQuery behind a loading dialog when the product is no longer stored.
 */
package com.belrito.base.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.AppUtils;
import analytics.DialogUiCallback;
import analytics.RealmQueries;
import app.checkout.request.CheckoutService;
import app.checkout.request.RequestCoordinator;
import app.ui.callbacks.ViewUpdateRunnable;
import io.realm.Realm;
import model.Product;
import query.ProductQuery;

/**
 * The products a showcase target names (argument "productIdList"), fetched from the Storefront
 * first (the stored ones when that fails). A tap opens a product's detail screen, after looking it
 * up again when it is not stored any more.
 */
public class ProductListFragment extends BaseFragment {
    /** The fragment whose list shows the products: this one. */
    public ProductListFragment host = this;
    public RecyclerView recyclerView;
    /**
     * Ids from the arguments, in list order. Both storedProducts and the row taps read them.
     */
    public String[] productIds;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        productIds = requireArguments().getStringArray("productIdList");
        // Taken before the fetch, so the callback can pass this snapshot along with a fresh one
        // taken after the fetch has stored what it could.
        ArrayList<Product> stored = storedProducts();
        // The fixed-size array view is wrapped in a new ArrayList. ok is the fetch's outcome and
        // is passed on as is.
        CheckoutService.fetchInBatches(new ArrayList<>(Arrays.asList(productIds)), ok -> {
            Activity activity = getActivity();
            // The callback may arrive after the fragment has left its activity, and then nothing
            // is shown.
            if (activity != null) {
                activity.runOnUiThread(new ViewUpdateRunnable(this, ok, new Object[]{storedProducts()}, stored, 0));
            }
        });
        return recyclerView;
    }

    /** The listed products that are in the store, in the list's order. */
    private ArrayList<Product> storedProducts() {
        ArrayList<Product> products = new ArrayList<>();
        // Ids with no stored product are skipped, so the list can be shorter than productIds. For
        // example, ids [a, b, c] with only b stored give [b].
        for (String id : productIds) {
            Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), id);
            if (product != null) {
                products.add(product);
            }
        }
        return products;
    }

    /** A row per product: its title and price. */
    public class ProductItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The list is kept as given, not copied, and is read for both the count and the binding.
         */
        public final List<Product> products;

        public ProductItemAdapter(List<Product> products) {
            this.products = products;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Product product = products.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(product.getTitle());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(product.getFormattedPrice());
            holder.itemView.setOnClickListener(v -> open(product, position));
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        private void open(Product product, int position) {
            // Read from the arguments at tap time; it is null when the arguments don't carry it.
            String showcaseId = requireArguments().getString("showcaseId");
            // The product is looked up again because the store may have dropped it since the row
            // was bound. If it is still there, the detail screen opens at once.
            if (RealmQueries.findProduct(Realm.getDefaultInstance(), product.getId()) != null) {
                AppUtils.launchProductDetail(requireActivity(), product, position, productIds, showcaseId);
            } else {
                // Otherwise a loading dialog stays up while ProductQuery runs through
                // RequestCoordinator. DialogUiCallback gets the dialog plus the same product,
                // position, ids and showcase id.
                AlertDialog dialog = AppUtils.createLoadingDialog(requireActivity());
                dialog.show();
                RequestCoordinator.execute(new ProductQuery(product.getId()), new DialogUiCallback(requireActivity(), dialog, product, position, productIds, showcaseId));
            }
        }
    }
}
