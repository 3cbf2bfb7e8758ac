package analytics;

import android.view.ViewGroup;

import model.Product;

/** Sizes the frame a product image is shown in. */
public final class ProductImageHelper {
    private ProductImageHelper() {
    }

    /** Gives the image frame the width in pixels. */
    public static void setImageWidth(ViewGroup imageRoot, int width) {
        ViewGroup.LayoutParams params = imageRoot.getLayoutParams();
        params.width = width;
        imageRoot.setLayoutParams(params);
    }

    public static final class ImageRatioHelper {
        private ImageRatioHelper() {
        }

        /**
         * The frame of a product's image: with fixedSize it keeps the size the list gave it; else
         * its height is its width times heightRatio.
         */
        public static void bindProduct(Product product, ViewGroup imageRoot, boolean fixedSize, float heightRatio) {
            if (fixedSize || imageRoot.getLayoutParams() == null || imageRoot.getLayoutParams().width <= 0) {
                return;
            }
            imageRoot.getLayoutParams().height = (int) (imageRoot.getLayoutParams().width * heightRatio);
            imageRoot.requestLayout();
        }
    }
}
