/*
 * Builds the checkout analytics event from a Shopify checkout, the app's shared cart-quantity map
 * and the local Realm store. The transaction id comes from the app-wide checkout, prices come from
 * the checkout passed in, product and variant lists come from the local cart map, and the item
 * count comes from the checkout's line items. Every field is filled only when the checkout is
 * non-null; otherwise Gson sends just the base fields.
 */
package analytics.payload;

import android.text.TextUtils;

import model.Product;
import model.Variant;

import com.google.gson.annotations.SerializedName;
import com.belrito.BelritoApplication;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import analytics.AppUtils;
import analytics.RealmQueries;

import shopify.ShopifyModels.Checkout;
import shopify.ShopifyModels.LineItemEdge;

/**
 * Start checkout data base model for common
 * cart variation in event track apis.
 */
public class CartPayload  extends BasePayload {

    @SerializedName("cart_items_ids")
    private List<String> cartItemsIds;

    @SerializedName("transaction_id")
    private String transactionId;

    // cart item details
    @SerializedName("subtotal_cart_value")
    private Double subtotalCartValue;
    @SerializedName("total_cart_value")
    private Double totalCartValue;

    @SerializedName("product_ids")
    private List<String> productIds;
    @SerializedName("product_titles")
    private List<String> productTitles;
    @SerializedName("product_handles")
    private List<String> productHandles;
    @SerializedName("product_prices")
    private List<Double> productPrices;
    @SerializedName("product_count")
    private int productCount;

    @SerializedName("variant_ids")
    private List<String> variantIds;
    @SerializedName("variant_titles")
    private List<String> variantTitles;
    @SerializedName("variant_prices")
    private List<Double> variantPrices;
    @SerializedName("variant_count")
    private int variantCount;

    @SerializedName("total_cart_items_count")
    private int totalCartItemsCount;
    @SerializedName("currency")
    private String currency;



    /**
     * Fills the product and variant lists by walking the key set of getCartQuantities(), whose
     * keys are variant ids.
     */
    public CartPayload(Checkout cart){

        if(cart != null){
            // The transaction id is read from the app-wide checkout, not from the cart argument,
            // so it stays null when no global checkout is set.
            if(BelritoApplication.instance.checkout != null){
                this.transactionId = BelritoApplication.instance.checkout.getId().value;
            }
            // Keeps only the part before the first '?', so "abc?key=1" becomes "abc".
            if(this.transactionId != null && this.transactionId.contains("?")){
                String[] ids = this.transactionId.split("\\?");
                this.transactionId = ids[0];
            }

            // A price that fails to parse is swallowed and leaves its field null instead of
            // aborting the whole payload.
            if(cart.getSubtotalPrice() != null){
                try {
                    subtotalCartValue = AppUtils.parsePrice(cart.getSubtotalPrice().getAmount());
                } catch (Exception ignore) {}
            }
            if(cart.getTotalPrice() != null){
                try {
                    totalCartValue = AppUtils.parsePrice(cart.getTotalPrice().getAmount());
                } catch (Exception ignore) {}
            }

            // gathering lacal cart item details
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<String> handles = new ArrayList<>();
            ArrayList<Double> prices = new ArrayList<>();

            // Each cart key is a variant id, and it is resolved to its parent product; variants
            // with no local product are skipped.
            Iterator itemIds = BelritoApplication.instance.getCartQuantities().keySet().iterator();
            while (itemIds.hasNext()){
                String itemId = (String) itemIds.next();
                Product product = RealmQueries.findProductByVariantId(itemId);
                if(product ==  null) {
                    continue;
                }

                // Ids, titles and handles are de-duplicated and empty titles or handles are
                // dropped. Prices still get one entry per matched variant, with 0.0 when missing,
                // so two variants of one product give one id but two prices.
                if(!ids.contains(product.getId())) {
                    ids.add(product.getId());
                }
                if(!TextUtils.isEmpty(product.getTitle()) && !titles.contains(product.getTitle())) {
                    titles.add(product.getTitle());
                }
                if(!TextUtils.isEmpty(product.getHandle()) && !handles.contains(product.getHandle())) {
                    handles.add(product.getHandle());
                }
                if(product.getPrice() != null) {
                    prices.add(product.getPrice());
                } else{
                    prices.add(0.0d);
                }
            }
            productIds = ids;
            productTitles = titles;
            productHandles = handles;
            productPrices = prices;
            // Counts distinct products, not cart lines or quantities.
            productCount = productIds.size();

            ArrayList<String> vIds = new ArrayList<>();
            ArrayList<String> vTitles = new ArrayList<>();
            ArrayList<Double> vPrices = new ArrayList<>();

            Iterator variantItemIds = BelritoApplication.instance.getCartQuantities().keySet().iterator();
            // The Realm instance opened here is passed into each lookup and must be closed after
            // the loop.
            Realm realm = Realm.getDefaultInstance();
            while (variantItemIds.hasNext()){
                String vid = (String) variantItemIds.next();
                Variant variant = RealmQueries.findVariant(realm, vid);
                if(variant != null){
                    // Only non-empty, not yet seen ids are added, so variantCount counts distinct
                    // variant ids.
                    if(!TextUtils.isEmpty(vid) && !vIds.contains(vid)) {
                        vIds.add(vid);
                    }
                    // Titles are added for every found variant and prices only when non-null, so
                    // the title, price and id lists can differ in length.
                    vTitles.add(variant.getTitle());
                    if(variant.getPrice() != null) {
                        vPrices.add(variant.getPrice());
                    }
                }
            }
            realm.close();
            variantIds = vIds;
            variantTitles = vTitles;
            variantPrices = vPrices;
            variantCount = variantIds.size();

            // Sums the quantities of the checkout's own line items, so lines with quantities 2 and
            // 3 give 5.
            int itemsCount = 0;
            Iterator lineItems = cart.getLineItems().getEdges().iterator();
            while (lineItems.hasNext()) {
                LineItemEdge lineItem = (LineItemEdge) lineItems.next();
                itemsCount += lineItem.getNode().getQuantity().intValue();
            }
            totalCartItemsCount = itemsCount;

            // The currency is read without a null check, so the checkout must have a currency
            // code.
            currency = cart.getCurrencyCode().toString();
        }
    }
}
