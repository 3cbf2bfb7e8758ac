/*
 * Checks the exact GraphQL selection text that MediaMetadataFactory.TYPE_0 and
 * ExtractorFactory.TYPE_0 append to the Storefront field builders. These are plain JUnit tests:
 * each wraps a StringBuilder in a builder, lets the factory append its selections, and compares
 * the whole string. The constants hold fragments that repeat, but the comparisons are exact, so
 * field order inside every brace matters.
 */
package app.media;

import static org.junit.Assert.*;

import org.junit.Test;

import shopify.ShopifyModels;

/** The Storefront selections the media-named builders write. */
public class QueryBuildersTest {

  /**
   * Selection for a money value, with amount before currencyCode; some fields below spell the pair
   * in the opposite order instead.
   */
  private static final String MONEY = "{amount,currencyCode}";
  private static final String IMAGE = "{url,altText,width,height}";
  /**
   * Discount value union, with PricingPercentageValue first and MoneyV2 written as currencyCode
   * then amount.
   */
  private static final String VALUE =
      "value{__typename,... on PricingPercentageValue{percentage},... on MoneyV2{currencyCode,amount}}";
  /**
   * Only the first discount application is requested. The automatic-discount branch writes MoneyV2
   * first, as amount then currencyCode, so that branch is spelled out instead of reusing VALUE.
   */
  private static final String DISCOUNTS = "discountApplications(first:1){edges{node{__typename,"
      + "... on DiscountCodeApplication{applicable,targetType,code,targetSelection,allocationMethod," + VALUE + "},"
      + "... on ManualDiscountApplication{allocationMethod,description,targetType," + VALUE + "},"
      + "... on AutomaticDiscountApplication{title,targetType,targetSelection,allocationMethod,value{__typename,"
      + "... on MoneyV2{amount,currencyCode},... on PricingPercentageValue{percentage}}}}}}";

  @Test public void checkoutExtrasWithGiftCardsDiscountsAndShippingRates() {
    StringBuilder text = new StringBuilder();

    // Appends the checkout extras (gift cards, discounts and shipping rates) to the text behind
    // CheckoutFields.
    MediaMetadataFactory.TYPE_0.define(new ShopifyModels.CheckoutFields(text));

    assertEquals("appliedGiftCards{balance" + MONEY + ",amountUsed" + MONEY + ",lastCharacters,presentmentAmountUsed"
        + MONEY + "}," + DISCOUNTS + ",availableShippingRates{ready,shippingRates{handle,price{currencyCode,amount},"
        + "title}}", text.toString());
  }

  @Test public void orderSelectionWithDiscountsFulfillmentsAndLineItems() {
    StringBuilder text = new StringBuilder();

    // Appends the full order selection to the text behind OrderFields.
    ExtractorFactory.TYPE_0.appendOrderFields(new ShopifyModels.OrderFields(text));

    // Fulfillments, their line items and the order's line items are each requested with first:250.
    // The money fields alternate between MONEY and a currencyCode-first spelling exactly as
    // written here.
    assertEquals("financialStatus,fulfillmentStatus,originalTotalPrice" + MONEY
        + ",currentTotalTax{currencyCode,amount},currentTotalPrice" + MONEY
        + ",currentSubtotalPrice{currencyCode,amount},canceledAt,cancelReason,statusUrl," + DISCOUNTS
        + ",currencyCode,customerUrl,email,orderNumber,phone,processedAt,"
        + "shippingDiscountAllocations{allocatedAmount" + MONEY + "},totalPrice" + MONEY + ",totalRefunded" + MONEY
        + ",totalShippingPrice" + MONEY + ",totalTax" + MONEY + ",subtotalPrice" + MONEY + ",customerLocale,"
        + "shippingAddress{formattedArea,company,address1,countryCodeV2,address2,city,province,country,firstName,"
        + "lastName,name,phone,zip},"
        + "successfulFulfillments(first:250){trackingInfo{url,number},trackingCompany,"
        + "fulfillmentLineItems(first:250){edges{cursor,node{quantity,lineItem{title,quantity,variant{"
        + "requiresShipping,title,product{title},price" + MONEY + ",compareAtPrice" + MONEY + ",image" + IMAGE
        + "}}}}},trackingInfo{url,number}},"
        + "lineItems(first:250){edges{cursor,node{discountedTotalPrice" + MONEY + ",currentQuantity,"
        + "originalTotalPrice{currencyCode,amount},quantity,title,variant{id,title,price" + MONEY
        + ",compareAtPrice" + MONEY + ",image" + IMAGE + ",product{id,title}}}}}", text.toString());
  }

  @Test public void mediaSelectionCoversEveryMediaType() {
    StringBuilder text = new StringBuilder();

    // Appends the media selection: __typename plus one inline fragment for each media type.
    ExtractorFactory.TYPE_0.appendVideoFields(new ShopifyModels.MediaFields(text));

    String preview = "previewImage{id,url,altText,width,height}";
    // Every media type requests a previewImage with the same fields; ExternalVideo adds its
    // embedded URL, Model3d and Video add sources, and MediaImage adds its image.
    assertEquals("__typename,... on ExternalVideo{embeddedUrl,mediaContentType," + preview + "},"
        + "... on Model3d{" + preview + ",sources{url,format}},"
        + "... on Video{" + preview + ",sources{url,height,width,format}},"
        + "... on MediaImage{" + preview + ",image{id,url,altText,width,height}}", text.toString());
  }
}
