/*
 * Rebuilds stored transport events from cursor rows into a caller's list, taking payloads either
 * from the row itself or from a separate payload table, and also serves as a progress-dialog
 * toggle and a network error listener. apply needs the store to reach its database for payloads
 * kept outside the row; the other two roles only forward to UI or reporting code.
 */
package app.core;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrito.base.activity.BelritoBaseActivity;

import java.util.List;
import java.util.Objects;

import app.checkout.request.RequestReport;
import app.checkout.request.ResultCallback;

import analytics.ListCallback;

import org.json.JSONObject;

import callbacks.ProgressDialogRunnable;

import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

import com.google.android.datatransport.Encoding;

/**
 * The three fields change meaning per method: store, list and context for apply; activity, dialog
 * and message for onComplete; body, tag and callback for errors.
 */
public final class PayloadLoader implements EventStore.Function, ListCallback, Response.ErrorListener {
  public final Object store;
  public final Object events;
  public final Object context;

  public PayloadLoader(Object store, Object events, Object context) {
    this.store = store;
    this.events = events;
    this.context = context;
  }

  @Override
  public Object apply(Object o) {
    EventStore store = (EventStore) this.store;
    List<PersistedEvent> events = (List<PersistedEvent>) this.events;
    TransportContext context = (TransportContext) this.context;
    Cursor cursor = (Cursor) o;
    // The store must be non-null before the loop, since payloads kept outside the row are read
    // through its database.
    Objects.requireNonNull(store);
    while (cursor.moveToNext()) {
      long id = cursor.getLong(0);
      // Column 7 is a flag: nonzero means the payload bytes sit in column 5 of this row, zero
      // means they are spread over event_payloads rows.
      boolean inline = cursor.getInt(7) != 0;

      EventInternal.Builder builder = EventInternal.builder();
      builder.setTransportName(cursor.getString(1));
      builder.setEventMillis(cursor.getLong(2));
      builder.setUptimeMillis(cursor.getLong(3));
      if (inline) {
        EncodedPayload payload;
        String name = cursor.getString(4);
        // A null encoding name falls back to EventStore.DEFAULT_ENCODING, the same rule the other
        // branch uses.
        payload = new EncodedPayload(name == null ? EventStore.DEFAULT_ENCODING : Encoding.of(name), cursor.getBlob(5));
          builder.setEncodedPayload(payload);
      } else {
        EncodedPayload payload;
        String name = cursor.getString(4);
        Encoding encoding = name == null ? EventStore.DEFAULT_ENCODING : Encoding.of(name);
        // The fragments for this event id are read from event_payloads and handed to
        // CursorReaders.READ_BYTES in sequence_num order.
        byte[] blob =
                (byte[])
                        EventStore.withCursor(store
                                        .getDatabase().query(
                                                "event_payloads",
                                                new String[]{"bytes"},
                                                "event_id = ?",
                                                new String[]{String.valueOf(id)},
                                                null,
                                                null,
                                                "sequence_num"),
                                CursorReaders.READ_BYTES);
        payload =
                new EncodedPayload(
                        encoding,
                        blob);
          builder.setEncodedPayload(payload);
      }

      // Column 6 is optional; the code is set only when it is not NULL, because getInt would turn
      // NULL into 0 and the event would wrongly carry a code.
      if (!cursor.isNull(6)) {
        Integer code = cursor.getInt(6);

          builder.setCode(code);
      }
      EventInternal event = builder.build();
      // Each event is paired with its row id and the single TransportContext passed in, so every
      // row is taken to belong to that context.
      events.add(PersistedEvent.create(id, context, event));
    }
    return null;
  }

  @Override
  public void onComplete(boolean show) {
      BelritoBaseActivity activity = (BelritoBaseActivity) store;
      AlertDialog progress = (AlertDialog) events;
      String loadingMessage = (String) context;
      // The activity must be non-null; the dialog and message are passed on as given.
      Objects.requireNonNull(activity);
      // Posted to the main looper, so the dialog changes on the UI thread whatever thread calls this.
      Handler mainHandler = new Handler(Looper.getMainLooper());
      mainHandler.post(
              new ProgressDialogRunnable(
                      activity, progress, show, loadingMessage));
  }

  @Override
  public void onErrorResponse(VolleyError error) {
      // The failure is reported with the request body and tag, then the callback receives false,
      // and the stack trace is printed last.
      JSONObject requestBody = (JSONObject) store;
      String tag = (String) events;
      ResultCallback callback = (ResultCallback) context;
      RequestReport.reportRequest(requestBody, error, "LangShop", tag, null);
      callback.onResult(false);
      error.printStackTrace();
  }
}
