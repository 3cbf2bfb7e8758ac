/*
 * One stateless class serves three roles through three shared instances: a lock-timeout mapper
 * that rethrows as a SynchronizationException, a writer that appends a ProductVariant fragment to
 * a query, and a listener that ignores results. What an instance does depends only on which
 * interface method the caller invokes.
 */
package app.core;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import app.checkout.request.ResultListener;
import shopify.ShopifyModels;

public final class CallbackAdapters implements EventStore.Function, com.google.crypto.tink.internal.d_2.a_2,
    ShopifyModels.NodeQueryDefinition, ResultListener, ShopifyModels.SelectionDefinition {
  public static final CallbackAdapters timeoutMapper = new CallbackAdapters();
  public static final CallbackAdapters productVariantWriter = new CallbackAdapters();
  public static final CallbackAdapters noOpCallback = new CallbackAdapters();

  @Override
  public Object apply(Object error) {
    Throwable e = (Throwable) error;
    // Never returns normally; the incoming error is kept as the cause.
    throw new SynchronizationException("Timed out while trying to acquire the lock.", e);
  }

  @Override
  public void define(ShopifyModels.NodeQuery writer) {
    writer.startFragment("ProductVariant");
    ShopifyModels.ProductVariantFields selectedItemList = new ShopifyModels.ProductVariantFields(writer.builder);
    selectedItemList.startField("selectedOptions");
    // selectedOptions needs its own sub-selection, so {name,value} is written straight into the
    // builder.
    writer.builder.append('{').append("name").append(',').append("value").append('}');
    selectedItemList.startField("availableForSale");
    selectedItemList.startField("quantityAvailable");
    writer.builder.append('}');
  }

  @Override
  public void onResult(boolean success, Object[] result) {

  }
}
