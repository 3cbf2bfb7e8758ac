package resolve

/** The context a resolver works in. */
public interface ResolverContext
