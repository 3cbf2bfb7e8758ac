package branch;

import android.content.Context;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Defines;
import io.branch.referral.util.BranchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A Branch event: custom data and content items are collected, then {@link #log} sends it
 * through the Branch SDK.
 */
public class TrackingEvent extends BranchEvent {
    /** The content the event is about, added to the event when it is logged. */
    public final List<BranchUniversalObject> contentItems = new ArrayList<>();

    public TrackingEvent(String name) {
        super(name);
    }

    public TrackingEvent(StandardEventType type) {
        super(type.event);
    }

    public TrackingEvent setEventAlias(String alias) {
        setCustomerEventAlias(alias);
        return this;
    }

    public TrackingEvent addCustomData(String key, String value) {
        addCustomDataProperty(key, value);
        return this;
    }

    /** Sets one of Branch's standard fields; the app sets the search query. */
    public TrackingEvent addStandardData(String key, String value) {
        if (Defines.Jsonkey.SearchQuery.getKey().equals(key)) {
            setSearchQuery(value);
        }
        return this;
    }

    /** Names the event as the app reports it (its alias). */
    public TrackingEvent setEventName(String name) {
        return setEventAlias(name);
    }

    public boolean log(Context context) {
        return logEvent(context);
    }

    /** Sends the event with its content items. */
    @Override
    public boolean logEvent(Context context) {
        addContentItems(contentItems);
        return super.logEvent(context);
    }
}
