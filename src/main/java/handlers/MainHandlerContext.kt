package handlers

import android.os.Handler

/** A main-thread dispatcher that posts through [handler]; [name] is for display only. */
public class MainHandlerContext(
    @JvmField val handler: Handler,
    @JvmField val name: String?,
    @JvmField val invokeImmediately: Boolean,
) : MainHandlerDispatcher()
