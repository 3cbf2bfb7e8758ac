package cache;

import imagecache.CacheStrategy;

/** How a showcase image is kept on disk, as the image layer's {@link CacheStrategy}. */
public enum DiskCacheMode {
    /** Only the downloaded data. */
    SOURCE(CacheStrategy.SOURCE),
    /** Both the downloaded data and the decoded image. */
    ALL(CacheStrategy.ALL);

    public final CacheStrategy strategy;

    DiskCacheMode(CacheStrategy strategy) {
        this.strategy = strategy;
    }
}
