/*
 * Click listener whose behaviour depends on type. Type 0 dismisses the owner dialog and runs the
 * payload Runnable through DialogRunnable 500 ms later. Any other type opens SizeGuideActivity for
 * the product detail screen.
 */
package analytics;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.belrito.base.activity.SizeGuideActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import sizechart.SizeChart;

public final class DialogOrSizeGuideClickListener implements View.OnClickListener {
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
                // new Handler() binds to the clicking thread's looper, normally the UI thread.
                // DialogRunnable is given no holder here, only the runnable.
                new Handler().postDelayed(new DialogRunnable(null, runnable), 500);
                return;
            default:
                Theme1ProductDetailActivity theme1ProductDetailActivity = (Theme1ProductDetailActivity) this.owner;
                SizeChart sizeChart = (SizeChart) this.payload;
                // The size chart and the activity's productId travel as intent extras named
                // "sizeChart" and "productId".
                Intent intent = new Intent(theme1ProductDetailActivity, SizeGuideActivity.class);
                intent.putExtra("sizeChart", sizeChart);
                intent.putExtra("productId", theme1ProductDetailActivity.productId);
                theme1ProductDetailActivity.startActivity(intent);
                return;
        }
    }

    public DialogOrSizeGuideClickListener(Object owner, Object payload, int type) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }
}
