package imagecache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** How a loaded image is kept on disk (Glide's DiskCacheStrategy). */
public enum CacheStrategy {
    /** Both the downloaded data and the decoded image. */
    ALL(DiskCacheStrategy.ALL),
    /** Only the downloaded data. */
    SOURCE(DiskCacheStrategy.DATA),
    /** Nothing: the image is loaded afresh each time. */
    NONE(DiskCacheStrategy.NONE);

    public final DiskCacheStrategy glide;

    CacheStrategy(DiskCacheStrategy glide) {
        this.glide = glide;
    }
}
