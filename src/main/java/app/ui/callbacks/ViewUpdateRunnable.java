/*
 * A runnable class that serves two UI updates, chosen by kind. Kind 0 sets a new
 * ProductItemAdapter on the product list host's recycler view. It builds that adapter from the
 * first element of the view array when flag is set, or from data otherwise. Any other kind either
 * shows the size chart in the given container, or hides the container and removes its click
 * listener.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;

import com.belrito.base.fragment.ProductListFragment;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

import sizechart.SizeChart;

public final class ViewUpdateRunnable implements Runnable {
    /**
     * The fields are untyped and run casts them per kind, so the constructor arguments must match
     * the types that kind expects.
     */
    public final Object target;
    public final boolean flag;
    public final Object view;
    public final Object data;
    public final int kind;

    public ViewUpdateRunnable(Object target, boolean flag, Object view, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.view = view;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ProductListFragment target = (ProductListFragment) this.target;
                boolean flag = this.flag;
                // For kind 0 the view slot holds an Object array whose element 0 is a List, not a
                // view.
                Object[] view = (Object[]) this.view;
                ArrayList data = (ArrayList) this.data;

                if (flag) {
                    target.host.recyclerView.setAdapter(
                            target.host.new ProductItemAdapter((List) view[0]));
                } else {
                    target.host.recyclerView.setAdapter(
                            target.host.new ProductItemAdapter(data));
                }
                break;
            }
            default: {
                Theme1ProductDetailActivity target = (Theme1ProductDetailActivity) this.target;
                boolean flag = this.flag;
                ViewGroup view = (ViewGroup) this.view;
                SizeChart data = (SizeChart) this.data;

                if (flag) {
                    target.showSizeChart(view, data);
                } else {
                    // Removing the click listener as well as hiding the container means it no
                    // longer reacts to clicks.
                    view.setVisibility(View.GONE);
                    view.setOnClickListener(null);
                }
            }
        }
    }
}
