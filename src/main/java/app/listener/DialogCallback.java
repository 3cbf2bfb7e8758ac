package app.listener;

import android.app.Activity;
import android.app.AlertDialog;

import app.checkout.request.CheckoutFieldsBuilder;
import graphql.BaseQuery;
import shopify.ShopifyModels;

/**
 * Two roles over one pair of objects. As a mutation definition the pair is a checkout attribute's
 * key and value, set on the current checkout ({@code checkoutAttributesUpdateV2}). As a Runnable
 * the pair is a screen and its loading dialog: once the work it was queued behind has run, the
 * dialog closes and the screen is rebuilt.
 */
public class DialogCallback implements ShopifyModels.MutationDefinition, Runnable {
    public final Object first;
    public final Object second;

    public DialogCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void define(ShopifyModels.Mutation mutation) {
        StringBuilder arguments = new StringBuilder(CheckoutFieldsBuilder.currentCheckoutArgument())
                .append(",input:{customAttributes:[{key:");
        BaseQuery.appendQuotedString(arguments, (String) first);
        arguments.append(",value:");
        BaseQuery.appendQuotedString(arguments, (String) second);
        arguments.append("}]}");
        CheckoutFieldsBuilder.writeMutation(mutation, "checkoutAttributesUpdateV2", arguments.toString());
    }

    @Override
    public void run() {
        Activity activity = (Activity) first;
        AlertDialog dialog = (AlertDialog) second;
        activity.runOnUiThread(() -> {
            dialog.dismiss();
            activity.recreate();
        });
    }
}
