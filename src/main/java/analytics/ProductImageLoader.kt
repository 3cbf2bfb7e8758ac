package analytics

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.belrito.base.adapter.ProductDetailImagePagerAdapter
import com.belrito.base.model.Media
import model.Product
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/** Sets up the frame that shows a product's image. */
class ProductImageLoader {
    companion object {
        /**
         * Names the frame after the product (read out for its image). Outside a list (inList false)
         * the frame also takes its height from its width at the ratio (height / width); a list sizes
         * its rows itself. A product screen's frame holds an image pager: it pages the product's
         * images and videos (else its one image), with its indicator attached.
         */
        fun load(product: Product?, frame: FrameLayout, inList: Boolean, ratio: Float) {
            frame.contentDescription = product?.getTitle()
            if (!inList) {
                frame.post {
                    val params: ViewGroup.LayoutParams = frame.layoutParams
                    params.height = (frame.width * ratio).toInt()
                    frame.layoutParams = params
                }
                for (i in 0 until frame.childCount) {
                    val pager = frame.getChildAt(i) as? ViewPager ?: continue
                    val media = ArrayList<Media>()
                    for (entry in product?.images ?: emptyList()) {
                        val item = Media(if (entry.targetType == "VIDEO") entry.link else entry.image?.url, entry.targetType)
                        item.preview = entry.image?.url
                        media.add(item)
                    }
                    if (media.isEmpty() && product?.getImageUrl() != null) {
                        media.add(Media(product.getImageUrl(), "IMAGE"))
                    }
                    pager.adapter = ProductDetailImagePagerAdapter(frame.context, media)
                    for (j in 0 until frame.childCount) {
                        (frame.getChildAt(j) as? ScrollingPagerIndicator)?.attachToPager(pager)
                    }
                }
            }
        }
    }
}
