package imagecache;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the original unmodified data from an {@link InputStream} back out to an {@link
 * OutputStream}.
 */
public class StreamEncoder implements Encoder {
    private static final String TAG = "StreamEncoder";

    // Calls receiver.call, using true for flag when bit 2 of defaultsMask is set.
    public static FlaggedCallResult callWithDefaults(FlaggedCall receiver, FlaggedCallArgument argument, boolean flag, int defaultsMask, Object marker) {
        return receiver.call(argument, (defaultsMask & 2) != 0 ? true : flag);
    }

    @Override
    public boolean encode(Object dataToEncode, OutputStream os) {
        InputStream data = (InputStream) dataToEncode;
        byte[] buffer =
                ByteArrayPool.INSTANCE.getBytes();
        try {
            int read;
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to encode data onto the OutputStream", e);
            }
            return false;
        } finally {
            ByteArrayPool.INSTANCE.releaseBytes(buffer);
        }
    }

    @Override
    public String getId() {
        return "";
    }
}
