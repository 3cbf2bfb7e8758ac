package event;

import com.belrito.base.model.Media;

/** A product video is to play full screen from the position (ms) it has reached. */
public class VideoFullscreenEvent {
    public final Media media;
    public final Long position;

    public VideoFullscreenEvent(Media media, Long position) {
        this.media = media;
        this.position = position;
    }
}
