package registry

/** A registry that [runtime.PlatformImplementations.createRegistry] hands out. */
public interface Registry
