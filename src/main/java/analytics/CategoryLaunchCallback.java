/*
 * Callback run after a category request: on success it looks the category up by id in the default
 * Realm, stores the result in the shared AtomicReference, adds the category id to the intent when
 * one is found, and launches the category screen with the handle, title, tags, sort item and
 * source.
 */
package analytics;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import model.CategoryItem;
import model.Item;

// 클래스: 카테고리 조회 후 상품 목록 실행
public final class CategoryLaunchCallback implements CategoryCallback {
    public final AtomicReference categoryRef;
    public final String categoryId;
    public final Intent intent;
    public final Context context;
    public final String handle;
    public final String title;
    public final ArrayList tags;
    public final Item sortKey;
    public final String source;

    public CategoryLaunchCallback(AtomicReference categoryRef, String categoryId, Intent intent, Context context, String handle, String title, ArrayList tags, Item sortKey, String source) {
        this.categoryRef = categoryRef; this.categoryId = categoryId; this.intent = intent; this.context = context; this.handle = handle;
        this.title = title; this.tags = tags; this.sortKey = sortKey; this.source = source;
    }

    @Override
    public final void onResult(boolean success) {
        if (success) {
            categoryRef.set(RealmQueries.findCategory(io.realm.Realm.getDefaultInstance(), categoryId));
            // If no stored category matches, the screen still launches, just without a categoryId
            // extra; on failure nothing launches at all.
            if (categoryRef.get() != null) {
                intent.putExtra("categoryId", ((CategoryItem) categoryRef.get()).getId());
            }
            AppUtils.launchCategory(context, handle, title, tags, sortKey, source, intent);
        }
    }
}
