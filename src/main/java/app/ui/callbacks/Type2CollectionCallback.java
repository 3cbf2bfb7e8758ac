/*
 * Bridges a boolean load result for the type-2 collection screen to the main thread. It posts a
 * CollectionDelayedTask in mode 0 carrying the fragment, the success flag, the item list and the
 * adapter.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.belrito.base.adapter.AllCollectionsType2Adapter;
import com.belrito.base.fragment.AllCollectionType2Fragment;

import java.util.List;

import analytics.BooleanCallback;

public final class Type2CollectionCallback implements BooleanCallback {
    public final AllCollectionType2Fragment fragment;
    public final List items;
    public final AllCollectionsType2Adapter adapter;

    public Type2CollectionCallback(AllCollectionType2Fragment fragment, List items, AllCollectionsType2Adapter adapter) {
        this.fragment = fragment;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onResult(boolean success) {
        AllCollectionType2Fragment fragment = this.fragment;
        List items = this.items;
        AllCollectionsType2Adapter adapter = this.adapter;
        // Mode 0 is the collection page branch, which hides the loading views and on success
        // stores the items and updates the adapter.
        new Handler(Looper.getMainLooper()).post(new CollectionDelayedTask(fragment, success, items, adapter, 0));
    }
}
