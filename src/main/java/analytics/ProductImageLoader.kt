package analytics

import android.view.ViewGroup
import android.widget.FrameLayout
import model.Product

/** Sets up the frame that shows a product's image. */
class ProductImageLoader {
    companion object {
        /**
         * Names the frame after the product (read out for its image). Outside a list (inList false)
         * the frame also takes its height from its width at the ratio (height / width); a list sizes
         * its rows itself.
         */
        fun load(product: Product?, frame: FrameLayout, inList: Boolean, ratio: Float) {
            frame.contentDescription = product?.getTitle()
            if (!inList) {
                frame.post {
                    val params: ViewGroup.LayoutParams = frame.layoutParams
                    params.height = (frame.width * ratio).toInt()
                    frame.layoutParams = params
                }
            }
        }
    }
}
