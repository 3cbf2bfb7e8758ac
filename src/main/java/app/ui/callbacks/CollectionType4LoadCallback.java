/*
 * Receives the boolean result of loading a page of type-4 collections. It posts a
 * CollectionType4LoadTask on the main looper, which applies that result with the item list and
 * adapter captured at construction.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.belrito.base.adapter.AllCollectionsType4Adapter;
import com.belrito.base.fragment.AllCollectionType4Fragment;

import java.util.List;
import java.util.Objects;

import analytics.BooleanCallback;

public final class CollectionType4LoadCallback implements BooleanCallback {
    public final AllCollectionType4Fragment fragment;
    public final List items;
    public final AllCollectionsType4Adapter adapter;

    public CollectionType4LoadCallback(AllCollectionType4Fragment fragment, List items,
            AllCollectionsType4Adapter adapter) {
        this.fragment = fragment;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public final void onResult(boolean result) {
        AllCollectionType4Fragment fragment = this.fragment;
        List items = this.items;
        AllCollectionsType4Adapter adapter = this.adapter;
        Objects.requireNonNull(fragment);
        // Posting to the main looper keeps the view and adapter updates in CollectionType4LoadTask
        // on the UI thread, whatever thread delivers the result.
        new Handler(Looper.getMainLooper())
                .post(new CollectionType4LoadTask(fragment, result, items, adapter));
    }
}
