/*
 * Reads the data root of a successful reply, takes its metaobject entry and copies its id and each
 * of its fields into a new Metaobject. The listener is called once at the end of invoke, on
 * success or failure alike, and Unit is returned to the Kotlin caller.
 */
package network;

import java.util.List;

import analytics.ModelMapper;
import graph.ResponseData;
import graphql.CallResult;
import helper.MetaobjectResultListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import model.Metaobject;
import shopify.ShopifyModels;

/**
 * Hands the metaobject of a {@link MetaobjectQuery}, with its fields, to its listener: null when the request
 * failed or found none.
 */
public class MetaobjectCallback implements Function1<CallResult<?>, Unit> {
    public final MetaobjectResultListener listener;

    public MetaobjectCallback(MetaobjectResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Unit invoke(CallResult<?> result) {
        Metaobject metaobject = null;
        if (result instanceof CallResult.Success) {
            ShopifyModels.QueryRoot root = (ShopifyModels.QueryRoot) ((CallResult.Success<?>) result).response.data;
            // A null data root and a missing metaobject entry both leave metaobject null.
            ResponseData node = root == null ? null : (ResponseData) root.get("metaobject");
            if (node != null) {
                metaobject = new Metaobject();
                // String.valueOf turns a missing id into the text "null" rather than null.
                metaobject.setId(String.valueOf(node.get("id")));
                for (Object field : (List<?>) node.get("fields")) {
                    // Fields are appended in the order the reply lists them, each mapped with an
                    // empty second argument.
                    metaobject.fields.add(ModelMapper.toMetafield((ResponseData) field, ""));
                }
            }
        }
        listener.onResult(metaobject);
        return Unit.INSTANCE;
    }
}
