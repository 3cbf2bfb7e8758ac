/*
 * Supplies overridable platform hooks: attaching a suppressed exception through a reflectively
 * found Throwable method, and creating a new DefaultRegistry on each call.
 */
package runtime

import registry.DefaultRegistry
import registry.Registry
import java.lang.reflect.Method

public open class PlatformImplementations {

    public open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When no matching method was found, the safe call does nothing and the suppressed
        // exception is dropped.
        SuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    public object SuppressedMethodHolder {
        @JvmField
        public val addSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            // Matches only an overload taking exactly one Throwable parameter.
            addSuppressedMethod = throwableMethods.firstOrNull {
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            // getSuppressed is looked up as well, but the result is not kept.
            throwableMethods.firstOrNull { it.name == "getSuppressed" }
        }
    }

    public open fun createRegistry(): Registry {
        return DefaultRegistry()
    }
}
