// Stands in for Tink's HMAC Mac primitive (tink-android, not on the class path).
package primitives;

import com.google.crypto.tink.mac.HmacKey;

/** The MAC primitive made from an HMAC key. */
public final class HmacPrimitive {
    public final HmacKey key;

    public HmacPrimitive(HmacKey key) {
        this.key = key;
    }
}
