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
    public final String[] values;
    public final String text;

    @Override
    public final void onComplete(boolean success)
    {
        ((BelritoBaseActivity) context).runOnUiThread(new DialogDismissLauncher(this.dialog, success, context, this.item, this.position, this.values, this.text));
    }

    public DialogUiCallback(Context context, AlertDialog dialog, Product item, int position, String[] values, String text)
    {
        this.context = context;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
        this.values = values;
        this.text = text;
    }
}
