/*
 * Either gathers metadata rows from a cursor into a caller-supplied map, or continues a
 * coordinator's request after a yes/no result, depending on what the constructor received.
 */
package app.core;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.checkout.request.RequestCoordinator;

import analytics.BooleanCallback;

import callbacks.RetryAction;

import sync.SyncGuard;

/**
 * map holds a Long-to-set map for apply, or a RequestCoordinator for onResult.
 */
public final class EventSetCollector implements EventStore.Function, SyncGuard.CriticalSection, BooleanCallback {
  public final Object map;

  public EventSetCollector(Object map) {
    this.map = map;
  }

  @Override
  public Object apply(Object result) {
    // Rows are grouped by the long in column 0; for example, rows (5,a,x) and (5,b,y) leave key 5
    // holding two Metadata entries built from columns 1 and 2.
    Map<Long, Set<EventStore.Metadata>> map = (Map<Long, Set<EventStore.Metadata>>) this.map;
    Cursor cursor = (Cursor) result;
    while (cursor.moveToNext()) {
      long id = cursor.getLong(0);
      Set<EventStore.Metadata> values = map.get(id);
      if (values == null) {
        values = new HashSet<>();
        map.put(id, values);
      }
      EventStore.Metadata row = new EventStore.Metadata(cursor.getString(1), cursor.getString(2));
      values.add(row);
    }
    // The map is filled in place, so there is nothing to return.
    return null;
  }

  @Override
  public void onResult(boolean success) {
      RequestCoordinator coordinator = (RequestCoordinator) map;
      Objects.requireNonNull(coordinator);
      // On success the needCollection parameter is removed before the request is sent again; on
      // failure a new exception and a RetryAction for the same coordinator go to the error
      // handler, but only if one is set.
      if(success){
          coordinator.params.remove("needCollection");
          coordinator.sendRequest();
      }
      else{
          Exception ex = new Exception();
          if (coordinator.errorHandler != null) {
              coordinator.errorHandler.handleError(coordinator, ex, 0, new RetryAction(coordinator));
          }
      }
  }
}
