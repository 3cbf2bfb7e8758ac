package analytics;

import android.view.View;

import com.belrito.base.activity.BelritoBaseActivity;

import model.ShowcaseItem;

/**
 * type 0 treats first as a DialogHolder and second as a Runnable. Any other value treats them as a
 * ShowcaseSectionBuilder and a ShowcaseItem.
 */
public final class GenericClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int type;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DialogHolder dialogHolder = (DialogHolder) this.first;
                Runnable runnable = (Runnable) this.second;
                dialogHolder.dialogBuilder.dialog.dismiss();
                ((BelritoBaseActivity) dialogHolder.context).getHandler().postDelayed(runnable, 500);
                return;
            default:
                ShowcaseSectionBuilder builder = (ShowcaseSectionBuilder) this.first;
                ShowcaseItem local = (ShowcaseItem) this.second;
                builder.openCategory(local.getViewAllTarget());
                break;
        }
    }

    public GenericClickListener(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }
}
