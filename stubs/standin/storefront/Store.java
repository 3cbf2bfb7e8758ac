/*
 * Stand-in for Shopify's Storefront API (GraphQL over HTTPS): the state one server instance keeps
 * in memory (customers, access tokens, addresses, checkouts, payments, orders, gift card balances)
 * and the mutations that change it, answering with Shopify's user errors.
 */
package standin.storefront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static standin.storefront.Evaluator.amount;
import static standin.storefront.Evaluator.find;
import static standin.storefront.Evaluator.obj;
import static standin.storefront.Evaluator.str;

/**
 * A mutation returns its payload object, which carries its user errors under customerUserErrors,
 * checkoutUserErrors and userErrors; the schema decides which a payload shows. Keys starting with
 * '_' are private to this class (no schema field reads them).
 */
final class Store {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{7,15}");

    private final Evaluator ev;
    private final List<JsonObject> customers = new ArrayList<>();
    private final Map<String, JsonObject> accessTokens = new HashMap<>();
    private final Map<String, BigDecimal> giftCards = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int sequence = 1;
    private int orderNumber = 1000;
    /** Where webUrl, statusUrl and customerUrl point: this server. */
    String baseUrl = "https://localhost";

    Store(Evaluator ev) {
        this.ev = ev;
        ev.data.getAsJsonArray("giftCards").forEach(g -> giftCards.put(str(g.getAsJsonObject(), "code").toUpperCase(),
                amount(g.getAsJsonObject().get("balance"))));
        for (JsonElement seed : ev.data.getAsJsonArray("customers")) {
            JsonObject c = newCustomer(seed.getAsJsonObject());
            seed.getAsJsonObject().getAsJsonArray("addresses").forEach(a -> addAddress(c, address(a.getAsJsonObject(), null)));
        }
    }

    /** The customer an access token belongs to, or JSON null. */
    JsonElement customer(String token) {
        // Only the token's presence in the map is checked. Its expiresAt is never compared with
        // the clock, so tokens never expire in this stub, whereas Shopify refuses an expired
        // customer access token.
        JsonObject t = token == null ? null : accessTokens.get(token);
        for (JsonObject c : customers) {
            if (t != null && c.get("id").equals(t.get("_customer"))) {
                return c;
            }
        }
        return JsonNull.INSTANCE;
    }

    JsonElement mutate(String name, JsonObject a) {
        JsonArray errors = new JsonArray();
        if (name.startsWith("checkout")) {
            return checkoutMutation(name, a, errors);
        } else if (name.equals("customerCreate")) {
            checkCustomer(a.getAsJsonObject("input"), null, errors);
            return payload(errors, "customer", errors.size() == 0 ? newCustomer(a.getAsJsonObject("input")) : null);
        } else if (name.equals("customerAccessTokenCreate")) {
            JsonObject c = byEmail(str(a.getAsJsonObject("input"), "email"));
            if (c == null || !c.get("_password").equals(a.getAsJsonObject("input").get("password"))) {
                return payload(error(errors, "UNIDENTIFIED_CUSTOMER", "Unidentified customer"));
            }
            return payload(errors, "customerAccessToken", token(c));
        } else if (name.equals("customerAccessTokenRenew") || name.equals("customerAccessTokenDelete")) {
            String token = str(a, "customerAccessToken");
            JsonObject t = name.endsWith("Renew") ? accessTokens.get(token) : accessTokens.remove(token);
            if (t == null) {
                return payload(error(errors, null, "Access token does not exist", "customerAccessToken"));
            }
            t.addProperty("expiresAt", Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString());
            return payload(errors, "customerAccessToken", t, "deletedAccessToken", token, "deletedCustomerAccessTokenId", t.get("_id"));
        } else if (name.equals("customerRecover")) {
            // Only checks that some customer has the email. Shopify's customerRecover also sends
            // that customer a password reset email, which this stub does not do.
            return payload(byEmail(str(a, "email")) != null ? errors
                    : error(errors, "UNIDENTIFIED_CUSTOMER", "Could not find customer", "email"));
        }
        if (customer(str(a, "customerAccessToken")).isJsonNull()) {
            return payload(error(errors, "UNIDENTIFIED_CUSTOMER", "Unidentified customer", "customerAccessToken"));
        }
        JsonObject c = customer(str(a, "customerAccessToken")).getAsJsonObject();
        JsonArray addresses = c.getAsJsonArray("addresses");
        if (name.equals("customerUpdate")) {
            JsonObject in = a.getAsJsonObject("customer");
            if (checkCustomer(in, c, errors).size() > 0) {
                return payload(errors);
            }
            for (String key : List.of("email", "firstName", "lastName", "phone", "acceptsMarketing")) {
                if (in.has(key)) {
                    c.add(key, in.get(key));
                }
            }
            named(c);
            if (in.has("password")) {
                c.add("_password", in.get("password"));
                accessTokens.values().removeIf(t -> t.get("_customer").equals(c.get("id")));
            }
            return payload(errors, "customer", c, "customerAccessToken", in.has("password") ? token(c) : null);
        } else if (name.equals("customerAddressCreate")) {
            JsonObject address = address(a.getAsJsonObject("address"), null);
            addAddress(c, address);
            return payload(errors, "customerAddress", address);
        }
        String id = str(a, name.equals("customerDefaultAddressUpdate") ? "addressId" : "id");
        JsonElement address = find(addresses, "id", id);
        if (address.isJsonNull()) {
            return payload(error(errors, "NOT_FOUND", "Address does not exist", "id"));
        } else if (name.equals("customerAddressUpdate")) {
            return payload(errors, "customerAddress", address(a.getAsJsonObject("address"), address.getAsJsonObject()));
        } else if (name.equals("customerDefaultAddressUpdate")) {
            c.add("defaultAddress", address);
            return payload(errors, "customer", c);
        }
        addresses.remove(address);
        if (address.equals(c.get("defaultAddress"))) {
            c.add("defaultAddress", addresses.size() > 0 ? addresses.get(0) : JsonNull.INSTANCE);
        }
        return payload(errors, "deletedCustomerAddressId", id);
    }

