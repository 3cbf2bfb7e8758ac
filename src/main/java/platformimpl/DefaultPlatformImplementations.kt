package platformimpl

import runtime.PlatformImplementations

/** The platform implementations this runtime uses: the defaults of [PlatformImplementations]. */
public class DefaultPlatformImplementations : PlatformImplementations()
