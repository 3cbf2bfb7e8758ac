package holders;

import android.app.AlertDialog;

import com.belrito.theme1.adapter.Theme1ItemListAdapter;

/**
 * After a list row's product was loaded (on the UI thread): the loading dialog goes and, when the
 * product came, the row is tapped again, which now opens the product.
 */
public final class HolderDialogTask implements Runnable {
    public final Theme1ItemListAdapter.ItemListHolder holder;
    public final AlertDialog dialog;
    public final boolean loaded;

    public HolderDialogTask(Theme1ItemListAdapter.ItemListHolder holder, AlertDialog dialog, boolean loaded) {
        this.holder = holder;
        this.dialog = dialog;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        dialog.dismiss();
        if (loaded && analytics.RealmQueries.findProduct(io.realm.Realm.getDefaultInstance(), holder.product.getId()) != null) {
            holder.onClick(holder.itemView);
        }
    }
}