    private JsonElement checkoutMutation(String name, JsonObject a, JsonArray errors) {
        JsonObject co;
        if (name.equals("checkoutCreate")) {
            JsonObject in = a.getAsJsonObject("input");
            String token = hex();
            String key = hex();
            co = obj("id", "gid://shopify/Checkout/" + token + "?key=" + key, "webUrl", baseUrl + "/" + shopNumber()
                    + "/checkouts/" + token + "?key=" + key, "ready", true, "createdAt", now(), "completedAt", null,
                    "currencyCode", ev.currency, "email", null, "note", null, "taxesIncluded", false, "taxExempt", false,
                    "customAttributes", List.of(), "lineItems", List.of(), "appliedGiftCards", List.of(),
                    "shippingDiscountAllocations", List.of(), "_token", token, "buyerIdentity", obj("countryCode",
                    ev.data.getAsJsonObject("shop").getAsJsonObject("paymentSettings").get("countryCode")));
            setLines(co, in.has("lineItems") ? in.getAsJsonArray("lineItems") : new JsonArray(), true, errors, "input", "lineItems");
            if (str(in, "email") != null) {
                email(co, str(in, "email"), errors, "input", "email");
            }
            if (in.has("shippingAddress") && !in.get("shippingAddress").isJsonNull()) {
                shippingAddress(co, in.getAsJsonObject("shippingAddress"), errors, "input", "shippingAddress");
            }
            attributes(co, in);
            co.add("buyerIdentity", in.has("buyerIdentity") ? in.get("buyerIdentity") : co.get("buyerIdentity"));
            return errors.size() > 0 ? payload(errors) : payload(errors, "checkout", total(co), "queueToken", null);
        }
        ev.node(str(a, "checkoutId"));
        co = ev.nodes.get(str(a, "checkoutId"));
        if (co == null || !str(co, "__typename").equals("Checkout")) {
            return payload(error(errors, "INVALID", "Checkout does not exist", "checkoutId"));
        } else if (!co.get("completedAt").isJsonNull()) {
            return payload(error(errors, "ALREADY_COMPLETED", "Checkout is already completed.", "checkoutId"), "checkout", co);
        }
        JsonObject payment = null;
        JsonElement customer = null;
        JsonArray applied = co.getAsJsonArray("appliedGiftCards");
        switch (name) {
            case "checkoutLineItemsAdd", "checkoutLineItemsReplace" ->
                    setLines(co, a.getAsJsonArray("lineItems"), name.endsWith("Replace"), errors, "lineItems");
            case "checkoutLineItemsUpdate", "checkoutLineItemsRemove" -> {
                JsonArray lines = co.getAsJsonArray("lineItems").deepCopy();
                JsonArray changes = a.getAsJsonArray(name.endsWith("Update") ? "lineItems" : "lineItemIds");
                for (int i = 0; i < changes.size(); i++) {
                    JsonObject change = changes.get(i).isJsonObject() ? changes.get(i).getAsJsonObject() : null;
                    String lineId = change != null ? str(change, "id") : changes.get(i).getAsString();
                    JsonElement line = find(lines, "id", lineId);
                    if (line.isJsonNull()) {
                        error(errors, "LINE_ITEM_NOT_FOUND", "Line item with id " + lineId + " not found", "lineItems", "" + i, "id");
                    } else if (change == null || change.has("quantity") && change.get("quantity").getAsInt() == 0) {
                        lines.remove(line);
                    } else if (change.has("quantity") && inStock(ev.deref(line.getAsJsonObject().get("variant")),
                            change.get("quantity").getAsInt(), errors, "lineItems", "" + i, "quantity")) {
                        line.getAsJsonObject().add("quantity", change.get("quantity"));
                    }
                }
                if (errors.size() == 0) {
                    co.add("lineItems", lines);
                    recomputeRates(co);
                }
            }
            case "checkoutDiscountCodeApplyV2" -> {
                JsonElement code = null;
                for (JsonElement d : ev.data.getAsJsonArray("discountCodes")) {
                    // Any listed code matching without regard to case is accepted, with no minimum
                    // amount, eligible products or usage limit. Shopify checks such conditions on
                    // a discount before applying it.
                    code = str(d.getAsJsonObject(), "code").equalsIgnoreCase(str(a, "discountCode")) ? d : code;
                }
                if (code == null) {
                    error(errors, "DISCOUNT_NOT_FOUND", "Unable to find a valid discount matching the code entered", "discountCode");
                } else if (code.equals(co.get("_discount"))) {
                    error(errors, "DISCOUNT_ALREADY_APPLIED", "Discount code has already been applied", "discountCode");
                } else {
                    co.add("_discount", code);
                }
            }
            case "checkoutGiftCardsAppend", "checkoutGiftCardApplyV2" -> {
                JsonArray codes = name.endsWith("Append") ? a.getAsJsonArray("giftCardCodes") : new JsonArray();
                if (codes.size() == 0) {
                    codes.add(a.get("giftCardCode"));
                }
                for (int i = 0; i < codes.size(); i++) {
                    String code = codes.get(i).getAsString().toUpperCase().replace(" ", "");
                    String[] field = name.endsWith("Append") ? new String[]{"giftCardCodes", "" + i} : new String[]{"giftCardCode"};
                    if (!giftCards.containsKey(code)) {
                        error(errors, "GIFT_CARD_NOT_FOUND", "Gift card code is invalid", field);
                    } else if (!find(applied, "_code", code).isJsonNull()) {
                        error(errors, "GIFT_CARD_ALREADY_APPLIED", "Gift card has already been applied", field);
                    } else if (giftCards.get(code).signum() == 0) {
                        error(errors, "GIFT_CARD_DEPLETED", "Gift card has no funds left", field);
                    } else {
                        applied.add(obj("id", "gid://shopify/AppliedGiftCard/" + sequence++,
                                "lastCharacters", code.substring(Math.max(0, code.length() - 4)), "_code", code));
                    }
                }
            }
            case "checkoutGiftCardRemoveV2" -> {
                if (!applied.remove(find(applied, "id", str(a, "appliedGiftCardId")))) {
                    error(errors, "GIFT_CARD_NOT_FOUND", "Gift card was not found", "appliedGiftCardId");
                }
            }
            case "checkoutShippingAddressUpdateV2" ->
                    shippingAddress(co, a.getAsJsonObject("shippingAddress"), errors, "shippingAddress");
            case "checkoutShippingLineUpdate" -> {
                JsonElement rates = total(co).getAsJsonObject("availableShippingRates").get("shippingRates");
                JsonElement rate = rates.isJsonNull() ? rates : find(rates.getAsJsonArray(), "handle", str(a, "shippingRateHandle"));
                if (rate.isJsonNull()) {
                    error(errors, "INVALID", "Shipping rate is invalid", "shippingRateHandle");
                }
                co.add("shippingLine", rate.isJsonNull() ? co.get("shippingLine") : rate);
            }
            case "checkoutCustomerAssociateV2" -> {
                customer = customer(str(a, "customerAccessToken"));
                if (customer.isJsonNull()) {
                    error(errors, "INVALID", "Customer access token is invalid", "customerAccessToken");
                } else {
                    co.add("_customer", customer.getAsJsonObject().get("id"));
                    co.add("email", co.get("email").isJsonNull() ? customer.getAsJsonObject().get("email") : co.get("email"));
                }
            }
            case "checkoutAttributesUpdateV2" -> attributes(co, a.getAsJsonObject("input"));
            case "checkoutEmailUpdateV2" -> email(co, str(a, "email"), errors, "email");
            case "checkoutCompleteFree" -> complete(co, BigDecimal.ZERO, errors);
            case "checkoutCompleteWithCreditCardV2" -> {
                JsonObject in = a.getAsJsonObject("payment");
                // No card is charged or looked at, and the checkout completes at once with a
                // payment marked ready. Shopify processes a card payment asynchronously, and
                // clients poll the payment until it is ready.
                if (complete(co, amount(in.get("paymentAmount")), errors, "payment", "paymentAmount")) {
                    payment = obj("id", "gid://shopify/Payment/" + sequence++, "ready", true, "test", in.get("test"),
                            "errorMessage", null, "idempotencyKey", in.get("idempotencyKey"), "nextActionUrl", null,
                            "amount", ev.money(amount(in.get("paymentAmount"))), "checkout", co.get("id"), "billingAddress",
                            in.has("billingAddress") ? address(in.getAsJsonObject("billingAddress"), null) : null);
                    ev.stamp(payment, "Payment");
                }
            }
            // Checkout mutations of the Storefront API not listed above fail here with a field
            // error; checkoutDiscountCodeRemove is one that Shopify serves.
            default -> throw new Evaluator.FieldError("Field '" + name + "' is not served by this stand-in");
        }
        return payload(errors, "checkout", total(co), "payment", payment, "customer", customer);
    }

