package imageopts;

import imageoptions.ImageOptions;

/** The load options the showcase uses. */
public final class LoadOptions {
    private LoadOptions() {
    }

    /** Glide's defaults. */
    public static final LoadOption STANDARD = new LoadOption(ImageOptions.DEFAULT.options);
}
