/*
 * One class serves five Shopify callbacks, each reading the single owner field as a different
 * type. The mutation definition builds a checkoutGiftCardRemoveV2 call for the app's current
 * checkout, and the query definition builds a nodes lookup for a list of ids. onResult moves an
 * edit-profile save result to the UI thread, onResponse parses delivery options from a JSON
 * response for a ResultCallback, and onComplete resumes or abandons a RequestCoordinator request.
 * Each instance serves the one role that matches what owner was constructed with.
 */
package app.ui.callbacks;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonEditProfileFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import activity.callbacks.EditProfileResultTask;
import analytics.ListCallback;
import app.checkout.request.CheckoutFieldsBuilder;
import app.checkout.request.CollectionTypeToken;
import app.checkout.request.RequestReport;
import app.checkout.request.ResultCallback;
import app.checkout.request.ResultListener;
import app.checkout.request.RequestCoordinator;
import app.queries.NodesShape;
import callbacks.RetryAction;
import graph.GraphId;
import graphql.BaseQuery;
import shopify.ShopifyModels;

import org.json.JSONObject;

/**
 * Consolidated callback for Shopify responses.
 */
public final class ShopifyResponseHandler implements ResultListener, Response.Listener<JSONObject>, ShopifyModels.MutationDefinition, ShopifyModels.QueryRootQueryDefinition, ListCallback {

    /**
     * owner's type depends on the entry point: a GraphId for gift card removal, a list of GraphId
     * for nodes, CommonEditProfileFragment for onResult, ResultCallback for onResponse and
     * RequestCoordinator for onSuccess. A mismatch fails the cast.
     */
    public final Object owner;

    public ShopifyResponseHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public void define(ShopifyModels.Mutation builder) {
        // The gift card id comes from owner and the checkout id from the application's current
        // checkout; both are appended as quoted strings.
        GraphId giftCardId = (GraphId) this.owner;
        GraphId checkoutId = BelritoApplication.instance.checkout.getId();
        builder.startField("checkoutGiftCardRemoveV2");
        builder.builder.append("(appliedGiftCardId:");
        BaseQuery.appendQuotedString(builder.builder, giftCardId.value);
        builder.builder.append(",checkoutId:");
        BaseQuery.appendQuotedString(builder.builder, checkoutId.value);
        builder.builder.append(')');
        builder.builder.append('{');
        // The selection set asks for the updated checkout, filled in by CheckoutFieldsBuilder,
        // plus checkoutUserErrors with code, field and message, giving
        // checkoutGiftCardRemoveV2(appliedGiftCardId:…,checkoutId:…){checkout{…},checkoutUserErrors{code,field,message}}.
        StringBuilder sb = builder.builder;
        CheckoutFieldsBuilder checkout = new CheckoutFieldsBuilder();
        sb.append("checkout");
        sb.append('{');
        checkout.define(new ShopifyModels.CheckoutFields(sb));
        sb.append('}').append(',').append("checkoutUserErrors");
        sb.append('{').append("code").append(',').append("field");
        sb.append(',').append("message").append('}');
        builder.builder.append('}');
    }

    @Override
    public void define(ShopifyModels.Query builder) {
        List ids = (ArrayList) this.owner;
        builder.startField("nodes");
        builder.builder.append("(ids:");
        builder.builder.append('[');
        // The separator starts empty and becomes a comma after the first id, so ids A and B give
        // [A,B], each quoted by appendQuotedString, and an empty list gives nodes(ids:[]).
        String separator = "";
        for (Object id : ids) {
            builder.builder.append(separator);
            BaseQuery.appendQuotedString(builder.builder, ((GraphId) id).value);
            separator = ",";
        }
        builder.builder.append(']');
        builder.builder.append(')');
        builder.builder.append('{');
        // Each node's fields come from the NodesShape fragment.
        new ShopifyModels.NodeQuery(builder.builder).addFragment(NodesShape.INSTANCE);
        builder.builder.append('}');
    }

    @Override
    public void onResult(boolean success, Object[] args) {
        // requireActivity throws when the fragment has no activity, instead of dropping the
        // result.
        Fragment fragment = ((CommonEditProfileFragment) this.owner);
        if (success) {
            fragment.requireActivity().runOnUiThread(new ProfileSavedRunnable(fragment, 3));
        } else {
            fragment.requireActivity().runOnUiThread(new EditProfileResultTask(fragment, args, 1));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        ResultCallback callback = (ResultCallback) this.owner;
        try {
            List customerDeliveryOptionList = null;
            // Only a response with a deliveryOptions key succeeds; Gson deserializes its value
            // with the list type from CollectionTypeToken, and the list is passed as the single
            // result argument.
            if (response.has("deliveryOptions")) {
                Type listType = new CollectionTypeToken().getType();
                customerDeliveryOptionList = new Gson().fromJson(response.get("deliveryOptions").toString(), listType);
                callback.onResult(true, customerDeliveryOptionList);
            } else {
                // A response without the key, or any exception while parsing, is reported under
                // Shopify and getDeliveryOptions and ends in onResult(false) with no arguments.
                RequestReport.reportRequest("", response, "Shopify", "getDeliveryOptions", null);
                callback.onResult(false);
            }
        } catch (Exception e) {
            RequestReport.reportRequest("", e, "Shopify", "getDeliveryOptions", null);
            callback.onResult(false);
        }
    }

    @Override
    public void onComplete(boolean success) {
        RequestCoordinator coordinator = (RequestCoordinator) this.owner;
        if (success) {
            // "needProducts" is removed from params before sendRequest() runs.
            coordinator.params.remove("needProducts");
            coordinator.sendRequest();
        } else {
            // The handler receives a new Exception with error type 0, together with a RetryAction
            // bound to the same coordinator.
            int errorType = 0;
            Exception exception = new Exception();
            RequestCoordinator.ErrorHandler errorHandler = coordinator.errorHandler;
            // Failure is reported only when an error handler is set. In both cases sendRequest() is not called.
            if (errorHandler != null) {
                errorHandler.handleError(coordinator, exception, errorType, new RetryAction(coordinator));
            }
        }
    }
}
