/*
 * A completion callback that switches to the UI thread of the activity behind context. There it
 * hands the dialog, the outcome and the product details to a DialogDismissLauncher. All the state
 * that runnable needs is held in final fields set once by the constructor.
 */
package analytics;

import android.app.AlertDialog;
import android.content.Context;

import com.belrito.base.activity.BelritoBaseActivity;

import model.Product;

public final class DialogUiCallback implements ListCallback
{
    public final Context context;
    public final AlertDialog dialog;
    public final Product item;
    public final int position;
    public final String[] productIds;
    public final String showcaseId;

    /**
     * context must be a BelritoBaseActivity; any other Context fails the cast with
     * ClassCastException.
     */
    @Override
    public final void onComplete(boolean success)
    {
        ((BelritoBaseActivity) context).runOnUiThread(new DialogDismissLauncher(this.dialog, success, context, this.item, this.position, this.productIds, this.showcaseId));
    }

    public DialogUiCallback(Context context, AlertDialog dialog, Product item, int position, String[] productIds, String showcaseId)
    {
        this.context = context;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
        this.productIds = productIds;
        this.showcaseId = showcaseId;
    }
}
