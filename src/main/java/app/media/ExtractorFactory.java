/*
 * Combines three unrelated roles in one int-tagged class. It is an ExoPlayer extractors factory
 * that yields a single new TsExtractor per call. It is a Bundleable creator that rebuilds
 * MediaItem.LiveConfiguration from numbered bundle keys. It also has writers that append GraphQL
 * selection text for discount applications, media and orders to the StringBuilder held by a
 * Shopify query object. The writers mix startField and startFragment calls on query helpers with
 * hand-written names, commas and braces, and the helpers and locals refer to that one builder.
 * Call order is therefore text order, and every brace opened must be closed in sequence. The
 * remaining interface method forwards to gr.a.
 */
package app.media;

import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.uxcam.internals.aa_2;
import com.uxcam.internals.gr;

import java.util.HashSet;
import java.util.Map;

import app.checkout.request.LineItemVariantDefinition;
import graphql.BaseQuery;
import shopify.ShopifyModels;

public final class ExtractorFactory implements Bundleable.Creator, ExtractorsFactory, com.google.crypto.tink.internal.l_2.a_2,
        aa_2.ac_2 {
    /**
     * Shared instances that differ only in the int tag; the methods in this class give the same
     * result for every tag.
     */
    public static final ExtractorFactory TYPE_0 = new ExtractorFactory(0);
    public static final ExtractorFactory TYPE_1 = new ExtractorFactory(1);
    public static final ExtractorFactory TYPE_2 = new ExtractorFactory(2);
    public static final ExtractorFactory TYPE_4 = new ExtractorFactory(4);
    public static final ExtractorFactory TYPE_7 = new ExtractorFactory(7);
    public static final ExtractorFactory TYPE_9 = new ExtractorFactory(9);
    public static final ExtractorFactory TYPE_11 = new ExtractorFactory(11);
    public final int type;

    public ExtractorFactory(int type) {
        this.type = type;
    }

    /**
     * Returns a new array with a new TsExtractor on every call, so no two sources share an
     * extractor instance.
     */
    public Extractor[] createExtractors() {
        return new Extractor[]{new TsExtractor()};
    }

    /**
     * Ignores both the URI and the header map and delegates to the no-argument overload, so the
     * container is never chosen by extension or content type; each call still gets its own
     * TsExtractor.
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return createExtractors();
    }

    /**
     * Keys are the field numbers 0 to 4 written by Util.intToStringMaxRadix. The values are passed
     * in order as target, minimum and maximum live offsets in milliseconds, then minimum and
     * maximum playback speeds.
     */
    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // missing entries fall back to the unset time and unset rate values
        return new MediaItem.LiveConfiguration(bundle.getLong(Util.intToStringMaxRadix(0),
                C.TIME_UNSET),
                bundle.getLong(Util.intToStringMaxRadix(1), C.TIME_UNSET),
                bundle.getLong(Util.intToStringMaxRadix(2), C.TIME_UNSET),
                bundle.getFloat(Util.intToStringMaxRadix(3), C.RATE_UNSET),
                bundle.getFloat(Util.intToStringMaxRadix(4), C.RATE_UNSET));
    }

    /**
     * Appends one inline fragment per discount-application type, each with its own scalar fields
     * and a value selection holding a PricingPercentageValue and a MoneyV2 fragment. Each
     * startFragment call is followed by its fields and exactly one '}', and each hand-written '{'
     * is matched by a hand-written '}'. Reordering or dropping an append shifts every later field
     * into the wrong block.
     */
    public void appendDiscountFields(ShopifyModels.DiscountApplicationFields discountFields) {
        discountFields.startFragment("DiscountCodeApplication");
        // A local alias of discountFields.builder; the PricingValueFields built below wraps the
        // same builder, so its fragments land inside value{...}.
        StringBuilder codeBuilder = discountFields.builder;
        codeBuilder.append("applicable").append(',').append("targetType").append(',');
        codeBuilder.append("code").append(',').append("targetSelection").append(',');
        codeBuilder.append("allocationMethod");
        codeBuilder.append(',');
        codeBuilder.append("value");
        codeBuilder.append('{');
        BaseQuery<ShopifyModels.PricingValueFields> codeValue = new ShopifyModels.PricingValueFields(codeBuilder);
        codeValue.startFragment("PricingPercentageValue");
        codeBuilder.append("percentage");
        codeBuilder.append('}');
        codeValue.startFragment("MoneyV2");
        codeBuilder.append("currencyCode").append(',').append("amount").append('}');
        // Closes the value block opened after "value"; the append on the next line closes the
        // DiscountCodeApplication fragment.
        codeBuilder.append('}');
        discountFields.builder.append('}');
        discountFields.startFragment("ManualDiscountApplication");
        StringBuilder manualBuilder = discountFields.builder;
        manualBuilder.append("allocationMethod").append(',').append("description").append(',');
        manualBuilder.append("targetType");
        manualBuilder.append(',');
        manualBuilder.append("value");
        manualBuilder.append('{');
        BaseQuery<ShopifyModels.PricingValueFields> manualValue = new ShopifyModels.PricingValueFields(manualBuilder);
        manualValue.startFragment("PricingPercentageValue");
        manualBuilder.append("percentage");
        manualBuilder.append('}');
        manualValue.startFragment("MoneyV2");
        manualBuilder.append("currencyCode").append(',').append("amount").append('}');
        manualBuilder.append('}');
        discountFields.builder.append('}');
        // The automatic variant selects title instead of code and writes its MoneyV2 fragment
        // before the percentage one, with amount before currencyCode.
        discountFields.startFragment("AutomaticDiscountApplication");
        StringBuilder automaticBuilder = discountFields.builder;
        automaticBuilder.append("title").append(',').append("targetType").append(',');
        automaticBuilder.append("targetSelection").append(',').append("allocationMethod").append(',');
        automaticBuilder.append("value");
        automaticBuilder.append('{');
        ShopifyModels.PricingValueFields automaticValue = new ShopifyModels.PricingValueFields(automaticBuilder);
        automaticValue.startFragment("MoneyV2");
        automaticBuilder.append("amount").append(',').append("currencyCode").append('}');
        automaticValue.startFragment("PricingPercentageValue");
        automaticBuilder.append("percentage").append('}');
        automaticBuilder.append('}');
        discountFields.builder.append('}');
    }

    /**
     * Appends one inline fragment each for ExternalVideo, Model3d, Video and MediaImage. Every
     * fragment requests previewImage as id plus the ImageFields default set, inside braces
     * appended by hand. Model3d and Video also request sources with url and format, and Video adds
     * height and width. MediaImage repeats the same id-plus-defaults block for image.
     */
    public void appendVideoFields(ShopifyModels.MediaFields mediaFields) {
        mediaFields.startFragment("ExternalVideo");
        StringBuilder externalVideoBuilder = mediaFields.builder;
        BaseQuery<ShopifyModels.ExternalVideoFields> externalVideo =
                new ShopifyModels.ExternalVideoFields(externalVideoBuilder);
        externalVideo.startField("embeddedUrl");
        externalVideo.startField("mediaContentType");
        externalVideo.startField("previewImage");
        // startField writes only the previewImage name; the braces around its sub-selection are
        // appended here and after defaultFields.
        externalVideoBuilder.append('{');
        ShopifyModels.ImageFields externalPreview = new ShopifyModels.ImageFields(externalVideoBuilder);
        externalPreview.startField("id");
        externalPreview.defaultFields();
        externalVideoBuilder.append('}');
        // Closes the ExternalVideo fragment; each later fragment ends with the same append on
        // mediaFields.builder.
        mediaFields.builder.append('}');
        mediaFields.startFragment("Model3d");
        StringBuilder modelBuilder = mediaFields.builder;
        BaseQuery<ShopifyModels.Model3dFields> model = new ShopifyModels.Model3dFields(modelBuilder);
        model.startField("previewImage");
        modelBuilder.append('{');
        ShopifyModels.ImageFields modelPreview = new ShopifyModels.ImageFields(modelBuilder);
        modelPreview.startField("id");
        modelPreview.defaultFields();
        modelBuilder.append('}');
        model.startField("sources");
        // Model3d sources are written as raw text: sources{url,format}.
        modelBuilder.append('{').append("url").append(',').append("format").append('}');
        mediaFields.builder.append('}');
        mediaFields.startFragment("Video");
        StringBuilder videoBuilder = mediaFields.builder;
        BaseQuery<ShopifyModels.VideoFields> video = new ShopifyModels.VideoFields(videoBuilder);
        video.startField("previewImage");
        videoBuilder.append('{');
        ShopifyModels.ImageFields videoPreview = new ShopifyModels.ImageFields(videoBuilder);
        videoPreview.startField("id");
        videoPreview.defaultFields();
        videoBuilder.append('}');
        video.startField("sources");
        videoBuilder.append('{');
        videoBuilder.append("url");
        videoBuilder.append(',').append("height").append(',').append("width");
        videoBuilder.append(',').append("format").append('}');
        mediaFields.builder.append('}');
        mediaFields.startFragment("MediaImage");
        StringBuilder mediaImageBuilder = mediaFields.builder;
        BaseQuery<ShopifyModels.MediaImageFields> mediaImage = new ShopifyModels.MediaImageFields(mediaImageBuilder);
        mediaImage.startField("previewImage");
        mediaImageBuilder.append('{');
        ShopifyModels.ImageFields mediaImagePreview = new ShopifyModels.ImageFields(mediaImageBuilder);
        mediaImagePreview.startField("id");
        mediaImagePreview.defaultFields();
        mediaImageBuilder.append('}');
        mediaImage.startField("image");
        mediaImageBuilder.append('{');
        ShopifyModels.ImageFields mediaImageFields = new ShopifyModels.ImageFields(mediaImageBuilder);
        mediaImageFields.startField("id");
        mediaImageFields.defaultFields();
        mediaImageBuilder.append('}');
        mediaFields.builder.append('}');
    }

    /**
     * Appends the whole order selection in one pass. It covers money fields with
     * {amount,currencyCode}, status and contact scalars, the first discount application and
     * shipping discount allocations. It also covers the shipping address, successful fulfillments
     * with tracking and fulfilled line items, and line items with their variant. Paging arguments
     * appear as (first:N) right after the field name: N is 1 for discounts and 250 for the other
     * three connections.
     */
    public void appendOrderFields(ShopifyModels.OrderFields orderFields) {
        orderFields.startField("financialStatus");
        orderFields.startField("fulfillmentStatus");
        orderFields.startField("originalTotalPrice");
        // The braces for each money sub-selection are appended by hand; startField is given only
        // the field name.
        orderFields.builder.append('{');
        orderFields.builder.append("amount").append(',').append("currencyCode");
        orderFields.builder.append('}');
        orderFields.startField("currentTotalTax");
        orderFields.builder.append('{');
        orderFields.builder.append("currencyCode").append(',').append("amount");
        orderFields.builder.append('}');
        orderFields.startField("currentTotalPrice");
        orderFields.builder.append('{');
        orderFields.builder.append("amount").append(',').append("currencyCode");
        orderFields.builder.append('}');
        orderFields.startField("currentSubtotalPrice");
        orderFields.builder.append('{');
        orderFields.builder.append("currencyCode").append(',').append("amount");
        orderFields.builder.append('}');
        orderFields.startField("canceledAt");
        orderFields.startField("cancelReason");
        orderFields.startField("statusUrl");
        orderFields.startField("discountApplications");
        StringBuilder discountsBuilder = orderFields.builder;
        // Records argument names so a second first would throw; the set is local, so here it holds
        // only first.
        HashSet discountArguments = new HashSet<>();
        // Stays 1 until an argument is written; ')' is appended only after it drops to 0, so with
        // no argument neither parenthesis appears.
        int noDiscountArguments = 1;
        Integer discountCount = 1;
        if (discountCount != null) {
            if (!discountArguments.add("first")) {
                throw new RuntimeException("Already specified argument first");
            }
            // With the count 1 the text after discountApplications becomes (first:1), and the
            // lines below complete it as {edges{node{...}}}.
            discountsBuilder.append('(').append("first").append(':');
            orderFields.builder.append(discountCount);
            noDiscountArguments = 0;
        }
        if (noDiscountArguments == 0) {
            discountsBuilder.append(')');
        }
        orderFields.builder.append('{');
        StringBuilder discountEdgesBuilder = orderFields.builder;
        discountEdgesBuilder.append("edges");
        discountEdgesBuilder.append('{');
        // The node body comes from DiscountApplicationDefinition.INSTANCE, written through a
        // DiscountApplicationFields wrapping the same builder.
        DiscountApplicationDefinition discountDefinition = DiscountApplicationDefinition.INSTANCE;
        discountEdgesBuilder.append("node");
        discountEdgesBuilder.append('{');
        discountDefinition.define(new ShopifyModels.DiscountApplicationFields(discountEdgesBuilder));
        // Closes node and edges; the next append closes the discountApplications block.
        discountEdgesBuilder.append('}').append('}');
        orderFields.builder.append('}');
        orderFields.startField("currencyCode");
        orderFields.startField("customerUrl");
        orderFields.startField("email");
        orderFields.startField("orderNumber");
        orderFields.startField("phone");
        orderFields.startField("processedAt");
        orderFields.startField("shippingDiscountAllocations");
        orderFields.builder.append('{');
        StringBuilder allocationsBuilder = orderFields.builder;
        // Produces shippingDiscountAllocations{allocatedAmount{amount,currencyCode}}: the inner
        // pair opens and closes on these two lines, the outer pair on the appends around them.
        allocationsBuilder.append("allocatedAmount").append('{').append("amount").append(',');
        allocationsBuilder.append("currencyCode").append('}');
        orderFields.builder.append('}');
        orderFields.startField("totalPrice");
        orderFields.builder.append('{');
        orderFields.builder.append("amount").append(',').append("currencyCode");
        orderFields.builder.append('}');
        orderFields.startField("totalRefunded");
        orderFields.builder.append('{');
        orderFields.builder.append("amount").append(',').append("currencyCode");
        orderFields.builder.append('}');
        orderFields.startField("totalShippingPrice");
        orderFields.builder.append('{');
        orderFields.builder.append("amount").append(',').append("currencyCode");
        orderFields.builder.append('}');
        orderFields.startField("totalTax");
        orderFields.builder.append('{');
        orderFields.builder.append("amount").append(',').append("currencyCode");
        orderFields.builder.append('}');
        orderFields.startField("subtotalPrice");
        orderFields.builder.append('{');
        orderFields.builder.append("amount").append(',').append("currencyCode");
        orderFields.builder.append('}');
        orderFields.startField("customerLocale");
        orderFields.startField("shippingAddress");
        orderFields.builder.append('{');
        // Address fields go through MailingAddressFields on the order's builder, between the
        // braces appended just before and after.
        ShopifyModels.MailingAddressFields address = new ShopifyModels.MailingAddressFields(orderFields.builder);
        address.startField("formattedArea");
        address.startField("company");
        address.startField("address1");
        address.startField("countryCodeV2");
        address.startField("address2");
        address.startField("city");
        address.startField("province");
        address.startField("country");
        address.startField("firstName");
        address.startField("lastName");
        address.startField("name");
        address.startField("phone");
        address.startField("zip");
        orderFields.builder.append('}');
        orderFields.startField("successfulFulfillments");
        StringBuilder fulfillmentsBuilder = orderFields.builder;
        HashSet fulfillmentArguments = new HashSet<>();
        // Fulfillments are paged with first:250, giving successfulFulfillments(first:250) followed
        // by the body opened below.
        Integer fulfillmentCount = 250;
        int noFulfillmentArguments;
        if (fulfillmentCount != null) {
            if (!fulfillmentArguments.add("first")) {
                throw new RuntimeException("Already specified argument first");
            }
            fulfillmentsBuilder.append('(').append("first").append(':');
            orderFields.builder.append(fulfillmentCount);
            noFulfillmentArguments = 0;
        } else {
            noFulfillmentArguments = 1;
        }
        if (noFulfillmentArguments == 0) {
            fulfillmentsBuilder.append(')');
        }
        // Opens the body of each fulfillment; it is closed only after the second trackingInfo
        // block.
        orderFields.builder.append('{');
        StringBuilder trackingBuilder = orderFields.builder;
        trackingBuilder.append("trackingInfo");
        new HashSet<>();
        trackingBuilder.append('{');
        trackingBuilder.append("url");
        trackingBuilder.append(',');
        // Produces trackingInfo{url,number},trackingCompany,fulfillmentLineItems, with commas
        // written by hand because these names do not go through startField.
        trackingBuilder.append("number").append('}').append(',').append("trackingCompany");
        trackingBuilder.append(',');
        trackingBuilder.append("fulfillmentLineItems");
        HashSet lineItemArguments = new HashSet<>();
        Integer lineItemCount = 250;
        int noLineItemArguments;
        if (lineItemCount != null) {
            if (!lineItemArguments.add("first")) {
                throw new RuntimeException("Already specified argument first");
            }
            trackingBuilder.append('(');
            trackingBuilder.append("first");
            trackingBuilder.append(':');
            // Appends 250, so each fulfillment's line items read fulfillmentLineItems(first:250).
            trackingBuilder.append(lineItemCount);
            noLineItemArguments = 0;
        } else {
            noLineItemArguments = 1;
        }
        if (noLineItemArguments == 0) {
            trackingBuilder.append(')');
        }
        trackingBuilder.append('{').append("edges").append('{').append("cursor");
        trackingBuilder.append(',').append("node").append('{').append("quantity");
        trackingBuilder.append(',').append("lineItem").append('{').append("title");
        trackingBuilder.append(',').append("quantity").append(',').append("variant");
        trackingBuilder.append('{');
        // Variant fields are written through ProductVariantFields on the same builder; product,
        // price, compareAtPrice and image each get hand-appended braces.
        BaseQuery variant = new ShopifyModels.ProductVariantFields(trackingBuilder);
        variant.startField("requiresShipping");
        variant.startField("title");
        variant.startField("product");
        variant.builder.append('{');
        new ShopifyModels.ProductFields(variant.builder).startField("title");
        variant.builder.append('}');
        variant.startField("price");
        variant.builder.append('{');
        variant.builder.append("amount").append(',').append("currencyCode");
        variant.builder.append('}');
        variant.startField("compareAtPrice");
        variant.builder.append('{');
        variant.builder.append("amount").append(',').append("currencyCode");
        variant.builder.append('}');
        variant.startField("image");
        variant.builder.append('{');
        // The variant image is only the ImageFields default set, without the explicit id that the
        // media previews request.
        new ShopifyModels.ImageFields(variant.builder).defaultFields();
        variant.builder.append('}');
        // The five '}' end variant, lineItem, node, edges and the fulfillmentLineItems body;
        // trackingInfo{url,number} then follows as another field of the fulfillment.
        StringBuilder fulfillmentTrackingBuilder = trackingBuilder.append('}').append('}').append('}').append('}')
                .append('}').append(',').append("trackingInfo");
        new HashSet<>();
        fulfillmentTrackingBuilder.append('{').append("url").append(',').append("number").append('}');
        // Closes the successfulFulfillments body opened before the first trackingInfo.
        orderFields.builder.append('}');
        orderFields.startField("lineItems");
        StringBuilder lineItemsBuilder = orderFields.builder;
        HashSet pageArguments = new HashSet<>();
        // The order's own line items are also paged with first:250.
        Integer pageSize = 250;
        int noPageArguments;
        if (pageSize != null) {
            if (!pageArguments.add("first")) {
                throw new RuntimeException("Already specified argument first");
            }
            lineItemsBuilder.append('(').append("first").append(':');
            orderFields.builder.append(pageSize);
            noPageArguments = 0;
        } else {
            noPageArguments = 1;
        }
        if (noPageArguments == 0) {
            lineItemsBuilder.append(')');
        }
        orderFields.builder.append('{');
        StringBuilder lineItemEdgesBuilder = orderFields.builder;
        lineItemEdgesBuilder.append("edges").append('{').append("cursor").append(',');
        lineItemEdgesBuilder.append("node");
        lineItemEdgesBuilder.append('{');
        // OrderLineItemFields wraps the same builder; closingBuilder below is that builder too,
        // since StringBuilder.append returns its receiver.
        ShopifyModels.OrderLineItemFields lineItem = new ShopifyModels.OrderLineItemFields(lineItemEdgesBuilder);
        lineItem.startField("discountedTotalPrice");
        lineItemEdgesBuilder.append('{').append("amount").append(',').append("currencyCode");
        lineItemEdgesBuilder.append('}');
        lineItem.startField("currentQuantity");
        lineItem.startField("originalTotalPrice");
        lineItemEdgesBuilder.append('{').append("currencyCode").append(',').append("amount");
        StringBuilder closingBuilder = lineItemEdgesBuilder.append('}');
        lineItem.startField("quantity");
        lineItem.startField("title");
        // The variant sub-selection comes from LineItemVariantDefinition through
        // OrderLineItemFields.variant, after title and before node is closed.
        lineItem.variant(new LineItemVariantDefinition());
        // Closes node and edges; the next append closes the lineItems body.
        closingBuilder.append('}').append('}');
        orderFields.builder.append('}');
    }

    /**
     * Forwards both arguments unchanged to the static gr.a.
     */
    @Override
    public void a(Pair pair, long value) {
        gr.a(pair, value);
    }
}
