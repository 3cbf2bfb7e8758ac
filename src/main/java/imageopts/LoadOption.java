package imageopts;

import com.bumptech.glide.request.RequestOptions;

import imageoptions.ImageOptions;

/** Options of a showcase image load (Glide's RequestOptions). */
public class LoadOption extends ImageOptions {
    public LoadOption(RequestOptions options) {
        super(options);
    }
}
