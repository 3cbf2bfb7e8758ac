package shopify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import app.listener.AddressCreateForwarder;
import graph.GraphId;

/** The request text the app's own builders give, and the reply read back into the response types. */
public class QueryTextTest {
    private static final List<String> DIRECTIVES = Collections.singletonList("@inContext(country:DE)");

    /** J1 as ShippingRequestRunnable sends it: the whole mutation, only the defined address fields. */
    @Test
    public void customerAddressCreateRequest() {
        ShopifyModels.MailingAddressInput address = new ShopifyModels.MailingAddressInput()
                .setAddress1("1 Main St").setCity("Berlin").setZip(null);

        String text = ShopifyModels.mutation(DIRECTIVES, new AddressCreateForwarder("T", address)).toString();

        assertEquals("mutation @inContext(country:DE) {customerAddressCreate(customerAccessToken:\"T\","
                + "address:{address1:\"1 Main St\",city:\"Berlin\",zip:null}){customerAddress{id,formattedArea,company,"
                + "address1,address2,province,countryCodeV2,city,country,firstName,lastName,name,phone,zip},"
                + "customerUserErrors{code,field,message}}}", text);
    }

    /** Interface fields take the type the reply names; ids become GraphIds; connections keep their edges. */
    @Test
    public void replyBecomesResponseTypes() {
        JsonObject data = JsonParser.parseString("{\"nodes\":[null,"
                + "{\"id\":\"gid://shopify/Checkout/7\",\"__typename\":\"Checkout\",\"ready\":false,"
                + "\"lineItems\":{\"edges\":[{\"node\":{\"title\":\"Tee\",\"quantity\":2,"
                + "\"variant\":{\"id\":\"gid://shopify/ProductVariant/101\",\"price\":{\"amount\":\"19.0\"}}}}]}},"
                + "{\"id\":\"gid://shopify/Order/3\"}]}").getAsJsonObject();

        List<ShopifyModels.Node> nodes = new ShopifyModels.QueryRoot(data).getNodes();

        assertNull(nodes.get(0));
        ShopifyModels.Checkout checkout = (ShopifyModels.Checkout) nodes.get(1);
        assertEquals(new GraphId("gid://shopify/Checkout/7"), checkout.getId());
        ShopifyModels.CheckoutLineItem line = checkout.getLineItems().getEdges().get(0).getNode();
        assertEquals(Integer.valueOf(2), line.getQuantity());
        assertEquals("19.0", line.getVariant().getPrice().getAmount());
        assertTrue(nodes.get(2) instanceof ShopifyModels.Order);
    }
}
