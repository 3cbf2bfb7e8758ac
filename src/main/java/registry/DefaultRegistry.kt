package registry

/** The registry created when the platform has none of its own. */
public class DefaultRegistry : Registry
