/*
 * Casts three untyped references according to the interface being called. refresh() treats them as
 * a showcase section builder, a container view and an overlay frame. onResult() treats them as a
 * type-1 collection fragment, its item list and its adapter. Each instance is therefore built for
 * one of the two roles.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrito.base.adapter.AllCollectionsType1Adapter;
import com.belrito.base.fragment.AllCollectionType1Fragment;

import java.util.List;

import analytics.BooleanCallback;
import analytics.Refreshable;
import analytics.ShowcaseSectionBuilder;

/**
 * Shared callback that either refreshes a showcase section or posts
 * collection loading results to the main thread.
 */
public final class CollectionLoadCallback implements BooleanCallback, Refreshable {
    public final Object target;
    public final Object container;
    public final Object overlay;

    public CollectionLoadCallback(Object target, Object container, Object overlay) {
        this.target = target;
        this.container = container;
        this.overlay = overlay;
    }

    @Override
    public void refresh() {
        ShowcaseSectionBuilder builder = (ShowcaseSectionBuilder) target;
        ViewGroup containerView = (ViewGroup) container;
        FrameLayout overlayView = (FrameLayout) overlay;
        // A builder without an adapter is skipped, but the container and overlay are hidden in
        // every case.
        if (builder.adapter != null) {
            builder.adapter.notifyDataSetChanged();
        }
        containerView.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);
    }

    @Override
    public void onResult(boolean success) {
        AllCollectionType1Fragment fragment = (AllCollectionType1Fragment) target;
        List items = (List) container;
        AllCollectionsType1Adapter adapter = (AllCollectionsType1Adapter) overlay;
        // Posting to the main looper makes the finisher's view changes run on the main thread. The
        // success flag decides there whether items are saved and the adapter updated.
        new Handler(Looper.getMainLooper()).post(new CollectionLoadFinisher(fragment, success, items, adapter));
    }
}
