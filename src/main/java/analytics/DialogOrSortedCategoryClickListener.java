package analytics;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import model.ShowcaseItem;

/**
 * type 0 dismisses the dialog and runs the payload through DialogRunnable 500 ms later on the main
 * looper. Any other type opens the item's category with its sort key and order.
 */
public final class DialogOrSortedCategoryClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;
    public final Object payload;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DialogHolder dialogHolder = (DialogHolder) this.owner;
                Runnable runnable = (Runnable) this.payload;
                dialogHolder.dialogBuilder.dialog.dismiss();
                new Handler(Looper.getMainLooper()).postDelayed(new DialogRunnable(dialogHolder, runnable), 500);
                return;
            default:
                ShowcaseSectionBuilder builder = (ShowcaseSectionBuilder) this.owner;
                ShowcaseItem section = (ShowcaseItem) this.payload;
                builder.openCategoryWithSort(section.getViewAllTarget(), section.getSortKey(), section.isSortAscending(), section);
                break;
        }
    }

    public DialogOrSortedCategoryClickListener(Object owner, Object payload, int type) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }
}
