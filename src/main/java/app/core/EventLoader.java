/*
 * Two untyped fields are read as a different pair in each role. They are an address-choosing
 * activity and an address id for results, an event store and a transport context for loading, a
 * search item holder and a dialog for confirmation, and an event time and a video size for
 * analytics. Loading fetches a batch for the context's own priority and tops it up from the other
 * priorities until the configured batch size is reached. It then reads the metadata of all the
 * loaded events in one query and rebuilds each event with its metadata attached.
 */
package app.core;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.fragment.search.SearchRecentAndPopularFragments;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import address.AddressSaveHandler;
import api.AddressMutationCallback;
import api.QueryBuilder;
import app.checkout.request.ResultListener;
import common.ConfirmationListener;
import errors.ErrorDialogTask;
import com.google.android.datatransport.Priority;
import com.google.android.exoplayer2.util.ListenerSet;
import search.DialogResultTask;
import graphql.GraphCall;
import shopify.ShopifyModels;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.exoplayer2.video.VideoSize;

public final class EventLoader
implements EventStore.Function,
ListenerSet.Event,
ResultListener,
ConfirmationListener {
    /**
     * Each method casts this pair to the types it needs, so passing the pair meant for another
     * role fails at the cast.
     */
    public final Object owner;
    public final Object address;

    public EventLoader(Object owner, Object address) {
        this.owner = owner;
        this.address = address;
    }

    @Override
    public void onResult(boolean success, Object[] results) {
        CommonChooseAdressActivity activity = (CommonChooseAdressActivity) this.owner;
        String addressId = (String) this.address;
        if (success) {
            // On success the first result is taken as the address and copied field by field into a
            // new mutation input.
            ShopifyModels.Address mailingAddress = (ShopifyModels.Address) results[0];
            AddressSaveHandler handler = new AddressSaveHandler(activity, addressId);
            ShopifyModels.MailingAddressInput input = new ShopifyModels.MailingAddressInput();
            input.setAddress1(mailingAddress.getAddress1());
            input.setAddress2(mailingAddress.getAddress2());
            input.setCity(mailingAddress.getCity());
            input.setCountry(mailingAddress.getCountry());
            input.setCompany(mailingAddress.getCompany());
            input.setFirstName(mailingAddress.getFirstName());
            input.setLastName(mailingAddress.getLastName());
            input.setProvince(mailingAddress.getProvince());
            input.setZip(mailingAddress.getZip());
            input.setPhone(mailingAddress.getPhone());
            ShopifyModels.Mutation mutation = QueryBuilder.addressMutation(input);
            GraphCall call = BelritoApplication.instance.graphClient().mutateGraph(mutation);
            AddressMutationCallback callback = new AddressMutationCallback(mutation, handler);
            // The mutation is sent asynchronously, and the callback holds both the mutation and
            // the handler built from the activity and address id.
            call.enqueue(callback);
        } else {
            // On failure an error dialog task runs on the UI thread with the raw results, and the
            // value 2 is passed through unchanged.
            activity.runOnUiThread(new ErrorDialogTask(activity, results, 2));
        }
    }

    @Override
    public Object apply(Object obj) {
        EventStore store = (EventStore) this.owner;
        TransportContext context = (TransportContext) this.address;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // The first load uses the context's own priority and may already fill the whole batch.
        List<PersistedEvent> events = store.loadEvents(database, context, store.config.getLoadBatchSize());
        // Fill the remaining batch with events of the other priorities.
        for (Priority priority : Priority.values()) {
            // The context's own priority is skipped because it was loaded above.
            if (priority != context.getPriority()) {
                // Example: with a batch size of 200 and 150 events loaded, only 50 more are
                // requested from the next priority. Once nothing remains, the loop stops.
                int remaining = store.config.getLoadBatchSize() - events.size();
                if (remaining <= 0) {
                    break;
                }
                events.addAll(store.loadEvents(database, context.withPriority(priority), remaining));
            }
        }
        HashMap map = new HashMap<>();
        // Example: for ids 3, 7 and 9 the clause becomes event_id IN (3,7,9).
        StringBuilder builder = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            builder.append(events.get(i).getId());
            if (i < events.size() - 1) {
                builder.append(',');
            }
        }
        builder.append(')');
        // EventSetCollector fills the map with metadata sets keyed by event id.
        EventStore.withCursor(database.query("event_metadata", new String[]{"event_id", "name", "value"},
                builder.toString(), null, null, null, null), new EventSetCollector(map));
        // A ListIterator lets each event be replaced in place while the list order is kept.
        ListIterator<PersistedEvent> iterator = events.listIterator();
        while (iterator.hasNext()) {
            PersistedEvent event = iterator.next();
            // Events with no metadata entry are left unchanged.
            if (!map.containsKey(event.getId())) {
                continue;
            }
            EventInternal.Builder eventBuilder = event.getEvent().toBuilder();
            for (EventStore.Metadata metadata : (Set<EventStore.Metadata>) map.get(event.getId())) {
                eventBuilder.addMetadata(metadata.key, metadata.value);
            }
            // The id and transport context are kept, and only the event payload gains the
            // metadata.
            iterator.set(PersistedEvent.create(event.getId(), event.getTransportContext(), eventBuilder.build()));
        }
        return events;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        // In this role the fields are the search item holder and the dialog, and the outcome is
        // forwarded to the host activity's UI thread.
        SearchRecentAndPopularFragments.SearchAdapter.ItemHolder holder =
                (SearchRecentAndPopularFragments.SearchAdapter.ItemHolder) this.owner;
        AlertDialog dialog = (AlertDialog) this.address;
        ((BelritoBaseActivity) holder.adapter.fragment.getHostActivity())
                .runOnUiThread(new DialogResultTask(holder, dialog, confirmed));
    }

    @Override
    public void invoke(Object obj) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.owner;
        VideoSize size = (VideoSize) this.address;
        AnalyticsListener listener = (AnalyticsListener) obj;
        // Both the VideoSize overload and the per-field overload are called, so a listener that
        // overrides either one receives the change.
        listener.onVideoSizeChanged(eventTime, size);
        listener.onVideoSizeChanged(eventTime, size.width, size.height, size.unappliedRotationDegrees, size.pixelWidthHeightRatio);
    }
}
