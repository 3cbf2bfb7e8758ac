/*
 * Shares a product's title and link through the system chooser, with the product image when it can
 * be loaded. run() starts a Glide bitmap load of the image URL into a ShareImageTarget built from
 * the same product, link and context. A failed load is handled here with a text-only share, and a
 * loaded bitmap is left to the target.
 */
package sharing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import analytics.ShareImageTarget;
import model.Product;

/**
 * Shares the product's link (its OneLink): the product's image is loaded first and ShareImageTarget
 * shares; when the image can't be had, the title and link are shared without it.
 */
public class ShareLinkRunnable implements Runnable {
    private final String link;
    private final Product product;
    private final Context context;

    public ShareLinkRunnable(String link, Product product, Context context) {
        this.link = link;
        this.product = product;
        this.context = context;
    }

    @Override
    public void run() {
        // The listener sees each result before the target does, so its return values decide
        // whether ShareImageTarget is called.
        Glide.with(context).asBitmap().load(product.getImageUrl()).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, product.getTitle() + "\n" + link);
                // NEW_TASK is required when the context isn't an Activity, because starting an
                // activity from any other context needs a task to start it in.
                context.startActivity(Intent.createChooser(send, product.getTitle()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                // True marks the failure as handled, so the target's failure callback doesn't run
                // and only this text share is sent.
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                                           boolean isFirstResource) {
                // False lets Glide pass the bitmap on to ShareImageTarget.
                return false;
            }
        }).into(new ShareImageTarget(product, link, context));
    }
}
