@file:JvmName("Platform")

package runtime

import platformimpl.DefaultPlatformImplementations

/**
 * The platform implementations used at runtime.
 */
@JvmField
public val IMPLEMENTATIONS: PlatformImplementations = DefaultPlatformImplementations()
