/*
 * Maps each event kind to the Branch SDK constant that TrackingEvent's constructor hands to
 * BranchEvent.
 */
package branch;

import io.branch.referral.util.BRANCH_STANDARD_EVENT;

/** The Branch standard events the app sends. */
public enum StandardEventType {
    ADD_TO_CART(BRANCH_STANDARD_EVENT.ADD_TO_CART),
    SEARCH(BRANCH_STANDARD_EVENT.SEARCH),
    INITIATE_PURCHASE(BRANCH_STANDARD_EVENT.INITIATE_PURCHASE);

    public final BRANCH_STANDARD_EVENT event;

    StandardEventType(BRANCH_STANDARD_EVENT event) {
        this.event = event;
    }
}
