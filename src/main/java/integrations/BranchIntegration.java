package integrations;

import model.FeatureFlags;

/** Whether Branch is active for the store (see {@link FeatureFlags#isBranchEnabled()}). */
public final class BranchIntegration {
    private BranchIntegration() {
    }

    public static boolean isEnabled() {
        return FeatureFlags.isBranchEnabled();
    }
}
