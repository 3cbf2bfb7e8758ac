package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;

import java.util.List;

import analytics.AppUtils;
import analytics.BooleanCallback;
import analytics.ModelMapper;
import graph.ResponseData;
import graphql.BaseQuery;
import graphql.CallResult;
import kotlin.Unit;
import model.CategoryItem;
import com.belrito.R;
import shopify.ShopifyModels;
import skeleton.RecyclerSkeleton;

/**
 * The base of the collections screens (ALL_COLLECTION, the theme's TYPE1 to TYPE4): the list, the
 * loading row shown while a later page loads, and the store's collections from the Storefront API,
 * AppUtils.getPageSize() at a time.
 */
public abstract class CollectionListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    /** Shown while a page after the first loads. */
    public View loadingLayout;
    /** The cursor after the last collection loaded; null before the first page. */
    public String cursor;
    /** Whether the store has collections after the ones loaded. */
    public boolean hasNextPage;

    /** The collections screen of the theme's type (TYPE1 when it names none). */
    public static Fragment forType(String type) {
        switch (type == null ? "" : type) {
            case "TYPE2":
                return new AllCollectionType2Fragment();
            case "TYPE3":
                return new AllCollectionType3Fragment();
            case "TYPE4":
                return new AllCollectionType4Fragment();
            default:
                return new AllCollectionType1Fragment();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_all_collections, container, false);
        recyclerView = root.findViewById(R.id.collectionRecycler);
        loadingLayout = root.findViewById(R.id.collectionLoadingLayout);
        showList();
        return root;
    }

    /** Sets the list up (layout, adapter behind its placeholder, scroll listener) and loads the first page. */
    protected abstract void showList();

    /** Placeholder rows in the list until its first page is in; then the adapter shows. */
    public RecyclerSkeleton showPlaceholder(RecyclerView.Adapter adapter) {
        RecyclerSkeleton.Builder builder = new RecyclerSkeleton.Builder(recyclerView);
        builder.adapter = adapter;
        builder.layoutRes = R.layout.item_skeleton_news;
        builder.count = 4;
        return (RecyclerSkeleton) builder.show();
    }

    /**
     * Loads the collections after the cursor into items and collections (their ids into ids, when
     * given), moves the cursor on, then tells done whether the page came.
     */
    @SuppressWarnings("unchecked")
    public void fetchPage(List items, List collections, List ids, BooleanCallback done) {
        String after = cursor;
        ShopifyModels.Query query = ShopifyModels.query(AppUtils.queryDirectives(), root -> {
            root.startField("collections");
            root.builder.append("(first:").append(AppUtils.getPageSize());
            if (after != null) {
                root.builder.append(",after:");
                BaseQuery.appendQuotedString(root.builder, after);
            }
            root.builder.append("){pageInfo{hasNextPage},edges{cursor,node{id,title,image{url}}}}");
        });
        BelritoApplication.instance.graphClient().queryGraph(query).enqueueOnHandler(null, result -> {
            Object page = result instanceof CallResult.Success && ((CallResult.Success) result).response.data != null
                    ? ((ResponseData) ((CallResult.Success) result).response.data).get("collections") : null;
            if (page instanceof ShopifyModels.Connection) {
                for (Object edge : ((ShopifyModels.Connection<?>) page).getEdges()) {
                    CategoryItem collection = ModelMapper.toCategory((ShopifyModels.Collection) ((ShopifyModels.Edge<?>) edge).getNode());
                    items.add(collection);
                    collections.add(collection);
                    if (ids != null) {
                        ids.add(collection.getId());
                    }
                    cursor = (String) ((ResponseData) edge).get("cursor");
                }
                hasNextPage = Boolean.TRUE.equals(((ResponseData) ((ShopifyModels.Connection<?>) page).get("pageInfo")).get("hasNextPage"));
            }
            done.onResult(page instanceof ShopifyModels.Connection);
            return Unit.INSTANCE;
        });
    }
}
