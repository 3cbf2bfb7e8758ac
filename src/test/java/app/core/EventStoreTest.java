/*
 * Tests the SQLite event store as its factories build it, writing rows straight into its tables
 * and checking what the store's queries make of them. The covered operations are batch loading,
 * pending checks, active contexts, next call time, clean-up, failure recording and the metrics
 * window, plus a schema upgrade from version 1. The wall clock is frozen at day 30 and the
 * monotonic clock at 0, so every event age and time window is counted from that fixed now. Each
 * SchemaManager a test opens is kept and closed afterwards. The later tests check other app.core
 * classes: GraphQL query builders, ExoPlayer bundle and listener dispatchers, refresh-rate
 * handling, and result callbacks that post to the main thread or update screens.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CommonSignUpActivity;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

import app.checkout.request.ResultCallback;
import app.checkout.request.RequestCoordinator;
import app.media.PlaybackInfo;
import graph.GraphId;
import model.Item;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import shopify.ShopifyModels;
import video.FrameReleaseHelper;

/** The SQLite event store's jobs, and the other roles of app.core that give a result. */
@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /**
     * Fixed now of 30 days, 2,592,000,000 ms. Event timestamps such as now minus 9 days therefore
     * stay positive.
     */
    private final long now = 30 * DAY_MS;
    /**
     * Every SchemaManager opened by a test, closed in close() so database handles do not outlive
     * the test.
     */
    private final List<SchemaManager> opened = new ArrayList<>();

    @After
    public void close() {
        for (SchemaManager schema : opened) {
            schema.close();
        }
    }

    /** A store as the app's factories build it. */
    @SuppressWarnings("unchecked")
    private EventStore store() {
        // The context is handed to the factory lazily through a Provider and comes from
        // Robolectric's application.
        Provider<Context> context = RuntimeEnvironment::getApplication;
        // The factory's result is cast to SchemaManager so it can be tracked and closed. The
        // schema version comes from the supplier's shared instance.
        SchemaManager schema = (SchemaManager) new CacheFactory(context, () -> "events.db", SchemaVersionSupplier.InstanceHolder.instance).get();
        opened.add(schema);
        // Wall time is frozen at now and monotonic time at 0, so nothing in these tests depends on
        // real elapsed time.
        Clock wall = () -> now;
        Clock monotonic = () -> 0L;
        // Wraps the clocks, the schema and the package name in providers and uses the shared
        // encoding supplier.
        return (EventStore) new EventStoreFactory(() -> wall, () -> monotonic, EncodingSupplier.InstanceHolder.instance,
                () -> schema, () -> "com.belrito").get();
    }

    private static TransportContext context(String backend, Priority priority) {
        return TransportContext.builder().setBackendName(backend).setPriority(priority).build();
    }

    /**
     * Inserts a transport_contexts row without going through the store and returns its row id,
     * which events use as context_id. extras may be null.
     */
    private static long insertContext(SQLiteDatabase db, String backend, int priority, String extras, long nextRequestMs) {
        ContentValues values = new ContentValues();
        values.put("backend_name", backend);
        values.put("priority", priority);
        values.put("extras", extras);
        values.put("next_request_ms", nextRequestMs);
        return db.insert("transport_contexts", null, values);
    }

    /**
     * Inserts an event row directly. A null inlinePayload means the bytes live in event_payloads
     * chunks. code may be null, and ContentValues then stores SQL NULL.
     */
    private static long insertEvent(SQLiteDatabase db, long contextId, String transport, long timestampMs, String encoding,
            byte[] inlinePayload, Integer code, int attempts) {
        ContentValues values = new ContentValues();
        values.put("context_id", contextId);
        values.put("transport_name", transport);
        values.put("timestamp_ms", timestampMs);
        values.put("uptime_ms", 1L);
        values.put("payload_encoding", encoding);
        // Chunked events still get an empty array in payload, and inline false tells the store to
        // look at the chunks instead.
        values.put("payload", inlinePayload == null ? new byte[0] : inlinePayload);
        values.put("inline", inlinePayload != null);
        values.put("code", code);
        values.put("num_attempts", attempts);
        return db.insert("events", null, values);
    }

    private static void insertMetadata(SQLiteDatabase db, long eventId, String name, String value) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("name", name);
        values.put("value", value);
        db.insert("event_metadata", null, values);
    }

    /**
     * Adds one payload chunk with its sequence number. The load test inserts chunks out of order
     * to show that the store orders them by this number.
     */
    private static void insertChunk(SQLiteDatabase db, long eventId, int sequence, byte[] bytes) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("sequence_num", sequence);
        values.put("bytes", bytes);
        db.insert("event_payloads", null, values);
    }

    /**
     * Runs raw SQL and renders each row as its columns joined by "|". A NULL column appears as
     * "null", because getString returns null and StringBuilder appends it as that text.
     */
    private static List<String> rows(SQLiteDatabase db, String sql) {
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor once all rows are read.
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.append(i == 0 ? "" : "|").append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    public void loadBatchJoinsPrioritiesPayloadChunksAndMetadata() {
        EventStore store = store();
        SQLiteDatabase db = store.getDatabase();
        // Priorities 0 and 2 are expected back as DEFAULT and HIGHEST, and both contexts share the
        // backend "cct".
        long normal = insertContext(db, "cct", 0, null, 0);
        long highest = insertContext(db, "cct", 2, null, 0);
        long inline = insertEvent(db, normal, "t1", now, "json", new byte[]{1, 2}, 7, 0);
        insertMetadata(db, inline, "k", "v");
        // No encoding and no inline bytes. The expected encoding is "proto", and the bytes come
        // from the chunks.
        long chunked = insertEvent(db, highest, "t2", now, null, null, null, 0);
        // Sequence 1 is stored before sequence 0, so the expected {3, 4, 5, 6} shows the chunks
        // are joined in sequence order, not insertion order.
        insertChunk(db, chunked, 1, new byte[]{5, 6});
        insertChunk(db, chunked, 0, new byte[]{3, 4});

        // The batch is requested for DEFAULT but is expected to hold both events. The second event
        // keeps its own HIGHEST context.
        List<PersistedEvent> batch = store.loadBatch(context("cct", Priority.DEFAULT));

        assertEquals(2, batch.size());
        EventInternal first = batch.get(0).getEvent();
        assertEquals("t1", first.getTransportName());
        assertEquals("json", first.getEncodedPayload().getEncoding().getName());
        assertArrayEquals(new byte[]{1, 2}, first.getEncodedPayload().getBytes());
        // The code column comes back as Integer 7 here and as null for the second event, where it
        // was left NULL.
        assertEquals(Integer.valueOf(7), first.getCode());
        assertEquals(Collections.singletonMap("k", "v"), first.getMetadata());
        EventInternal second = batch.get(1).getEvent();
        assertEquals(Priority.HIGHEST, batch.get(1).getTransportContext().getPriority());
        assertEquals("proto", second.getEncodedPayload().getEncoding().getName());
        assertArrayEquals(new byte[]{3, 4, 5, 6}, second.getEncodedPayload().getBytes());
        assertNull(second.getCode());
        assertTrue(second.getMetadata().isEmpty());
    }

    @Test
    public void hasPendingEventsForNeedsAStoredContextWithEvents() {
        EventStore store = store();
        SQLiteDatabase db = store.getDatabase();
        insertEvent(db, insertContext(db, "cct", 0, null, 0), "t1", now, null, new byte[]{1}, null, 0);
        // This context exists but has no events, so it has nothing pending.
        insertContext(db, "empty", 0, null, 0);

        assertTrue(store.hasPendingEventsFor(context("cct", Priority.DEFAULT)));
        assertFalse(store.hasPendingEventsFor(context("empty", Priority.DEFAULT)));
        // A backend with no stored context at all also reports false instead of failing.
        assertFalse(store.hasPendingEventsFor(context("unknown", Priority.DEFAULT)));
    }

    @Test
    public void loadActiveContextsDecodesPriorityAndExtras() {
        EventStore store = store();
        SQLiteDatabase db = store.getDatabase();
        // Extras are stored as Base64 text and expected back as the raw bytes {1, 2}. Priority 1
        // is expected as VERY_LOW.
        long withExtras = insertContext(db, "cct", 1, Base64.encodeToString(new byte[]{1, 2}, Base64.DEFAULT), 0);
        insertEvent(db, withExtras, "t1", now, null, new byte[]{1}, null, 0);
        // Only contexts that have events count as active, so "idle" is left out of the result.
        insertContext(db, "idle", 0, null, 0);

        List<TransportContext> active = store.loadActiveContexts();

        assertEquals(1, active.size());
        assertEquals("cct", active.get(0).getBackendName());
        assertEquals(Priority.VERY_LOW, active.get(0).getPriority());
        assertArrayEquals(new byte[]{1, 2}, active.get(0).getExtras());
        // The decoded context, extras included, must match its stored row again when used in a
        // lookup.
        assertTrue(store.hasPendingEventsFor(active.get(0)));
    }

    @Test
    public void getNextCallTimeIsZeroForAnUnknownContext() {
        EventStore store = store();
        // next_request_ms is 1234 on the priority 2 (HIGHEST) row only.
        insertContext(store.getDatabase(), "cct", 2, null, 1234);

        assertEquals(1234, store.getNextCallTime(context("cct", Priority.HIGHEST)));
        // Same backend with another priority has no matching row, so the answer is 0.
        assertEquals(0, store.getNextCallTime(context("cct", Priority.DEFAULT)));
    }

    @Test
    public void cleanUpDeletesOldEventsWithTheirMetadataAndRecordsThemAsDropped() {
        EventStore store = store();
        SQLiteDatabase db = store.getDatabase();
        long context = insertContext(db, "cct", 0, null, 0);
        // Events aged 8, 9 and 1 days. cleanUp removes the two older ones, so its cut-off lies
        // between 1 and 8 days.
        long old = insertEvent(db, context, "t1", now - 8 * DAY_MS, null, new byte[]{1}, null, 0);
        // Metadata of a removed event must be deleted with it.
        insertMetadata(db, old, "k", "v");
        insertEvent(db, context, "t1", now - 9 * DAY_MS, null, new byte[]{1}, null, 0);
        insertEvent(db, context, "t1", now - DAY_MS, null, new byte[]{1}, null, 0);

        assertEquals(2, store.cleanUp());

        assertEquals(1, store.loadBatch(context("cct", Priority.DEFAULT)).size());
        assertEquals(Collections.emptyList(), rows(db, "SELECT * FROM event_metadata"));
        // Both removed events came from t1, so they are counted in one row: reason 1, count 2.
        assertEquals(Collections.singletonList("t1|1|2"),
                rows(db, "SELECT log_source, reason, events_dropped_count FROM log_event_dropped"));
    }

    @Test
    public void recordFailureDropsEventsAtTheRetryLimitAndAddsToTheirCount() {
        EventStore store = store();
        SQLiteDatabase db = store.getDatabase();
        long context = insertContext(db, "cct", 0, null, 0);
        // 15 earlier attempts puts this event at the retry limit, so the next failure drops it. t2
        // starts at 0 and survives.
        insertEvent(db, context, "t1", now, null, new byte[]{1}, null, 15);
        long retried = insertEvent(db, context, "t2", now, null, new byte[]{2}, null, 0);
        // An existing drop row for t1 with reason 4 and count 3. The new drop adds one to its
        // count rather than inserting a second row.
        db.execSQL("INSERT INTO log_event_dropped VALUES ('t1', 4, 3)");

        // The batch loaded from the store is passed back, so the failure is recorded for exactly
        // those events.
        store.recordFailure(store.loadBatch(context("cct", Priority.DEFAULT)));

        // Only t2 remains, with its attempts raised from 0 to 1.
        assertEquals(Collections.singletonList(retried + "|1"), rows(db, "SELECT _id, num_attempts FROM events"));
        assertEquals(Collections.singletonList("t1|4|4"),
                rows(db, "SELECT log_source, reason, events_dropped_count FROM log_event_dropped"));
    }

    @Test
    public void metricsWindowRunsFromTheLastUploadToNow() {
        EventStore store = store();
        // Sets the last upload time so the window start is known: 100 ms.
        store.getDatabase().execSQL("UPDATE global_log_event_state SET last_metrics_upload_ms = 100");

        TimeWindow window = store.getTimeWindow();

        assertEquals(100, window.getStartMs());
        // The window ends at the store's wall clock, which is the fixed now.
        assertEquals(now, window.getEndMs());
    }

    @Test
    public void upgradeFromVersionOneAddsExtrasAndPayloadEncoding() {
        Context app = RuntimeEnvironment.getApplication();
        // Creates the file at version 1 and closes it. Opening it again at version 3 then runs the
        // upgrade steps.
        new SchemaManager(app, "old.db", 1).getWritableDatabase().close();

        SchemaManager upgraded = new SchemaManager(app, "old.db", 3);
        opened.add(upgraded);
        SQLiteDatabase db = upgraded.getWritableDatabase();

        assertTrue(rows(db, "PRAGMA table_info(transport_contexts)").stream().anyMatch(r -> r.contains("|extras|")));
        assertTrue(rows(db, "PRAGMA table_info(events)").stream().anyMatch(r -> r.contains("|payload_encoding|")));
        // Exactly one contexts_ index is expected on transport_contexts after the upgrade, the one
        // that includes extras.
        assertEquals(Collections.singletonList("contexts_backend_priority_extras"),
                rows(db, "SELECT name FROM sqlite_master WHERE type = 'index' AND tbl_name = 'transport_contexts'"
                        + " AND name LIKE 'contexts_%'"));
    }

    @Test
    public void checkoutNodeQueriesByKind() {
        // Same id under two shapes: SCHEMA_FIVE adds the Payment fragment with checkout and order
        // fields, while SCHEMA_ONE asks only for id and __typename.
        GraphId id = new GraphId("gid://shopify/Payment/1");

        String payment = ShopifyModels.query(Collections.emptyList(), q -> q.node(id, JsonShape.SCHEMA_FIVE)).toString();
        String plain = ShopifyModels.query(Collections.emptyList(), q -> q.node(id, JsonShape.SCHEMA_ONE)).toString();

        assertEquals("query {node(id:\"gid://shopify/Payment/1\"){id,__typename,... on Payment{errorMessage,"
                + "checkout{order{processedAt,orderNumber,totalPrice{amount,currencyCode}},orderStatusUrl,ready}}}}", payment);
        assertEquals("query {node(id:\"gid://shopify/Payment/1\"){id,__typename}}", plain);
    }

    @Test
    public void productPageQueryWritesOnlyTheGivenArguments() {
        // With sort key PRICE, reverse true and cursor "c1", all three must appear as arguments.
        // An empty Item with a null cursor must leave only first: in place.
        Item sort = new Item();
        sort.sortKey = ShopifyModels.SortKey.PRICE;
        sort.reverse = true;

        String sorted = ShopifyModels.query(Collections.emptyList(), new ContextEventChecker(sort, "c1")).toString();
        String bare = ShopifyModels.query(Collections.emptyList(), new ContextEventChecker(new Item(), null)).toString();

        // The page size is read from AppUtils when the test runs, so the expected prefix is built
        // from it. The query text itself is the failure message.
        assertTrue(sorted, sorted.startsWith("query {products(first:" + analytics.AppUtils.getPageSize()
                + ",sortKey:PRICE,reverse:true,after:\"c1\"){pageInfo{hasNextPage},edges{cursor,node{"));
        assertTrue(bare, bare.startsWith("query {products(first:" + analytics.AppUtils.getPageSize() + "){pageInfo"));
    }

    @Test
    public void variantNodesQuery() {
        List<GraphId> ids = Arrays.asList(new GraphId("a"), new GraphId("b"));

        // LoadedCallbacks serves as the query definer here, writing both ids as quoted strings in
        // list order.
        String query = ShopifyModels.query(Collections.emptyList(), new LoadedCallbacks(ids)).toString();

        assertEquals("query {nodes(ids:[\"a\",\"b\"]){id,__typename,... on ProductVariant{selectedOptions{name,value},"
                + "availableForSale,quantityAvailable}}}", query);
    }

    @Test
    public void bundleCreatorsRebuildAdStateAndColorInfo() {
        // Two ad groups at 0 and 5,000,000 µs. The second has two ads of 100 and 200 µs with the
        // first one played. The removed group count, content duration and resume position add
        // non-default fields that the round trip must keep.
        AdPlaybackState ads = new AdPlaybackState(null, 0, 5_000_000).withAdCount(1, 2).withAdDurationsUs(1, 100, 200)
                .withPlayedAd(1, 0).withContentDurationUs(9_000_000).withAdResumePositionUs(50).withRemovedAdGroupCount(1);
        // BT2020 colour space, limited range, ST2084 transfer and a one-byte HDR info array.
        ColorInfo color = new ColorInfo(C.COLOR_SPACE_BT2020, C.COLOR_RANGE_LIMITED, C.COLOR_TRANSFER_ST2084, new byte[]{1});

        // fromBundle(toBundle()) must give back an equal object through each creator.
        assertEquals(ads, AdStateParser.SOURCE_A.fromBundle(ads.toBundle()));
        assertEquals(color, ErrorMapper.FACTORY_A.fromBundle(color.toBundle()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playerListenerEvents() {
        List<String> calls = new ArrayList<>();
        Player.Listener listener = new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                // Records the error code and the simple class name of its cause.
                calls.add("error " + error.errorCode + " " + error.getCause().getClass().getSimpleName());
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                calls.add("state " + playWhenReady + " " + playbackState);
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int reason) {
                calls.add("suppression " + reason);
            }
        };

        // Invoking SOURCE_A is expected to report a timeout error caused by ExoTimeoutException.
        AdStateParser.SOURCE_A.invoke(listener);
        // Ready with playWhenReady true becomes "state true 3", 3 being Player.STATE_READY.
        new ListenerAdapter(new PlaybackInfo(Timeline.EMPTY, true, Player.STATE_READY, 0)).invoke(listener);
        // The last PlaybackInfo argument, 1, is expected to arrive as suppression reason 1.
        new SignUpCallback(new PlaybackInfo(Timeline.EMPTY, false, Player.STATE_IDLE, 1)).invoke(listener);

        assertEquals(Arrays.asList("error " + PlaybackException.ERROR_CODE_TIMEOUT + " " + ExoTimeoutException.class.getSimpleName(),
                "state true 3", "suppression 1"), calls);
    }

    @Test
    public void analyticsListenerEvents() {
        // Window 0, no media period ids and zero positions. The values only have to pass through
        // unchanged.
        AnalyticsListener.EventTime time = new AnalyticsListener.EventTime(1, Timeline.EMPTY, 0, null, 0, Timeline.EMPTY, 0, null, 0, 0);
        List<String> calls = new ArrayList<>();
        AnalyticsListener listener = new AnalyticsListener() {
            @Override
            public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
                calls.add("size " + videoSize.width + "x" + videoSize.height);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onVideoSizeChanged(EventTime eventTime, int width, int height, int rotation, float ratio) {
                calls.add("legacy size " + width + "x" + height + " " + rotation + " " + ratio);
            }

            @Override
            public void onPlayerReleased(EventTime eventTime) {
                calls.add("released");
            }
        };

        // One size event is expected to reach both the current and the deprecated callback, in
        // that order, with rotation 90 and ratio 1.5.
        new EventLoader(time, new VideoSize(640, 480, 90, 1.5f)).invoke(listener);
        new RefreshRateListener(time).invoke(listener);

        assertEquals(Arrays.asList("size 640x480", "legacy size 640x480 90 1.5", "released"), calls);
    }

    @Test
    public void displayChangeSetsVsyncFromTheRefreshRate() {
        FrameReleaseHelper helper = new FrameReleaseHelper();
        RefreshRateListener listener = new RefreshRateListener(helper);

        listener.onDisplayChanged(ShadowDisplay.getDefaultDisplay());
        // 16,666,666 ns is 1e9 / 60, a 60 Hz refresh rate. 13,333,332 is 80% of that duration with
        // the fraction dropped.
        assertEquals(16_666_666L, helper.vsyncDurationNs);
        assertEquals(13_333_332L, helper.vsyncOffsetNs);

        // A null display resets both values to TIME_UNSET.
        listener.onDisplayChanged(null);
        assertEquals(C.TIME_UNSET, helper.vsyncDurationNs);
        assertEquals(C.TIME_UNSET, helper.vsyncOffsetNs);
    }

    @Test
    public void resultsArePostedToTheMainThread() {
        List<Boolean> refreshed = new ArrayList<>();
        List<Boolean> results = new ArrayList<>();

        new ListenerAdapter((common.ResultView) () -> refreshed.add(true)).onResult(true, new Object[0]);
        new ListenerAdapter((common.ResultView) () -> refreshed.add(false)).onResult(false, new Object[0]);
        new LoadedCallbacks((analytics.BooleanCallback) results::add).onResult(true, new Object[0]);
        // Nothing has run yet, because the results are posted to the main looper rather than
        // delivered inline.
        assertTrue(refreshed.isEmpty() && results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        // Only the successful adapter refreshed its view, and the boolean callback received true
        // once.
        assertEquals(Collections.singletonList(true), refreshed);
        assertEquals(Collections.singletonList(true), results);
    }

    @Test
    public void progressDialogShowsWithItsMessageAndHides() {
        // A real activity set up by Robolectric owns the dialog.
        BelritoBaseActivity activity = Robolectric.buildActivity(BelritoBaseActivity.class).setup().get();
        AlertDialog dialog = new AlertDialog.Builder(activity).create();

        // true shows the dialog with its message and false hides it. Each change is checked only
        // after idling the main looper.
        new PayloadLoader(activity, dialog, "Loading").onComplete(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("Loading", shadowOf(dialog).getMessage());

        new PayloadLoader(activity, dialog, "Loading").onComplete(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void translationErrorIsReportedAndEndsTheRequestAsFailed() {
        List<Boolean> results = new ArrayList<>();

        // A Volley error on the translate request is expected to end it with success false on the
        // callback.
        new PayloadLoader(new JSONObject(), "translate", (ResultCallback) (success, r) -> results.add(success))
                .onErrorResponse(new VolleyError("timeout"));

        assertEquals(Collections.singletonList(false), results);
    }

    @Test
    public void collectionStepResendsWithoutItsFlagOrHandsTheFailureOn() {
        List<String> calls = new ArrayList<>();
        // Overrides sendRequest to record the remaining parameter keys instead of sending
        // anything.
        RequestCoordinator request = new RequestCoordinator() {
            @Override
            public void sendRequest() {
                calls.add("sent " + params.keySet());
            }
        };
        request.params.put("needCollection", true);
        request.params.put("q", "shirt");

        // On success the step drops needCollection and resends, hence "sent [q]".
        new EventSetCollector(request).onResult(true);
        // The handler is set only before the failure call. It records code 0 and runs retry, which
        // resends, still with only q because the first call already removed the flag.
        request.errorHandler = (failed, error, code, retry) -> {
            calls.add("error " + code);
            retry.run();
        };
        new EventSetCollector(request).onResult(false);

        assertEquals(Arrays.asList("sent [q]", "error 0", "sent [q]"), calls);
    }

    @Test
    public void signUpResultClosesTheScreenOrShowsTheError() {
        // Two separate activities, so each outcome is checked on its own screen.
        CommonSignUpActivity done = Robolectric.buildActivity(CommonSignUpActivity.class).setup().get();
        CommonSignUpActivity failed = Robolectric.buildActivity(CommonSignUpActivity.class).setup().get();

        new SignUpCallback(done).onResult(true, new Object[0]);
        new SignUpCallback(failed).onResult(false, new Object[]{"Email has already been taken"});
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(done.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        assertFalse(failed.isFinishing());
        // The failure text is read from messageTv in the most recent dialog.
        assertEquals("Email has already been taken", ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.belrito.R.id.messageTv)).getText().toString());
    }

    @Test
    public void failedAddressFetchShowsTheError() {
        // An AppSettings row is put in the default Realm before the chooser activity is created.
        io.realm.Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealm(new model.AppSettings()));
        CommonChooseAdressActivity activity = Robolectric.buildActivity(CommonChooseAdressActivity.class).setup().get();

        // A failure reply carrying a message is expected to show that text in the latest dialog
        // once the looper is idled.
        new EventLoader(activity, "gid://shopify/MailingAddress/1").onResult(false, new Object[]{"Address not found"});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Address not found", ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.belrito.R.id.messageTv)).getText().toString());
    }
}
