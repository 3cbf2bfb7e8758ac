package network;

import shopify.ShopifyModels;

/** A metaobject (a product info tab's content) by its global id: {@code metaobject(id:"..."){id,type,handle,fields{key,value}}}. */
public class MetaobjectQuery implements ShopifyModels.QueryRootQueryDefinition {
    public final String id;

    public MetaobjectQuery(String id) {
        this.id = id;
    }

    @Override
    public void define(ShopifyModels.Query query) {
        query.startField("metaobject");
        query.builder.append("(id:");
        ShopifyModels.Query.appendQuotedString(query.builder, id);
        query.builder.append("){id,type,handle,fields{key,type,value}}");
    }
}
