package analytics;

import io.swagger.client.model.ImageDto;
import model.Image;

/** Turns the backend's DTOs into the app's models. */
public final class ParseUtils {

    private ParseUtils() {
    }

    /** The image the backend names, as the app keeps it. */
    public static Image toModel(ImageDto dto) {
        Image image = new Image();
        image.url = dto.getUrl();
        return image;
    }
}
