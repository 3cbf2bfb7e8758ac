/*
 * Runnable that dismisses a dialog and, only when launchOnSuccess is true, opens the product
 * detail screen with the product, its position, the list of product ids and the showcase id.
 */
package analytics;

import android.app.AlertDialog;
import android.content.Context;

import model.Product;

// 클래스: 다이얼로그 닫은 후 ProductDetail 실행
public final class DialogDismissLauncher implements Runnable {
    public final AlertDialog dialog;
    public final boolean launchOnSuccess;
    public final Context context;
    public final Product product;
    public final int position;
    public final String[] productIds;
    public final String showcaseId;

    public DialogDismissLauncher(AlertDialog dialog, boolean launchOnSuccess, Context context, Product product, int position, String[] productIds, String showcaseId) {
        this.dialog = dialog; this.launchOnSuccess = launchOnSuccess; this.context = context;
        this.product = product; this.position = position; this.productIds = productIds; this.showcaseId = showcaseId;
    }

    @Override public final void run() {
        // Dismissal comes before the check, so a failed request still closes the dialog without
        // opening anything.
        dialog.dismiss();
        if (launchOnSuccess) {
            AppUtils.launchProductDetail(context, product, position, productIds, showcaseId);
        }
    }
}
