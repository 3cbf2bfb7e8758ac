package app.checkout.request;

import shopify.ShopifyModels;

/**
 * The variant of an order line item: its id, title, prices, image and product, as the order
 * screens and re-ordering read them.
 */
public final class LineItemVariantDefinition implements ShopifyModels.ProductVariantDefinition {

    @Override
    public void define(ShopifyModels.ProductVariantFields variant) {
        variant.startField("id");
        variant.startField("title");
        variant.startField("price");
        variant.builder.append("{amount,currencyCode}");
        variant.startField("compareAtPrice");
        variant.builder.append("{amount,currencyCode}");
        variant.startField("image");
        variant.builder.append('{');
        new ShopifyModels.ImageFields(variant.builder).defaultFields();
        variant.builder.append('}');
        variant.startField("product");
        variant.builder.append("{id,title}");
    }
}
