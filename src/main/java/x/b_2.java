package x;

import java.io.OutputStream;

/** Writes data of some type to an output stream. */
public interface b_2 {
    /** Writes the data; true when all of it was written. */
    boolean a(Object data, OutputStream os);

    /** Identifies this encoder. */
    String getId();
}
