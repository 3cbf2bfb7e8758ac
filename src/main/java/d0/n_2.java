package d0;

import android.util.Log;

import fd.t_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import yc.r_2;

/**
 * Writes the original unmodified data from an {@link InputStream} back out to an {@link
 * OutputStream}.
 */
public class n_2 implements x.b_2 {
    private static final String TAG = "StreamEncoder";

    // Calls receiver.c, using true for flag when bit 2 of defaultsMask is set.
    public static t_2 b(r_2 receiver, od.c_2 argument, boolean flag, int defaultsMask, Object marker) {
        return receiver.c(argument, (defaultsMask & 2) != 0 ? true : flag);
    }

    @Override
    public boolean a(Object dataToEncode, OutputStream os) {
        InputStream data = (InputStream) dataToEncode;
        byte[] buffer =
                u0.a_2.b.a();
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
            u0.a_2.b.b(buffer);
        }
    }

    @Override
    public String getId() {
        return "";
    }
}
