/*
 * Holds one shared DataHolder key for a TokenValue, exposed to Java as a static field.
 */
package diagnostics

import descriptors.DataHolder
import tokens.TokenValue

object DiagnosticTypeTokens {
    @JvmField
    val typeToken = object : DataHolder.Key<TokenValue>() {}
}
