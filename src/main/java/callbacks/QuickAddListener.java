package callbacks;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import model.Product;

/**
 * A list row's quick add button (3): the product's first variant goes into the basket when the
 * product is known with its variants; else the row opens the product to choose one.
 */
public class QuickAddListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public QuickAddListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 3:
                Theme1ItemListAdapter.ItemListHolder holder = (Theme1ItemListAdapter.ItemListHolder) target;
                Product product = holder.product;
                if (product.getVariants() != null && !product.getVariants().isEmpty()) {
                    BelritoApplication.instance.cartItems().merge(product.getVariants().get(0).getId(), 1, Integer::sum);
                } else {
                    holder.onClick(holder.itemView);
                }
                break;
        }
    }
}
