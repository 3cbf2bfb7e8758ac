/*
 * Creates Handlers for a looper, asynchronous on request, and keeps one main-looper handler
 * wrapped in MainHandlerContext. For async handlers, createHandler uses the static createAsync
 * factory from API 28. Below that it uses the three-argument constructor with async set to true,
 * falling back to a plain Handler when that constructor is missing. mainHandler is built once when
 * the object initializes and is null if building it throws.
 */
package handlers

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    internal val mainHandler: MainHandlerDispatcher? = runCatching {
        MainHandlerContext(createHandler(Looper.getMainLooper(), true), null, false)
    }.getOrNull()

    @VisibleForTesting
    fun createHandler(looper: Looper, async: Boolean): Handler =
        if (async) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            } else {
                try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    ).newInstance(looper, null, true)
                } catch (ignored: NoSuchMethodException) {
                    // Fall back to the non-async constructor.
                    Handler(looper)
                }
            }
        } else {
            Handler(looper)
        }
}
