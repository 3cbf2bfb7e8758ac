// Stands in for Tink's com.google.crypto.tink.mac.HmacKey (tink-android, not on the class path).
package keys;

import crypto.CryptoKey;

/** An HMAC key. */
public final class HmacKey extends CryptoKey {
}
