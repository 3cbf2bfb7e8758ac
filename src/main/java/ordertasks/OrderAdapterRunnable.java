package ordertasks;

import android.view.View;

import com.belrito.base.adapter.OrderShopifyAdapter;

/** Order list UI steps; 1: a reorder has filled the basket, so its progress bar goes. */
public final class OrderAdapterRunnable implements Runnable {
    public final Object target;
    public final int action;

    public OrderAdapterRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 1:
                ((OrderShopifyAdapter) this.target).progressBar.setVisibility(View.GONE);
                break;
        }
    }
}
