// Stands in for Tink's com.google.crypto.tink.mac.AesCmacKey (tink-android, not on the class path).
package keys;

import crypto.CryptoKey;

/** An AES-CMAC key. */
public final class CmacKey extends CryptoKey {
}
