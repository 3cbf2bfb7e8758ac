/*
 * Handles a click on a row in one of two ways: it passes a variant option straight to its owner,
 * or it reorders a past order. For a reorder, if the order has a non-empty total amount, it first
 * reports the action to several analytics channels. Each channel is gated by its own feature flag,
 * and per-line-item variant names are built from the Realm cache. It then empties the shared
 * application cart and re-adds each line item that still has a variant. Finally it shows the
 * adapter's progress bar and hands the collected product ids to RequestCoordinator, with the
 * adapter as callback.
 */
package app.reorder

import analytics.AnalyticsTracker
import analytics.AppUtils
import analytics.EventTracker
import analytics.RealmQueries
import android.text.TextUtils
import android.view.View
import branch.TrackingEvent as BranchEvent
import branch.StandardEventType as BranchEventType
import io.branch.referral.util.BranchContentSchema as ContentType
import io.branch.referral.util.CurrencyType as CurrencyCode
import activity.callbacks.MultiCallback
import cart.CartItem
import app.checkout.request.RequestCoordinator
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.belrito.BelritoApplication
import com.belrito.base.CommonVariant
import com.belrito.base.adapter.OrderShopifyAdapter
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.ContentMetadata
import io.realm.Realm
import analytics.payload.CustomerProperties
import analytics.payload.KlaviyoTracker
import analytics.payload.OrderPayload
import model.AnalyticsEvent
import model.VariantOption
import model.FeatureFlags
import org.json.JSONObject
import purchase.PurchaseTracker
import shopify.ShopifyModels
import java.util.Collections

/**
 * Click handler for two row kinds. Type 0 expects a CommonVariant owner with a VariantOption item;
 * any other type expects an OrderShopifyAdapter with a ShopifyModels.Order. A mismatched pair
 * throws ClassCastException on click.
 */
