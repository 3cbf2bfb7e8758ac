package app.ui.callbacks;

import android.widget.Toast;

import com.belrito.R;

/** Lambda holder. 5: customize was tapped in the quick add sheet before a variant was chosen: the shopper is asked to choose one. */
public final class SelectVariantToastRunnable implements Runnable {
    public final Object target;
    public final int action;

    public SelectVariantToastRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 5:
            default:
                CustomizeClickListener listener = (CustomizeClickListener) target;
                Toast.makeText(listener.fragment.rootView.getContext(), R.string.select_variant, Toast.LENGTH_SHORT).show();
        }
    }
}
