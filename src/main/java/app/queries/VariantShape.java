/*
 * Writes a ProductVariant fragment into a node query: the variant's id, title, SKU, stock, prices,
 * options and image, plus its product's id, handle and title. The constructor is private, so
 * INSTANCE is the one definition.
 */
package app.queries;

import shopify.ShopifyModels;

/** The product variant fields the app reads, as a node fragment: {@code ... on ProductVariant{...}}. */
public final class VariantShape implements ShopifyModels.NodeQueryDefinition {
    public static final VariantShape INSTANCE = new VariantShape();
    /**
     * Used for both price and compareAtPrice, so each is read as an amount together with its
     * currency code.
     */
    private static final String MONEY = "{amount,currencyCode}";

    private VariantShape() {
    }

    @Override
    public void define(ShopifyModels.NodeQuery query) {
        query.startFragment("ProductVariant");
        // The trailing brace closes the fragment that startFragment opened.
        query.builder.append("id,title,sku,availableForSale,quantityAvailable,price").append(MONEY)
                .append(",compareAtPrice").append(MONEY).append(",selectedOptions{name,value},image{url},")
                .append("product{id,handle,title}")
                .append('}');
    }
}
