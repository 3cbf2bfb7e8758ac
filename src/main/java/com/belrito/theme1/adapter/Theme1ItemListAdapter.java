/*
 * Binds a list of products to cards in a RecyclerView, sizes each card's image by the app theme
 * and size mode, and opens product details on tap. The adapter holds the caller's list by
 * reference, and addProducts, addItems and clear change that list and trigger a full rebind.
 * onCreateViewHolder sizes the image and builds an ItemListHolder, which sets fonts, colors,
 * quick-add and vendor visibility once per row. onBindViewHolder then fills in the text, image,
 * price and stock state for each position. stockVisible and showVendor are read from Realm app
 * settings once, in the constructor, so later changes to those settings reach only new adapters.
 */
package com.belrito.theme1.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import model.Product;
import model.TextStyle;

import com.belrito.BelritoApplication;
import com.belrito.base.adapter.BaseListAdapter;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.base.view.BelritoTextView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import fonts.FontHelper;

import app.media.MediaBundleUtils;

import app.checkout.request.RequestCoordinator;

import query.ProductQuery;

import analytics.AnalyticsTracker;
import analytics.AppUtils;
import analytics.EventTracker;
import analytics.ProductImageLoader;
import analytics.RealmQueries;

import com.belrito.R;

import imageoptions.ImageOptions;

import image.ImageRequest;
import image.ImageManager;

import imagecache.CacheStrategy;


import activity.callbacks.AdapterCallback;
import callbacks.QuickAddListener;

public class Theme1ItemListAdapter extends BaseListAdapter {
    /**
     * Held by reference, not copied, so clear and addProducts also change the caller's list.
     */
    public ArrayList<Product> products;
    public Context context;
    public String sourceKey;
    /**
     * Boxed, so it may be null; a null value hides the sold-out label, the same as false.
     */
    public Boolean stockVisible;
    /**
     * Each holder fixes its vendor label visibility from this value when it is created.
     */
    public boolean showVendor = false;

    public Theme1ItemListAdapter(Context context, ArrayList<Product> products, String sourceKey) {
        this.context = context;
        this.products = products;
        this.sourceKey = sourceKey;
        stockVisible =
            RealmQueries.getAppSettings(Realm.getDefaultInstance())
                .getShowSoldOutLabel();

        showVendor =
            RealmQueries.getAppSettings(Realm.getDefaultInstance())
                .isVendorVisible();
    }

    /**
     * A null list is ignored. Otherwise the items are appended and every row rebinds, not only the
     * new range.
     */
    public void addProducts(List<Product> products) {
        if (products != null) {
            this.products.addAll(products);
            notifyDataSetChanged();
        }
    }

    /** The same as {@link #addProducts}. */
    public void addItems(List products) {
        // The raw list is passed on unchecked; its elements are cast to Product only when read in
        // onBindViewHolder.
        addProducts(products);
    }

    public void clear() {
        this.products.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast holds for every row.
        ItemListHolder itemHolder = (ItemListHolder)holder;
        itemHolder.titleTv.setText(products.get(position).getTitle());
        // An empty vendor is written as blank text rather than skipped, so a recycled row never
        // keeps the previous product's vendor.
        if (!TextUtils.isEmpty(products.get(position).getVendor())) {
            itemHolder.vendorTv.setText(products.get(position).getVendor());
        } else {
            itemHolder.vendorTv.setText("");
        }
        // Stored on the holder so that the click handler and the quick-add listener act on the
        // product currently shown.
        itemHolder.product = products.get(position);

        // Without a URL, the no-product icon is loaded directly instead of a remote image.
        if(itemHolder.product.getImageUrl() != null) {

            ImageRequest imageRequest = ImageManager.with(context).load(
                itemHolder.product
                    .getImageUrl());
            imageRequest.apply(ImageOptions.DEFAULT);
            // The same icon serves as placeholder and error image.
            imageRequest.placeholder = R.drawable.no_product_icon;
            imageRequest.diskCacheStrategy = CacheStrategy.SOURCE;
            imageRequest.error = R.drawable.no_product_icon;
            imageRequest.into(itemHolder.imageView);
        } else {
            ImageManager.with(context)
                .load(R.drawable.no_product_icon)
                .into(itemHolder.imageView);
        }

        itemHolder.priceTv.setText(
            AppUtils.
                formatPrice(
                    itemHolder.product.getPrice()
                    , itemHolder.product.getComparePrice()
                    , null
                    , null
                    , true
                    , false));

        // The price is hidden only when both price and compare price are null. Otherwise it is
        // shown again, which undoes a hide left over from an earlier bind of this recycled row.
        if (itemHolder.product.getPrice() == null
            && itemHolder.product.getComparePrice() == null) {
            itemHolder.priceTv.setVisibility(View.GONE);
        } else {
            itemHolder.priceTv.setVisibility(View.VISIBLE);
        }

        // The sold-out label shows only when the product is not available for sale and
        // stockVisible is true; a null or false setting hides it.
        if (itemHolder.product.isAvailableForSale() || stockVisible == null || stockVisible == false) {
            itemHolder.stockTv.setVisibility(View.GONE);
        } else {
            itemHolder.stockTv.setVisibility(View.VISIBLE);
        }

        ProductImageLoader.Companion
            .load(
                itemHolder.product,
                itemHolder.imageRoot,
                true,
                1.0f);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(
            R.layout.item_product_theme1, viewGroup, false);
        // These are the image view's own layout params, edited in place below, so the new size
        // takes effect when the view is laid out.
        ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.item_img).getLayoutParams();

