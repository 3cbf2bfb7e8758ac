package com.belrito.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CommonSearchFilterActivity;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.adapter.BaseListAdapter;
import com.belrito.base.adapter.CommonSortListAdapter;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.ShopneyProgressBar;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import analytics.FilterCallback;
import analytics.RealmQueries;
import app.ui.callbacks.BitmapListCallback;
import io.realm.Realm;
import model.FeatureFlags;
import model.Item;
import model.MenuItem;
import com.belrito.R;
import screens.SearchHost;
import shopify.ShopifyModels;

/**
 * A screen that lists products page by page: what it lists (from the arguments), the sort chosen,
 * the paging state and the list's views. Each theme's list fragment extends it.
 */
public class BaseListFragment extends BaseFragment {
    /** How product images are sized ("SQUARE" or not), read from the theme once and shared by every list. */
    public static String sizeMode;

    public RecyclerView recyclerView;
    public BaseListAdapter adapter;
    /** The menu entry the list was opened from. */
    public String menuId;
    /** What is listed: a collection's id, or the search text in search mode; empty for the whole catalogue. */
    public String query;
    public Item sortKey;
    public CommonSortListAdapter sortAdapter;
    /** The cursor after the last product loaded; null before the first page. */
    public String cursor;
    public int page;
    /** The filters of the collection's products, null for none. */
    public ArrayList<ShopifyModels.Filter> filterData;
    public BelritoTextView filterTextView;
    /** The search results shown in search mode. */
    public List items;
    /** Whether another page follows the ones loaded. */
    public Boolean hasMore;
    /** The page (as text) of the last result applied. */
    public String lastPage;
    /** The last page read from the backend's catalogue. */
    public JSONObject resultJson;

    /**
     * Reads what the list shows: "query" when the caller gives it, else the collection a showcase
     * names ("categoryId"), else the key of the menu entry (a CATEGORY entry's key is its
     * collection's id).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            menuId = args.getString("menuId");
            query = args.getString("query");
            filterData = (ArrayList<ShopifyModels.Filter>) args.getSerializable("filters");
            if (query == null) {
                query = args.getString("categoryId");
            }
            if (query == null && menuId != null) {
                MenuItem entry = RealmQueries.findMenuItem(Realm.getDefaultInstance(), menuId);
                if (entry != null) {
                    query = entry.getKey();
                }
            }
        }
    }

    /** The screen's activity. */
    public Context getFragmentContext() {
        return getActivity();
    }

    /** Whether the list shows search results. */
    public boolean isSearchMode() {
        return getArguments() != null && "SEARCH".equals(getArguments().getString("from"));
    }

    /**
     * The sort choices of the list, the default first: the whole catalogue's (allProducts), a
     * search's (search) or a collection's. The catalogue and collections offer featured or best
     * selling, price up, newest, price down, name.
     */
    public ArrayList<Item> getSortList(boolean allProducts, boolean search) {
        ArrayList<Item> list = new ArrayList<>();
        if (search) {
            list.add(sortOption(R.string.sort_relevance, ShopifyModels.SortKey.RELEVANCE, null));
            list.add(sortOption(R.string.sort_price_low, ShopifyModels.SortKey.PRICE, false));
            list.add(sortOption(R.string.sort_price_high, ShopifyModels.SortKey.PRICE, true));
            return list;
        }
        if (allProducts) {
            list.add(sortOption(R.string.sort_best_selling, ShopifyModels.SortKey.BEST_SELLING, null));
        } else {
            list.add(sortOption(R.string.sort_featured, ShopifyModels.SortKey.COLLECTION_DEFAULT, null));
        }
        list.add(sortOption(R.string.sort_price_low, ShopifyModels.SortKey.PRICE, false));
        list.add(sortOption(R.string.sort_newest, allProducts ? ShopifyModels.SortKey.CREATED_AT : ShopifyModels.SortKey.CREATED, true));
        list.add(sortOption(R.string.sort_price_high, ShopifyModels.SortKey.PRICE, true));
        list.add(sortOption(R.string.sort_title, ShopifyModels.SortKey.TITLE, false));
        return list;
    }

    private Item sortOption(int title, ShopifyModels.SortKey key, Boolean reverse) {
        Item option = new Item();
        option.title = getString(title);
        option.sortKey = key;
        option.reverse = reverse;
        return option;
    }

    /**
     * Loads a page of search results in the given order through the host (a SearchHost); the first
     * page when clear. The page goes into the list (on the main thread), then to the callback when there is one.
     */
    public void loadFilteredProducts(ShopneyProgressBar progressBar, boolean clear, Item sortKey, FilterCallback callback) {
        progressBar.setVisibility(View.VISIBLE);
        if (clear) {
            cursor = null;
        }
        ((SearchHost) getActivity()).searchProducts(page, cursor, sortKey, (products, endCursor, hasNextPage) -> {
            cursor = endCursor;
            items = products;
            new BitmapListCallback(this, null, progressBar, clear).onResults(products, String.valueOf(page),
                    products != null ? products.size() : 0, hasNextPage, filterData, page);
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() ->
                        callback.onResults(products, query, products != null ? products.size() : 0, hasNextPage, filterData, page));
            }
        });
    }

    /**
     * The filter button: shown when the store's filters are on; a tap opens the filters of what the list shows
     * (a list of the whole catalogue is filtered as a search for everything).
     */
    public void addFilterView(BelritoTextView view) {
        view.setVisibility(FeatureFlags.isFilterActive() ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> ((ThemeBaseActivity) getActivity()).searchLauncher.launch(new Intent(getActivity(), CommonSearchFilterActivity.class)
                .putExtra("from", TextUtils.isEmpty(query) ? "SEARCH" : getArguments().getString("from"))
                .putExtra("query", TextUtils.isEmpty(query) ? "" : query).putExtra("filters", filterData)));
    }

    /** Product images fill their frame. */
    public static void applyImageDefaults(ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
