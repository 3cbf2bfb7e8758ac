/*
 * Wraps one delegate whose type depends on the role in use: a BooleanCallback for results, an
 * EventStore for recording dropped events, a list of GraphId values for a nodes query, or any
 * object to hand back from a component factory.
 */
package app.core;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.List;
import java.util.Objects;

import app.checkout.request.ResultListener;

import analytics.BooleanCallback;

import callbacks.BooleanResultRunnable;


import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import graphql.BaseQuery;
import graph.GraphId;

import shopify.ShopifyModels;

public final class LoadedCallbacks implements EventStore.Function, ResultListener, ShopifyModels.QueryRootQueryDefinition, ComponentFactory {
  public final Object delegate;

  public LoadedCallbacks(Object delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onResult(boolean success, Object[] result) {
      BooleanCallback callback = (BooleanCallback) delegate;
      // A main-looper Handler is made per call, so the callback runs on the UI thread whichever
      // thread reports the result; the result array is ignored.
      Handler mainHandler = new Handler(Looper.getMainLooper());
      mainHandler.post(new BooleanResultRunnable(success, callback));
  }

  @Override
  public Object apply(Object o) {
    EventStore store = (EventStore) delegate;
    Cursor cursor = (Cursor) o;
    Objects.requireNonNull(store);
    while (cursor.moveToNext()) {
      // Each row gives a count in column 0 and a source in column 1, and each row is recorded as
      // dropped for reaching the retry limit.
      int expiredEventsCount = cursor.getInt(0);
      String source = cursor.getString(1);
      store.recordDropped(expiredEventsCount, LogEventDropped.Reason.MAX_RETRIES_REACHED, source);
    }
    return null;
  }

  @Override
  public void define(ShopifyModels.Query writer) {
    List<GraphId> ids = (List<GraphId>) delegate;
    writer.startField("nodes");
    writer.builder.append("(ids:");
    writer.builder.append('[');
    // Empty before the first id and a comma after it, so ids a and b give [a,b] in quoted form
    // with no trailing comma; an empty list yields nodes(ids:[]).
    String separator = "";
    for (GraphId id : ids) {
      writer.builder.append(separator);
      BaseQuery.appendQuotedString(writer.builder, id.value);
      separator = ",";
    }
    writer.builder.append(']');
    writer.builder.append(')');
    writer.builder.append('{');
    // Each node is selected through the shared ProductVariant fragment writer.
    new ShopifyModels.NodeQuery(writer.builder).addFragment(CallbackAdapters.productVariantWriter);
    writer.builder.append('}');
  }

  @Override
  public Object create(ComponentContainer context) {
    // Returns the same delegate on every call; no new instance is made.
    return delegate;
  }
}