        int height = 0;
        int width = 0;
        String currentMode = BaseListFragment.sizeMode;
        String currentTheme = BelritoApplication.instance.getThemeName();
        // sizeMode is a static value shared with BaseListFragment. It is loaded from Realm on
        // first need and reused by later calls.
        if(BaseListFragment.sizeMode == null) {
           BaseListFragment.sizeMode = RealmQueries.getSizeMode();
        }

        boolean isSizeModeSquare = BaseListFragment.sizeMode.equals("SQUARE");
        // Most cases split the screen into two columns after subtracting gutters, and derive the
        // height from a fixed ratio. Integer division divides the width before multiplying. For
        // example, theme3 on a 1080px screen at 3x density gives (1080 - 30*3)/2 = 495 for the
        // width, then 495/5*7 = 99*7 = 693 for the height.
        switch (currentTheme) {
            case "theme3":
                width = (AppUtils.getScreenWidth(BelritoApplication.instance) - AppUtils.dpToPx(BelritoApplication.instance, 10) * 3)/2;
                height = width/5 * 7;
                break;
            case "theme4":
                // With 4dp = 12px, the width is (1080 - 48)/2 = 516 and the height is 516/5*6 =
                // 103*6 = 618.
                width = (AppUtils.getScreenWidth(BelritoApplication.instance) - AppUtils.dpToPx(BelritoApplication.instance, 4) * 4)/2;
                height = width/5 * 6;
                break;
            case "theme5":
                width = (AppUtils.getScreenWidth(BelritoApplication.instance) - AppUtils.dpToPx(BelritoApplication.instance, 10) * 3)/2;
                height = width/5 * 7;
                break;
            case "theme6":
                // Full width at 16:9, e.g. 1080/16*9 = 67*9 = 603.
                width = (AppUtils.getScreenWidth(BelritoApplication.instance));
                height = width/16 * 9;
                break;
            case "theme7":
                // Fixed height of 125dp. The width equals the height in square mode and is two
                // thirds of it otherwise, e.g. a 375px height gives 375/3*2 = 250.
                height = AppUtils.dpToPx(BelritoApplication.instance, 125);
                if(isSizeModeSquare) {
                    width = height;
                }else{
                    width = height/3 * 2;
                }

                // Image views other than the shared item_img get an extra 8dp.
                if(view.findViewById(R.id.item_img).getId() != R.id.item_img) {
                    width += AppUtils.dpToPx(view.findViewById(R.id.item_img).getContext(), 8);
                    height += AppUtils.dpToPx(view.findViewById(R.id.item_img).getContext(), 8);
                }
                // Only theme7 sets the image width. The other cases keep the layout's width and
                // use the computed width only to derive the height.
                layoutParams.width = width;
                break;
            case "theme8":

                width = (AppUtils.getScreenWidth(BelritoApplication.instance) - AppUtils.dpToPx(BelritoApplication.instance, 10) * 3)/2;
                height = width/5 * 7;
                break;
            default:
                // Half the screen at 2:3, e.g. 540/2*3 = 810 on a 1080px screen.
                width = (AppUtils.getScreenWidth(BelritoApplication.instance)) / 2;
                height = width/2 * 3;
        }

