/*
 * Routes a tap by its type. It either closes a dialog and runs the dialog's action half a second
 * later on the activity's handler, or asks the showcase builder to open an item's view-all
 * category.
 */
package analytics;

import android.view.View;

import com.belrito.base.activity.BelritoBaseActivity;

import model.ShowcaseItem;

/**
 * type 0 treats owner as a DialogHolder and payload as a Runnable. Any other value treats them as a
 * ShowcaseSectionBuilder and a ShowcaseItem.
 */
public final class DialogOrCategoryClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object payload;
    public final int type;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // The casts assume owner and payload match the type. A mismatched pair throws
                // ClassCastException at the tap.
                DialogHolder dialogHolder = (DialogHolder) this.owner;
                Runnable runnable = (Runnable) this.payload;
                // The dialog closes first, and the action is posted 500 ms later. The holder's
                // context must be a BelritoBaseActivity for the handler lookup on the next line.
                dialogHolder.dialogBuilder.dialog.dismiss();
                ((BelritoBaseActivity) dialogHolder.context).getHandler().postDelayed(runnable, 500);
                return;
            default:
                ShowcaseSectionBuilder builder = (ShowcaseSectionBuilder) this.owner;
                ShowcaseItem section = (ShowcaseItem) this.payload;
                // Only the view-all target is passed. DialogOrSortedCategoryClickListener also
                // passes the item's sort key and order.
                builder.openCategory(section.getViewAllTarget());
                break;
        }
    }

    public DialogOrCategoryClickListener(Object owner, Object payload, int type) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }
}
