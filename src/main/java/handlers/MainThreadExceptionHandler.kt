/*
 * Registers under CoroutineExceptionHandler.Key, so a coroutine context holding it routes uncaught
 * exceptions to handleException. There the pre-handler getter is looked up by reflection on first
 * use and cached, and whatever handler it returns receives the exception for the current thread.
 */
package handlers

import android.os.Build
import kotlinx.coroutines.CoroutineExceptionHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class MainThreadExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {

    // Holds itself until the reflective lookup has run, then the found method or null
    @Volatile
    private var _preHandler: Any? = this

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only API 26 and 27 forward the exception to the thread's pre-handler
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.O until Build.VERSION_CODES.P) {
            val preHandler = _preHandler
            // A cached null, meaning the lookup failed, is reused as is and the lookup is not
            // retried.
            val uncaughtExceptionPreHandler =
                if (preHandler !== this) preHandler as Method?
                else runCatching {
                    // The method must be public and static because it is invoked with a null
                    // receiver.
                    Thread::class.java
                        .getDeclaredMethod("getUncaughtExceptionPreHandler")
                        .takeIf { Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers) }
                }.getOrNull().also { _preHandler = it }
            (uncaughtExceptionPreHandler?.invoke(null) as? Thread.UncaughtExceptionHandler)
                ?.uncaughtException(Thread.currentThread(), exception)
        }
    }

}