        // Square mode sets the height to the computed column width instead of the ratio height.
        if(isSizeModeSquare) {
            layoutParams.height = width;
            if(currentTheme.equals("theme4")){
                // theme4 then subtracts its four 4dp gutters, e.g. 516 - 48 = 468.
                layoutParams.height -= AppUtils.dpToPx(BelritoApplication.instance, 4) * 4;
            }
        }else {
            layoutParams.height = height;
        }
        view.setBackground(context.getResources().getDrawable(R.drawable.item_product_bg));
        return new ItemListHolder(view);
    }

    /**
     * Views, styling and listeners are set once per created row here; per-item data arrives
     * through onBindViewHolder.
     */
    public class ItemListHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView imageView;
        public FrameLayout imageRoot;
        public BelritoTextView titleTv;
        public BelritoTextView priceTv;
        public BelritoTextView stockTv;
        public BelritoTextView vendorTv;
        public Product product;
        public static final int viewType = 0;
        public BelritoTextView quickAddTv;
        public View quickAddView;
        /** The adapter of the row. */
        public final Theme1ItemListAdapter adapter = Theme1ItemListAdapter.this;

        public ItemListHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.itemTitleTv);
            imageView = itemView.findViewById(R.id.item_img);
            imageRoot = itemView.findViewById(R.id.imageRootLy);
            quickAddTv = itemView.findViewById(R.id.quickAddToCartTv);
            quickAddView = itemView.findViewById(R.id.quickAddToCartView);
            // With quick-add enabled, the button text shows while its companion view stays
            // invisible but still takes space. Otherwise both are removed from the layout.
            if (RealmQueries.getAppSettings(Realm.getDefaultInstance())
                .isQuickAddEnabled()) {
                quickAddTv.setVisibility(View.VISIBLE);
                quickAddView.setVisibility(View.INVISIBLE);
            } else {
                quickAddTv.setVisibility(View.GONE);
                quickAddView.setVisibility(View.GONE);
            }

            quickAddTv.setTextColor(AppUtils.getPrimaryColor( ));
            AppUtils.
                tintDrawable(
                    context,
                    quickAddTv.getBackground(),
                    AppUtils.getPrimaryColor()
                    , 1);

            AppUtils.
                applyTextColor(
                    quickAddTv,
                AppUtils.getSecondaryColor( ));
            MediaBundleUtils.setTextWithSpacing(
                TextStyle.MEDIUM,
                context,
                quickAddTv,
                context,
                0.075f);

            // The listener receives this holder, so it reads whatever product was last bound to
            // the row.
            quickAddTv.setOnClickListener(new QuickAddListener(this, 3));

            BaseListFragment.applyImageDefaults(imageView);
            itemView.findViewById(R.id.layout);
            LinearLayout bottomLayout = itemView.findViewById(R.id.buttomLy);

            titleTv = itemView.findViewById(R.id.itemTitleTv);
            priceTv = itemView.findViewById(R.id.priceTv);
            stockTv = itemView.findViewById(R.id.stockTv);
            vendorTv = itemView.findViewById(R.id.vendorTv);

            // Fixed at creation from the adapter's showVendor; binding only changes the vendor
            // text.
            if (showVendor) {
                vendorTv.setVisibility(View.VISIBLE);
            } else {
                vendorTv.setVisibility(View.GONE);
            }

            // Margin values are computed but not applied.
            AppUtils.dpToPx( context, 12);
            AppUtils.dpToPx( context, 4);

            FontHelper.applyFont(TextStyle.MEDIUM,
                          context, titleTv, context);
            FontHelper.applyFont(TextStyle.MEDIUM,
                         context, priceTv, context);
            FontHelper.applyFont(TextStyle.DEFAULT,
                         context, vendorTv, context);
            FontHelper.applyFont(TextStyle.DEFAULT,
                         context, stockTv, context);
            // Shown by default; onBindViewHolder hides it when the product has no prices.
            priceTv.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The local Realm decides the path: a stored product opens at once, and a missing one
            // is fetched first.
            Realm realm = Realm.getDefaultInstance();
            if (RealmQueries.
                    findProduct(realm,
                                product.getId()) != null) {
                // Selection and click events are tracked with the adapter's sourceKey before the
                // detail screen opens.
                EventTracker.
                    getInstance().
                    trackItemSelected(product, sourceKey);
                AnalyticsTracker.getInstance().
                    trackProductClick(sourceKey, product);
                // The detail screen receives the product id and a position of 0.
                Intent intent = new Intent(context, AppUtils.getActivityClass("productDetail", true));
                intent.putExtra("productId", product.getId());
                intent.putExtra("position", 0);
                context.startActivity(intent);
            } else {
                // The dialog is shown before the request starts, and the callback receives both
                // this holder and the dialog.
                AlertDialog loadingDialog = AppUtils.
                    createLoadingDialog(context);
                loadingDialog.show();
                RequestCoordinator.execute(new ProductQuery(product.getId()),
                    new AdapterCallback(this, loadingDialog));
            }
        }
    }
}
