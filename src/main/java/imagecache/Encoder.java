package imagecache;

import java.io.OutputStream;

/** Writes data of some type to an output stream. */
public interface Encoder {
    /** Writes the data; true when all of it was written. */
    boolean encode(Object data, OutputStream os);

    /** Identifies this encoder. */
    String getId();
}
