package app.listener;

import android.app.AlertDialog;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.adapter.OrderDetailShopifyAdapter;

import analytics.ListCallback;

import activity.callbacks.OrderDetailResultRunnable;

import com.google.android.exoplayer2.decoder.DecoderCounters;

import shopify.ShopifyModels;

import com.google.android.exoplayer2.util.ListenerSet;

import graphql.BaseQuery;

// Each implemented callback casts the shared fields to the types it needs.
public final class AddressCreateForwarder implements ListenerSet.Event, ListCallback, ShopifyModels.MutationDefinition {
    public final Object first;
    public final Object second;

    public AddressCreateForwarder(Object first, Object second) {
        this.first=first;
        this.second=second;
    }

    @Override
    public void onComplete(boolean success) {
        // For the list callback, first is an order view holder whose context must be a
        // BelritoBaseActivity, and second an AlertDialog.
        OrderDetailShopifyAdapter.OrderViewHolder viewHolder = (OrderDetailShopifyAdapter.OrderViewHolder) this.first;
        AlertDialog alertDialog = (AlertDialog) this.second;
        ((BelritoBaseActivity) viewHolder.context).runOnUiThread(new OrderDetailResultRunnable(viewHolder,alertDialog,success));
    }

    // Builds the customerAddressCreate mutation with the created address fields and user errors.
    @Override
    public void define(ShopifyModels.Mutation mutation) {
        // Requires first to be a non-null token String, because toString is called on it below,
        // and second an AddressInput.
        String accessToken = (String) this.first;
        ShopifyModels.MailingAddressInput addressInput = (ShopifyModels.MailingAddressInput) this.second;
        mutation.startField("customerAddressCreate");
        StringBuilder builder = mutation.builder;
        // Arguments come out as (customerAccessToken: with the appendQuoted token, then ,address:
        // followed by whatever appendTo writes, then the closing parenthesis.
        builder.append("(customerAccessToken:");
        BaseQuery.appendQuotedString(mutation.builder, accessToken.toString());
        builder.append(",address:");
        addressInput.appendTo(builder);
        mutation.builder.append(')');
        mutation.builder.append('{');
        builder = mutation.builder;
        // The customerAddress block must be closed before customerUserErrors is appended. The
        // brace after the field groups does that.
        builder.append("customerAddress");
        builder.append('{');
        ShopifyModels.MailingAddressFields addressSelection = new ShopifyModels.MailingAddressFields(builder);
        addressSelection.defaultFields();
        addressSelection.startField("formattedArea");

        // Twelve further address fields follow formattedArea and the default fields.
        addressSelection.startField("company");
        addressSelection.startField("address1");
        addressSelection.startField("address2");
        addressSelection.startField("province");

        addressSelection.startField("countryCodeV2");
        addressSelection.startField("city");
        addressSelection.startField("country");
        addressSelection.startField("firstName");

        addressSelection.startField("lastName");
        addressSelection.startField("name");
        addressSelection.startField("phone");
        addressSelection.startField("zip");

        builder.append('}');

        builder.append(',');
        builder.append("customerUserErrors");
        builder.append('{');

        builder.append("code").append(',').append("field").append(',');

        builder.append("message").append('}');

        // Closes the block opened after the argument list, which encloses both customerAddress and
        // customerUserErrors.
        mutation.builder.append('}');
    }

    @Override
    public void invoke(Object listener) {
        // As an event, first is an event time and second DecoderCounters. ExoPlayer 2.19 has no
        // legacy onDecoderEnabled(trackType 1) to call after onAudioEnabled.
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
        DecoderCounters decoderStats = (DecoderCounters) this.second;
        ((AnalyticsListener) listener).onAudioEnabled(eventTime, decoderStats);

    }
}
