package integrations;

import model.FeatureFlags;

/** Whether Braze is active for the store (see {@link FeatureFlags#isBrazeEnabled()}). */
public final class BrazeIntegration {
    private BrazeIntegration() {
    }

    public static boolean isEnabled() {
        return FeatureFlags.isBrazeEnabled();
    }
}
