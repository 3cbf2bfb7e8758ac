package app.queries;

import shopify.ShopifyModels;

/**
 * The product fields the app stores, as a node fragment: {@code ... on Product{...}}; a collection
 * asked among the ids comes with what the app stores of it as a category.
 */
public final class NodesShape implements ShopifyModels.NodeQueryDefinition {
    public static final NodesShape INSTANCE = new NodesShape();
    private static final String MONEY = "{amount,currencyCode}";

    private NodesShape() {
    }

    @Override
    public void define(ShopifyModels.NodeQuery query) {
        defineProduct(query);
        query.startFragment("Collection");
        query.builder.append("title,image{url}}");
    }

    /** The product fields alone, for a field whose type is Product (e.g. productRecommendations). */
    public static void defineProduct(ShopifyModels.NodeQuery query) {
        query.startFragment("Product");
        query.builder.append("id,handle,title,description,descriptionHtml,vendor,productType,tags,availableForSale,")
                .append("totalInventory,onlineStoreUrl,createdAt,featuredImage{url},")
                .append("images(first:20){edges{node{id,url,altText,width,height}}},options{id,name,values},")
                .append("media(first:20){edges{node{id,mediaContentType,previewImage{url},... on Video{sources{url,mimeType}}}}},")
                .append("priceRange{minVariantPrice").append(MONEY).append(",maxVariantPrice").append(MONEY).append("},")
                .append("compareAtPriceRange{minVariantPrice").append(MONEY).append(",maxVariantPrice").append(MONEY).append("},")
                .append("variants(first:100){edges{node{id,title,sku,availableForSale,quantityAvailable,price").append(MONEY)
                .append(",compareAtPrice").append(MONEY).append(",selectedOptions{name,value},image{url}}}}")
                .append(helper.ProductInfoTabLoader.metafieldsField()).append('}');
    }
}
