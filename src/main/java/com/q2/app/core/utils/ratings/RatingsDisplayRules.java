/*
 * Decides whether the rating prompt may be shown, using values read from RatingsPreferences. The
 * answer is false while the prevent-until-update flag is set; otherwise it is true only when at
 * least three successful logins are counted and at least two weeks have passed since the last
 * prompt time.
 */
package com.q2.app.core.utils.ratings;

public class RatingsDisplayRules {
    private static final int NUMBER_SUCCESSFUL_LOGINS_REQUIRED = 3;
    /**
     * 14 days × 24 h × 60 min × 60 s × 1000 ms = 1,209,600,000.
     */
    private static final long MILLISECONDS_PER_TWO_WEEKS = 1209600000;
    private RatingsPreferences storage;

    public RatingsDisplayRules(RatingsPreferences storage) {
        this.storage = storage;
    }

    private boolean hasThreeSuccessfulLoginsOccurred() {
        return storage.getNumberSuccessfulLoginsSinceLastRatingsPrompt() >= NUMBER_SUCCESSFUL_LOGINS_REQUIRED;
    }

    private boolean hasTwoWeeksTimeElapsedSinceLastView(final long currentTime) {
        // Example: if the last prompt was at 1,000,000,000 ms, then 2,209,599,999 gives false and
        // 2,209,600,000 gives true.
        return currentTime - storage.getTimeOfLastRatingsPrompt() >= MILLISECONDS_PER_TWO_WEEKS;
    }

    private boolean shouldPreventAppRatingsUntilUpdate() {
        return storage.getShouldPreventDisplayUntilAppUpdate();
    }

    public boolean shouldDisplayAppRatingsPrompt(final long currentTime) {
        // The flag is checked before anything else, so neither the login count nor the time gap
        // can override it.
        if (shouldPreventAppRatingsUntilUpdate()) {
            return false;
        }
        boolean threeSuccessfulLoginsOccurred = hasThreeSuccessfulLoginsOccurred();
        boolean twoWeeksHavePassed = hasTwoWeeksTimeElapsedSinceLastView(currentTime);
        return threeSuccessfulLoginsOccurred && twoWeeksHavePassed;
    }
}
