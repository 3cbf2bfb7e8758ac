// Stands in for Tink's AES-CMAC Mac primitive (tink-android, not on the class path).
package primitives;

import keys.CmacKey;

/** The MAC primitive made from an AES-CMAC key. */
public final class CmacPrimitive {
    public final CmacKey key;

    public CmacPrimitive(CmacKey key) {
        this.key = key;
    }
}