    /** Adds (merging lines of one variant) or replaces line items; nothing changes if any is refused. */
    private void setLines(JsonObject co, JsonArray inputs, boolean replace, JsonArray errors, String... path) {
        JsonArray lines = replace ? new JsonArray() : co.getAsJsonArray("lineItems").deepCopy();
        for (int i = 0; i < inputs.size(); i++) {
            JsonObject in = inputs.get(i).getAsJsonObject();
            JsonObject variant = ev.nodes.get(str(in, "variantId"));
            if (variant == null || !str(variant, "__typename").equals("ProductVariant")) {
                error(errors, "INVALID", "Variant is invalid", at(path, "" + i, "variantId"));
                continue;
            }
            String lineId = "gid://shopify/CheckoutLineItem/" + str(variant, "id").replaceAll("\\D", "") + "?checkout=" + str(co, "_token");
            JsonElement line = find(lines, "id", lineId);
            int quantity = (in.has("quantity") ? in.get("quantity").getAsInt() : 1)
                    + (line.isJsonNull() ? 0 : line.getAsJsonObject().get("quantity").getAsInt());
            if (inStock(variant, quantity, errors, at(path, "" + i, "quantity")) && line.isJsonNull()) {
                lines.add(obj("id", lineId, "variant", str(variant, "id"), "quantity", quantity, "discountAllocations", List.of(),
                        "customAttributes", in.has("customAttributes") ? in.get("customAttributes") : List.of()));
            } else if (!line.isJsonNull()) {
                line.getAsJsonObject().addProperty("quantity", quantity);
            }
        }
        if (errors.size() == 0) {
            co.add("lineItems", lines);
            recomputeRates(co);
        }
    }

