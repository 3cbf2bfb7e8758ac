/*
 * Builds a viewed-item payload by looking an item id up in Realm as either a product or a
 * category, as chosen by the type string. Any other type leaves only the base fields.
 */
package analytics.payload;

import model.CategoryItem;
import model.Product;

import com.google.gson.annotations.SerializedName;

import io.realm.Realm;

import analytics.RealmQueries;

public class ViewedItemPayload extends BasePayload {

    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_title")
    private String productTitle;

    @SerializedName("collection_id")
    private String collectionId;

    @SerializedName("collection_title")
    private String collectionTitle;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("url")
    private String url;


    public ViewedItemPayload(String itemId, String itemType) {
        // The type match is exact and case-sensitive and works on a null type; types other than
        // "PRODUCT" and "CATEGORY" fill nothing.
        if ("PRODUCT".equals(itemType)){
            Realm realm = Realm.getDefaultInstance();
            Product product = RealmQueries.findProduct(realm, itemId);
            // The product id is recorded even when no product is found, in which case title, image
            // and URL stay null.
            this.productId = String.valueOf(itemId);
            if (product != null) {
                this.productTitle = product.getTitle();
                this.imageUrl = product.getImageUrl();
                this.url = product.getUrl();
            }
            realm.close();
        } else if ("CATEGORY".equals(itemType)){
            Realm realm = Realm.getDefaultInstance();
            CategoryItem category = RealmQueries.findCategory(realm, itemId);
            // The collection id is likewise kept when no category is found.
            this.collectionId = itemId;
            if (category != null) {
                this.collectionTitle = category.getName();
                // A found category must have an image, since getImage() is used without a null
                // check.
                this.imageUrl = category.getImage().getUrl();
            }
            realm.close();
        }
    }
}
