package queries;

import shopify.ShopifyModels;

/** A page of a product list: whether more follow, and each product's cursor and list fields. */
public final class ProductListDefinition {
    public static final ProductListDefinition INSTANCE = new ProductListDefinition();

    public void define(ShopifyModels.ProductConnectionQuery query) {
        query.startField("pageInfo");
        query.builder.append("{hasNextPage}");
        query.startField("edges");
        query.builder.append("{cursor,node{id,title,handle,vendor,availableForSale")
                .append(",priceRange{minVariantPrice{amount,currencyCode}}")
                .append(",compareAtPriceRange{minVariantPrice{amount,currencyCode}}")
                .append(",featuredImage{url,altText,width,height}}}");
    }
}