    /**
     * A checkout whose shipping address changes, or whose lines change while it has one, computes
     * its shipping rates (and so its taxes) again, as Shopify does: until then it is not ready and
     * offers no rates. It stays so for the next checkoutPollsUntilReady queries that ask for it.
     */
    private void recomputeRates(JsonObject co) {
        if (co.has("shippingAddress")) {
            co.addProperty("_polls", ev.data.get("checkoutPollsUntilReady").getAsInt());
        }
    }

    /** A query asked for the checkout: one poll fewer, or, when none is left, its rates are ready. */
    void polled(JsonObject co) {
        if (co.has("_polls") && co.get("_polls").getAsInt() > 0) {
            co.addProperty("_polls", co.get("_polls").getAsInt() - 1);
        } else if (co.has("_polls")) {
            co.remove("_polls");
            total(co);
        }
    }

    /**
     * The local pickup options of the checkout with the given token (the id's part before
     * "?key"), as the checkout REST endpoint delivery_options.json gives them: each pickup location
     * of the checkout's country (its shipping address's, else its buyer's) holding every line that
     * needs shipping, free. Null when no checkout has the token.
     */
    JsonObject deliveryOptions(String token) {
        JsonObject co = checkoutByToken(token);
        if (co == null) {
            return null;
        }
        String country = co.has("shippingAddress") ? str(co.getAsJsonObject("shippingAddress"), "countryCodeV2")
                : str(co.getAsJsonObject("buyerIdentity"), "countryCode");
        List<JsonObject> options = new ArrayList<>();
        for (JsonElement le : ev.data.getAsJsonArray("pickupLocations")) {
            JsonObject location = le.getAsJsonObject();
            boolean stocked = co.getAsJsonArray("lineItems").size() > 0 && location.get("countryCode").getAsString().equals(country);
            for (JsonElement line : co.getAsJsonArray("lineItems")) {
                JsonObject variant = ev.deref(line.getAsJsonObject().get("variant"));
                JsonElement held = location.getAsJsonObject("stock").get(str(variant, "id"));
                stocked &= !variant.get("requiresShipping").getAsBoolean()
                        || held != null && held.getAsInt() >= line.getAsJsonObject().get("quantity").getAsInt();
            }
            if (stocked) {
                options.add(obj("id", location.get("id"), "type", "pickup", "title", location.get("name"),
                        "address", location.get("address"), "instructions", location.get("instructions"),
                        "price", obj("amount", "0.00", "currencyCode", ev.currency)));
            }
        }
        return obj("deliveryOptions", options);
    }

