/*
 * On click, writes the item's target into a static field of CommonShowcaseFragment and launches
 * the portrait capture activity through that fragment's static launcher. The launcher must be
 * registered before any click.
 */
package analytics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belrito.base.activity.CaptureActivityPortrait;
import com.belrito.base.fragment.CommonShowcaseFragment;

import model.ShowcaseItem;

/**
 * ScanClickListener stores the item's target in the showcase fragment and launches
 * the CaptureActivityPortrait through the fragment's launcher.
 */
public final class ScanClickListener implements View.OnClickListener {
    public final ViewGroup container;

    public final ShowcaseItem item;

    public ScanClickListener(final ViewGroup container, final ShowcaseItem item) {
        this.container = container;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Context context = container.getContext();
        // Set before the launch. Because the field is static, a later click on another item
        // overwrites it.
        CommonShowcaseFragment.scanTarget = item.getTarget();
        Intent i = new Intent(context, CaptureActivityPortrait.class);
        // The container's context is used only to build the Intent; the launch itself goes through
        // the fragment's launcher.
        CommonShowcaseFragment.scanLauncher.launch(i);
    }
}
