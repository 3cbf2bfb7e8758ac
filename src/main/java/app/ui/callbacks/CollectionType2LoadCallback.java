/*
 * Receives the boolean result of loading a page of type-2 collection items. It hands that result,
 * plus the item list and adapter captured at construction, to a CollectionType2SubTask posted on
 * the main looper.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.belrito.base.adapter.AllCollectionsType2SubAdapter;
import com.belrito.base.fragment.AllCollectionType2SubFragment;

import java.util.List;
import java.util.Objects;

import analytics.BooleanCallback;

public final class CollectionType2LoadCallback implements BooleanCallback {
    public final AllCollectionType2SubFragment fragment;
    public final List items;
    public final AllCollectionsType2SubAdapter adapter;

    public CollectionType2LoadCallback(AllCollectionType2SubFragment fragment, List items,
            AllCollectionsType2SubAdapter adapter) {
        this.fragment = fragment;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public final void onResult(boolean result) {
        AllCollectionType2SubFragment fragment = this.fragment;
        List items = this.items;
        AllCollectionsType2SubAdapter adapter = this.adapter;
        Objects.requireNonNull(fragment);
        // Posting through a Handler on the main looper makes the UI work run on the UI thread,
        // whichever thread delivers the result.
        new Handler(Looper.getMainLooper())
                .post(new CollectionType2SubTask(fragment, result, items, adapter));
    }
}