    /** The checkout with the given token (its id's part before "?key"); null when none has it. */
    JsonObject checkoutByToken(String token) {
        return ev.nodes.values().stream().filter(n -> token.equals(str(n, "_token"))).findFirst().orElse(null);
    }

    /**
     * Pays the checkout's amount due on its web page, as a shopper does there: it needs a shipping
     * address unless the shopper picks the order up. The order placed, or null with the reason in errors.
     */
    JsonObject payOnWeb(JsonObject co, boolean pickup, JsonArray errors) {
        if (!co.get("completedAt").isJsonNull()) {
            error(errors, "ALREADY_COMPLETED", "Checkout is already completed.", "checkoutId");
        } else if (!co.has("shippingAddress") && !pickup) {
            error(errors, "BLANK", "Shipping address can't be blank", "shippingAddress");
        } else if (complete(co, amount(total(co).get("paymentDue")), errors)) {
            return ev.nodes.get(str(co, "order"));
        }
        return null;
    }

    /** An error's field path: the argument path and what follows. */
    private static String[] at(String[] path, String... more) {
        return Stream.concat(Stream.of(path), Stream.of(more)).toArray(String[]::new);
    }

    private boolean inStock(JsonObject variant, int quantity, JsonArray errors, String... field) {
        int available = variant.get("quantityAvailable").getAsInt();
        if (variant.get("availableForSale").getAsBoolean() && quantity <= available) {
            return true;
        }
        error(errors, "NOT_ENOUGH_IN_STOCK", "Not enough items available. Only " + Math.max(0, available) + " left.", field);
        return false;
    }

    private void shippingAddress(JsonObject co, JsonObject in, JsonArray errors, String... path) {
        JsonObject address = address(in, null);
        if (ev.data.getAsJsonObject("shop").getAsJsonArray("shipsToCountries").contains(address.get("countryCodeV2"))) {
            co.add("shippingAddress", address);
            recomputeRates(co);
        } else {
            error(errors, "NOT_SUPPORTED", "Country is not supported", at(path, "country"));
        }
    }

    private void email(JsonObject co, String email, JsonArray errors, String... field) {
        if (email != null && EMAIL.matcher(email).matches()) {
            co.addProperty("email", email);
        } else {
            error(errors, "INVALID", "Email is invalid", field);
        }
    }

    private static void attributes(JsonObject co, JsonObject in) {
        for (String key : List.of("note", "customAttributes")) {
            if (in.has(key)) {
                co.add(key, in.get(key));
            }
        }
    }

