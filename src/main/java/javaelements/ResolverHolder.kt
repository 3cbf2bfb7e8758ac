/*
 * Keeps a resolver context and an element factory together as read-only properties.
 */
package javaelements

import resolve.ResolverContext

class ResolverHolder(
    val context: ResolverContext,
    val elementFactory: ElementFactory,
)
