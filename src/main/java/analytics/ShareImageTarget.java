/*
 * An image target that runs once a product image is loaded. It scales the bitmap to 512 pixels
 * wide, then opens the system share chooser with the product title, a newline and the given text.
 * The intent is typed text/plain and carries only EXTRA_TEXT.
 */
package analytics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.belrito.BelritoApplication;

import model.Product;
import com.belrito.R;
import target.ImageTarget;
import transition.ImageTransition;

public class ShareImageTarget extends ImageTarget {
    public final Product product;
    public final String text;
    public final Context context;

    public ShareImageTarget(Product product, String text, Context context) {

        this.product = product;
        this.text = text;
        this.context = context;
    }

    @Override
    public void onImageReady(Object resource, ImageTransition transition) {
        Bitmap photo = (Bitmap) resource;

        Bitmap bitmapResult = photo;
        int width = photo.getWidth();
        int height = photo.getHeight();
        int newWidth = 512;
        // The height keeps the aspect ratio: an 800x600 image gives ratio 0.64 and a 512x384
        // result. The int cast truncates any fraction.
        double ratio = (double) newWidth / (double) width;
        int newHeight = (int)(height*ratio);
        bitmapResult =  Bitmap.createScaledBitmap(bitmapResult, newWidth, newHeight, true);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String textToShareForPage = "" + this.product.getTitle() + "\n" + text;
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToShareForPage);
        // NEW_TASK allows starting the chooser from a context that is not an Activity.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(sendIntent, BelritoApplication.instance.getResources().getString(R.string
                .preview_button_title_tap_to_share)));

    }
}