    /** Completes a checkout with an order if the payment covers the amount due; false (and errors) if not. */
    private boolean complete(JsonObject co, BigDecimal paid, JsonArray errors, String... field) {
        total(co);
        if (co.getAsJsonArray("lineItems").size() == 0) {
            error(errors, "EMPTY", "Checkout is empty", "checkoutId");
            return false;
        } else if (paid.compareTo(amount(co.get("paymentDue"))) != 0) {
            error(errors, "TOTAL_PRICE_MISMATCH", "Payment amount does not match the amount due", field);
            return false;
        }
        int number = ++orderNumber;
        String key = hex();
        JsonArray lines = new JsonArray();
        for (JsonElement le : co.getAsJsonArray("lineItems")) {
            JsonObject l = le.getAsJsonObject();
            // Each order line gets an empty discountAllocations and equal original and discounted
            // totals, even when a discount code applied to the checkout. Shopify allocates such a
            // discount across the order's lines.
            JsonObject total = ev.money(amount(l.get("unitPrice")).multiply(l.get("quantity").getAsBigDecimal()));
            lines.add(obj("title", l.get("title"), "quantity", l.get("quantity"), "currentQuantity", l.get("quantity"),
                    "variant", l.get("variant"), "customAttributes", l.get("customAttributes"), "discountAllocations", List.of(),
                    "originalTotalPrice", total, "discountedTotalPrice", total));
        }
        JsonObject shipping = co.has("shippingAddress") ? co.getAsJsonObject("shippingAddress").deepCopy() : null;
        if (shipping != null) {
            shipping.addProperty("id", "gid://shopify/MailingAddress/" + sequence++);
        }
        JsonObject order = obj("id", "gid://shopify/Order/" + number + "?key=" + key, "name", "#" + number, "orderNumber", number,
                "processedAt", now(), "email", co.get("email"), "phone", shipping != null ? shipping.get("phone") : null,
                "currencyCode", ev.currency, "customerLocale", "en", "customerUrl", baseUrl + "/account/orders/" + key,
                "statusUrl", baseUrl + "/" + shopNumber() + "/orders/" + key + "/authenticate?key=" + key,
                "financialStatus", "PAID", "fulfillmentStatus", "UNFULFILLED", "canceledAt", null, "cancelReason", null,
                "edited", false, "originalTotalPrice", co.get("totalPrice"), "currentTotalPrice", co.get("totalPrice"),
                "currentSubtotalPrice", co.get("subtotalPrice"), "currentTotalTax", co.get("totalTax"),
                "totalPrice", co.get("totalPrice"), "subtotalPrice", co.get("subtotalPrice"), "totalTax", co.get("totalTax"),
                "totalShippingPrice", co.get("_shipping"), "totalRefunded", ev.money(BigDecimal.ZERO), "shippingAddress", shipping,
                "shippingDiscountAllocations", List.of(), "discountApplications", co.get("discountApplications"),
                "lineItems", lines, "successfulFulfillments", List.of());
        ev.stamp(order, "Order");
        co.getAsJsonArray("appliedGiftCards").forEach(card -> giftCards.merge(str(card.getAsJsonObject(), "_code"),
                amount(card.getAsJsonObject().get("amountUsed")), BigDecimal::subtract));
        JsonObject customer = null;
        for (JsonObject c : customers) {
            customer = c.get("id").equals(co.get("_customer")) || customer == null && c.get("email").equals(co.get("email")) ? c : customer;
        }
        if (customer != null) {
            customer.getAsJsonArray("orders").add(order.get("id"));
            customer.addProperty("numberOfOrders", "" + customer.getAsJsonArray("orders").size());
        }
        co.addProperty("completedAt", now());
        co.add("order", order.get("id"));
        co.add("orderStatusUrl", order.get("statusUrl"));
        return true;
    }

