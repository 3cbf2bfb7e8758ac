/*
 * Closes an order row's progress dialog once its request ends, whether it succeeded or not.
 */
package activity.callbacks;

import android.app.AlertDialog;

import com.belrito.base.adapter.OrderDetailShopifyAdapter;

/** Ends an order row's request: its progress dialog closes whatever the outcome. */
public final class OrderDetailResultRunnable implements Runnable {
    public final OrderDetailShopifyAdapter.OrderViewHolder viewHolder;
    public final AlertDialog dialog;
    public final boolean success;

    public OrderDetailResultRunnable(OrderDetailShopifyAdapter.OrderViewHolder viewHolder, AlertDialog dialog, boolean success) {
        this.viewHolder = viewHolder;
        this.dialog = dialog;
        this.success = success;
    }

    @Override
    public void run() {
        // The outcome changes nothing here, so a failed request also just closes the dialog with
        // no message.
        dialog.dismiss();
    }
}