class ReorderClickListener(val owner: Any, val item: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.type) {
            // Type 0 only forwards the item, so none of the reorder analytics or cart work runs
            // for it.
            0 -> (this.owner as CommonVariant).handleResult(this.item as VariantOption)
            else -> {
                val orderListAdapter = this.owner as OrderShopifyAdapter
                val order = this.item as ShopifyModels.Order
                // Analytics run only when the total price exists and its amount text is non-empty.
                // The cart rebuild below runs either way, so an order without a price is still
                // reordered but not reported.
                if (!(order.getTotalPrice() == null || TextUtils.isEmpty(order.getTotalPrice().getAmount()))) {
                    EventTracker.getInstance()
                    if (!(order.getTotalPrice() == null || order.getTotalPrice().getAmount() == null)) {
                        val analyticsTracker = AnalyticsTracker.getInstance()
                        // The amount is parsed from text, so "19.99" becomes 19.99f. Text that is
                        // not a number throws NumberFormatException, which leaves onClick before
                        // the cart is touched.
                        val amount: Float = order.getTotalPrice().getAmount().toFloat()
                        val event = analyticsTracker.event
                        event.action = AnalyticsEvent.EventAction.ORDER_REORDER.toString()
                        event.source = AnalyticsEvent.EventSource.ORDER.toString()
                        event.value = amount
                        event.label = "ANDROID"
                        analyticsTracker.sendEvent(event)
                    }
                    if (FeatureFlags.isKlaviyoEnabled()) {
                        // Any exception while building the payload is caught and leaves it null.
                        // The null payload is still passed to buildTrackUrl, and sendRequest is
                        // still called.
                        val klaviyoPayload: JSONObject? = try {
                            val klaviyoEvent = KlaviyoTracker.createEvent("Reorder Clicked")
                            klaviyoEvent.put("properties", KlaviyoTracker.toJsonObject(OrderPayload(order)))
                            klaviyoEvent.put("customer_properties", KlaviyoTracker.toJsonObject(CustomerProperties()))
                            klaviyoEvent
                        } catch (e: Exception) {
                            null
                        }
                        KlaviyoTracker.sendRequest(KlaviyoTracker.buildTrackUrl(klaviyoPayload))
                    }
                    AnalyticsTracker.getInstance()
                    if (FeatureFlags.isPurchaseTrackingEnabled()) {
                        // Sends one purchase-tracking entry per line item and skips items whose
                        // variant is null.
                        for (lineItemEdge in order.getLineItems().getEdges()) {
                            val lineItem = lineItemEdge.getNode()
                            if (lineItem.getVariant() != null) {
                                val cachedVariant = RealmQueries.findVariant(Realm.getDefaultInstance(), lineItem.getVariant().getId().value)
                                // The name is the line title followed by "-" and each cached
                                // selected option value. For example, title "Shirt" with options
                                // "Red" and "M" gives "Shirt-Red-M". With no cached variant the
                                // name is the bare title.
                                val variantName = StringBuilder().append(lineItem.getTitle())
                                if (cachedVariant != null) {
                                    for (variantOption in cachedVariant.getSelectedOptions()) {
                                        variantName.append("-").append(variantOption.getValue())
                                    }
                                }
                                val productId = lineItem.getVariant().getId().value
                                val parsePrice = AppUtils.parsePrice(lineItem.getVariant().getPrice().getAmount())
                                var salePrice: Double? = null
                                // The sale price is set only when a compare-at price exists and
                                // parses to something other than 0.0; otherwise null is passed on.
                                if (lineItem.getVariant().getCompareAtPrice() != null && AppUtils.parsePrice(lineItem.getVariant().getCompareAtPrice().getAmount()) != 0.0) {
                                    salePrice = AppUtils.parsePrice(lineItem.getVariant().getCompareAtPrice().getAmount()).toDouble()
                                }
                                // The price is rounded to the nearest whole unit with Math.round,
                                // so 12.5 becomes 13 and 12.4 becomes 12.
                                PurchaseTracker.instance().track(productId, variantName.toString(), lineItem.getQuantity(), Math.round(parsePrice), salePrice, order.getCurrencyCode().toString(), "reOrder", BelritoApplication.instance.basketId(), null)
                            }
                        }
                    }
                    val adjustTracker = AnalyticsTracker.getInstance()
                    // Runs only when the Adjust flag is on and the tracker has a token map; the
                    // event token is looked up under "order_reordered".
                    if (FeatureFlags.isAdjustEnabled() && adjustTracker.adjustTokens != null) {
                        // One event object is created here and reused for the whole loop. Each
                        // line item adds its parameters to this same object, and it is then
                        // tracked once per item.
                        val adjustEvent = AdjustEvent(adjustTracker.adjustTokens.get("order_reordered"))
                        for (lineItemEdge in order.getLineItems().getEdges()) {
                            val lineItem = lineItemEdge.getNode()
                            val cachedVariant = RealmQueries.findVariant(Realm.getDefaultInstance(), lineItem.getVariant().getId().value)
                            val variantName = StringBuilder().append(lineItem.getTitle())
                            if (cachedVariant != null) {
                                for (variantOption in cachedVariant.getSelectedOptions()) {
                                    variantName.append("-").append(variantOption.getValue())
                                }
                            }
                            val productId = lineItem.getVariant().getId().value
                            val parsePrice = AppUtils.parsePrice(lineItem.getVariant().getPrice().getAmount())
                            var salePrice: Double? = null
                            if (lineItem.getVariant().getCompareAtPrice() != null && AppUtils.parsePrice(lineItem.getVariant().getCompareAtPrice().getAmount()) != 0.0) {
                                salePrice = AppUtils.parsePrice(lineItem.getVariant().getCompareAtPrice().getAmount()).toDouble()
                            }
                            adjustEvent.addCallbackParameter("productId", productId)
                            adjustEvent.addPartnerParameter("productId", productId)
                            adjustEvent.addCallbackParameter("variantName", variantName.toString())
                            adjustEvent.addPartnerParameter("variantName", variantName.toString())
                            adjustEvent.addCallbackParameter("quantity", lineItem.getQuantity().toString())
                            adjustEvent.addPartnerParameter("quantity", lineItem.getQuantity().toString())
                            // The price is rounded and then printed as a double, so 12.4 gives
                            // "12.0".
                            adjustEvent.addCallbackParameter("price", Math.round(parsePrice).toDouble().toString())
                            adjustEvent.addPartnerParameter("price", Math.round(parsePrice).toDouble().toString())
                            // When no sale price was found, salePrice is null and the parameter
                            // text is "null".
                            adjustEvent.addCallbackParameter("salePrice", salePrice.toString())
                            adjustEvent.addPartnerParameter("salePrice", salePrice.toString())
                            adjustEvent.addCallbackParameter("currency", order.getCurrencyCode().toString())
                            adjustEvent.addPartnerParameter("currency", order.getCurrencyCode().toString())
                            adjustEvent.addCallbackParameter("origin", "reOrder")
                            adjustEvent.addPartnerParameter("origin", "reOrder")
                            adjustEvent.addCallbackParameter("basketId", BelritoApplication.instance.basketId())
                            adjustEvent.addPartnerParameter("basketId", BelritoApplication.instance.basketId())
                            Adjust.trackEvent(adjustEvent)
                        }
                    }
                    AnalyticsTracker.getInstance()
                    if (FeatureFlags.isBranchEnabled()) {
                        // This content object is shared across the loop. Each item overwrites its
                        // title, identifier and metadata before a separate Branch event is logged
                        // for that item.
                        val buo = BranchUniversalObject()
                        for (lineItemEdge in order.getLineItems().getEdges()) {
                            val lineItem = lineItemEdge.getNode()
                            val cachedVariant = RealmQueries.findVariant(Realm.getDefaultInstance(), lineItem.getVariant().getId().value)
                            val variantName = StringBuilder().append(lineItem.getTitle())
                            if (cachedVariant != null) {
                                for (variantOption in cachedVariant.getSelectedOptions()) {
                                    variantName.append("-").append(variantOption.getValue())
                                }
                            }
                            val productId = lineItem.getVariant().getId().value
                            val parsePrice = AppUtils.parsePrice(lineItem.getVariant().getPrice().getAmount())
                            if (lineItem.getVariant().getCompareAtPrice() != null) {
                                AppUtils.parsePrice(lineItem.getVariant().getCompareAtPrice().getAmount())
                            }
                            buo.setTitle("order_reorder")
                            buo.setCanonicalIdentifier(productId)
                            buo.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                            buo.setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                            val contentMetadata = ContentMetadata()
                            // The product id comes from the Realm-cached variant and is null when
                            // that variant is not cached.
                            contentMetadata.addCustomMetadata("productId", cachedVariant?.getProductId())
                            contentMetadata.addCustomMetadata("origin", "reOrder")
                            contentMetadata.setContentSchema(ContentType.COMMERCE_PRODUCT)
                            contentMetadata.quantity = lineItem.getQuantity().toDouble()
                            contentMetadata.productName = variantName.toString()
                            val price = Math.round(parsePrice).toDouble()
                            // valueOf throws IllegalArgumentException if the order's currency code
                            // text does not match a CurrencyCode constant name.
                            val currency = CurrencyCode.valueOf(order.getCurrencyCode().toString())
                            contentMetadata.price = price
                            contentMetadata.currencyType = currency
                            buo.setContentMetadata(contentMetadata)
                            val branchEvent = BranchEvent(BranchEventType.INITIATE_PURCHASE)
                            Collections.addAll(branchEvent.contentItems, buo)
                            branchEvent.addCustomData(io.branch.referral.Defines.Jsonkey.TransactionID.getKey(), BelritoApplication.instance.basketId())
                            branchEvent.setEventName("order_created")
                            // The event currency comes from the application's currency info, while
                            // the content price above uses the order's currency.
                            branchEvent.setCurrency(CurrencyCode.valueOf(BelritoApplication.instance.currencyInfo().code))
                            branchEvent.logEvent(BelritoApplication.instance.applicationContext)
                        }
                    }
                    if (order.getId() != null) {
                        var value: String? = order.getId().value
                        // Everything from the first "?" on is dropped before tracking, so
                        // "abc?key=1" becomes "abc". The pattern is escaped because "?" is a regex
                        // metacharacter.
                        if (value != null && value.contains("?")) {
                            value = value.split("\\?".toRegex()).toTypedArray()[0]
                        }
                        val instance = AnalyticsTracker.getInstance()
                        // The same trimmed id and "order_reorder" label go to the Firebase,
                        // Facebook and Branch trackers in turn.
                        instance.trackFirebase(value, "order_reorder")
                        instance.trackFacebook(value, "order_reorder")
                        instance.trackBranch(value, "order_reorder")
                    }
                }
                val list = order.getLineItems().getEdges()
                val cartItemList = ArrayList<CartItem>()
                // The cart is cleared before any item is added, so the reorder replaces the
                // current cart contents rather than adding to them.
                BelritoApplication.instance.clearCart()
                for (lineItemEdge in list) {
                    val lineItem = lineItemEdge.getNode()
                    // Line items without a variant are left out of both the request list and the
                    // cart.
                    if (lineItem.getVariant() != null) {
                        // The request list gets the product id converted by
                        // AppUtils.toStoredProductId. The cart gets the variant id converted by
                        // AppUtils.toVariantGid, along with the line quantity.
                        cartItemList.add(CartItem(AppUtils.toStoredProductId(lineItem.getVariant().getProduct().getId())))
                        BelritoApplication.instance.addToCart(AppUtils.toVariantGid(lineItem.getVariant().getId().value), lineItem.getQuantity())
                    }
                }
                // Progress is shown before the request starts, so it is already visible when
                // RequestCoordinator begins adding the items.
                orderListAdapter.progressBar.setVisibility(View.VISIBLE)
                RequestCoordinator.addItems(MultiCallback(orderListAdapter), cartItemList)
            }
        }
    }
}