    /** Computes the lines' prices, the discount, shipping rates, tax, gift cards and amount due. */
    private JsonObject total(JsonObject co) {
        if (!co.get("completedAt").isJsonNull()) {
            return co;
        }
        BigDecimal lines = BigDecimal.ZERO;
        boolean requiresShipping = false;
        for (JsonElement le : co.getAsJsonArray("lineItems")) {
            JsonObject l = le.getAsJsonObject();
            JsonObject variant = ev.deref(l.get("variant"));
            l.add("unitPrice", ev.money(amount(variant.get("price"))));
            l.add("title", ev.deref(variant.get("product")).get("title"));
            lines = lines.add(amount(variant.get("price")).multiply(l.get("quantity").getAsBigDecimal()));
            requiresShipping |= variant.get("requiresShipping").getAsBoolean();
        }
        BigDecimal discount = BigDecimal.ZERO;
        JsonArray applications = new JsonArray();
        if (co.has("_discount")) {
            JsonObject code = co.getAsJsonObject("_discount");
            boolean percentage = code.has("percentage");
            discount = percentage ? lines.multiply(code.get("percentage").getAsBigDecimal()).movePointLeft(2)
                    : amount(code.get("amount")).min(lines);
            applications.add(obj("__typename", "DiscountCodeApplication", "code", code.get("code"), "applicable", true,
                    "allocationMethod", "ACROSS", "targetSelection", "ALL", "targetType", "LINE_ITEM", "value", percentage
                            ? obj("__typename", "PricingPercentageValue", "percentage", code.get("percentage"))
                            : ev.money(amount(code.get("amount")))));
        }
        List<JsonObject> rates = new ArrayList<>();
        // Every checkout is offered the same rates from the seed data, whatever its address,
        // weight or lines. Shopify derives rates from the shop's shipping settings for the given
        // address and cart.
        ev.data.getAsJsonArray("shippingRates").forEach(r -> rates.add(obj("handle", r.getAsJsonObject().get("handle"),
                "title", r.getAsJsonObject().get("title"), "price", ev.money(amount(r.getAsJsonObject().get("price"))))));
        boolean shipping = requiresShipping && co.has("shippingAddress");
        if (!shipping || co.get("shippingLine") == null) {
            co.add("shippingLine", JsonNull.INSTANCE);
        }
        BigDecimal subtotal = lines.subtract(discount).setScale(2, RoundingMode.HALF_UP);
        // Tax is one flat rate from the seed data, applied to the discounted subtotal only, never
        // to shipping, while taxesIncluded stays false. Shopify's taxes depend on the address and
        // the shop's tax settings.
        BigDecimal tax = subtotal.multiply(ev.data.get("taxRate").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
        BigDecimal total = subtotal.add(amount(co.get("shippingLine").isJsonNull() ? null
                : co.getAsJsonObject("shippingLine").get("price"))).add(tax);
        BigDecimal due = total;
        for (JsonElement ce : co.getAsJsonArray("appliedGiftCards")) {
            BigDecimal balance = giftCards.get(str(ce.getAsJsonObject(), "_code"));
            BigDecimal used = balance.min(due);
            due = due.subtract(used);
            ce.getAsJsonObject().add("balance", ev.money(balance));
            ce.getAsJsonObject().add("amountUsed", ev.money(used));
            ce.getAsJsonObject().add("presentmentAmountUsed", ev.money(used));
        }
        boolean ready = !co.has("_polls");
        co.addProperty("ready", ready);
        co.add("availableShippingRates", obj("ready", ready, "shippingRates", shipping && ready ? rates : null));
        co.add("discountApplications", applications);
        co.addProperty("requiresShipping", requiresShipping);
        co.add("lineItemsSubtotalPrice", ev.money(lines));
        co.add("subtotalPrice", ev.money(subtotal));
        co.add("_shipping", ev.money(total.subtract(subtotal).subtract(tax)));
        co.add("totalTax", ev.money(tax));
        co.add("totalPrice", ev.money(total));
        co.add("paymentDue", ev.money(due));
        co.addProperty("updatedAt", now());
        ev.stamp(co, "Checkout");
        return co;
    }

    /** A MailingAddress from a MailingAddressInput, new or updating an existing one. */
    private JsonObject address(JsonObject in, JsonObject existing) {
        JsonObject a = existing != null ? existing : obj("id", "gid://shopify/MailingAddress/" + sequence++);
        for (String key : List.of("address1", "address2", "city", "company", "country", "firstName", "lastName", "phone",
                "province", "zip")) {
            a.add(key, in.has(key) ? in.get(key) : existing == null ? JsonNull.INSTANCE : a.get(key));
        }
        JsonObject country = null;
        for (JsonElement c : ev.data.getAsJsonObject("localization").getAsJsonArray("availableCountries")) {
            String given = String.valueOf(str(a, "country"));
            country = given.equalsIgnoreCase(str(c.getAsJsonObject(), "isoCode"))
                    || given.equalsIgnoreCase(str(c.getAsJsonObject(), "name")) ? c.getAsJsonObject() : country;
        }
        a.add("country", country != null ? country.get("name") : a.get("country"));
        a.add("countryCodeV2", country != null ? country.get("isoCode") : JsonNull.INSTANCE);
        a.addProperty("name", join(" ", str(a, "firstName"), str(a, "lastName")));
        a.addProperty("formattedArea", join(", ", join(" ", str(a, "city"), str(a, "province")), str(a, "country")));
        a.add("formatted", Evaluator.json(Stream.of(str(a, "address1"), str(a, "address2"), join(" ", str(a, "city"),
                str(a, "province"), str(a, "zip")), str(a, "country")).filter(l -> l != null && !l.isEmpty()).toList()));
        ev.stamp(a, "MailingAddress");
        return a;
    }

    /** The parts that are not blank, joined. */
    private static String join(String separator, String... parts) {
        return Stream.of(parts).filter(p -> p != null && !p.isBlank()).collect(Collectors.joining(separator));
    }

    private static void addAddress(JsonObject c, JsonObject address) {
        c.getAsJsonArray("addresses").add(address);
        if (c.get("defaultAddress").isJsonNull()) {
            c.add("defaultAddress", address);
        }
    }

    /** Shopify's checks of CustomerCreateInput (everything required) and CustomerUpdateInput. */
    private JsonArray checkCustomer(JsonObject in, JsonObject self, JsonArray errors) {
        String prefix = self == null ? "input" : "customer";
        String email = str(in, "email");
        String password = str(in, "password");
        String phone = str(in, "phone");
        JsonObject owner = byEmail(email);
        if ((self == null || in.has("email")) && (email == null || email.isBlank())) {
            error(errors, "BLANK", "Email can't be blank", prefix, "email");
        } else if ((self == null || in.has("email")) && !EMAIL.matcher(email).matches()) {
            error(errors, "INVALID", "Email is invalid", prefix, "email");
        } else if (owner != null && owner != self) {
            error(errors, "TAKEN", "Email has already been taken", prefix, "email");
        }
        if ((self == null || in.has("password")) && (password == null || password.isEmpty())) {
            error(errors, "BLANK", "Password can't be blank", prefix, "password");
        } else if ((self == null || in.has("password")) && password.length() < 5) {
            error(errors, "TOO_SHORT", "Password is too short (minimum is 5 characters)", prefix, "password");
        }
        if (phone != null && !phone.isEmpty() && !PHONE.matcher(phone.replaceAll("[\\s()-]", "")).matches()) {
            error(errors, "INVALID", "Phone is invalid", prefix, "phone");
        } else if (phone != null && customers.stream().anyMatch(c -> c != self && phone.equals(str(c, "phone")))) {
            error(errors, "TAKEN", "Phone has already been taken", prefix, "phone");
        }
        return errors;
    }

    private JsonObject newCustomer(JsonObject in) {
        JsonObject c = obj("id", "gid://shopify/Customer/" + sequence++, "email", in.get("email"), "firstName", in.get("firstName"),
                "lastName", in.get("lastName"), "phone", in.get("phone"), "acceptsMarketing", in.has("acceptsMarketing")
                        && in.get("acceptsMarketing").getAsBoolean(), "createdAt", now(), "tags", List.of(), "addresses", List.of(),
                "defaultAddress", null, "orders", List.of(), "numberOfOrders", "0", "_password", in.get("password"));
        named(c);
        ev.stamp(c, "Customer");
        customers.add(c);
        return c;
    }

    private static void named(JsonObject c) {
        String name = join(" ", str(c, "firstName"), str(c, "lastName"));
        c.addProperty("displayName", name.isEmpty() ? str(c, "email") : name);
        c.addProperty("updatedAt", now());
    }

    /** Removes the customer with the email, and their access tokens, if the token is theirs: 204; 404 for an unknown email, 403 for another token. */
    int deleteCustomer(String email, String token) {
        JsonObject c = byEmail(email);
        if (c == null) {
            return 404;
        } else if (!c.equals(customer(token))) {
            return 403;
        }
        customers.remove(c);
        accessTokens.values().removeIf(t -> t.get("_customer").equals(c.get("id")));
        return 204;
    }

    private JsonObject byEmail(String email) {
        return customers.stream().filter(c -> email != null && email.equalsIgnoreCase(str(c, "email"))).findFirst().orElse(null);
    }

    private JsonObject token(JsonObject c) {
        JsonObject t = obj("__typename", "CustomerAccessToken", "accessToken", hex(), "expiresAt",
                Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString(),
                "_customer", c.get("id"), "_id", "gid://shopify/CustomerAccessToken/" + sequence++);
        accessTokens.put(str(t, "accessToken"), t);
        return t;
    }

    /** A payload: the errors under each name payload types use, then key/value pairs. */
    private static JsonObject payload(JsonArray errors, Object... pairs) {
        JsonObject p = obj(pairs);
        for (String key : List.of("customerUserErrors", "checkoutUserErrors", "userErrors")) {
            p.add(key, errors);
        }
        return p;
    }

    private static JsonArray error(JsonArray errors, String code, String message, String... field) {
        errors.add(obj("code", code, "field", field.length == 0 ? null : List.of((Object[]) field), "message", message));
        return errors;
    }

    private String shopNumber() {
        return str(ev.data.getAsJsonObject("shop"), "id").replaceAll("\\D", "");
    }

    private String hex() {
        StringBuilder sb = new StringBuilder();
        random.ints(16, 0, 256).forEach(b -> sb.append(String.format("%02x", b)));
        return sb.toString();
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
