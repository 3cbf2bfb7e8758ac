/*
 * Receives the boolean result of loading a page of type-3 collections. It posts a
 * CollectionType3LoadTask on the main looper, which applies that result with the item list and
 * adapter captured at construction.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.belrito.base.adapter.AllCollectionsType3Adapter;
import com.belrito.base.fragment.AllCollectionType3Fragment;

import java.util.List;
import java.util.Objects;

import analytics.BooleanCallback;

public final class CollectionType3LoadCallback implements BooleanCallback {
    public final AllCollectionType3Fragment fragment;
    public final List items;
    public final AllCollectionsType3Adapter adapter;

    public CollectionType3LoadCallback(AllCollectionType3Fragment fragment, List items,
            AllCollectionsType3Adapter adapter) {
        this.fragment = fragment;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public final void onResult(boolean result) {
        AllCollectionType3Fragment fragment = this.fragment;
        List items = this.items;
        AllCollectionsType3Adapter adapter = this.adapter;
        Objects.requireNonNull(fragment);
        // Posting to the main looper keeps the view and adapter updates in CollectionType3LoadTask
        // on the UI thread, whatever thread delivers the result.
        new Handler(Looper.getMainLooper())
                .post(new CollectionType3LoadTask(fragment, result, items, adapter));
    }
}
