/*
 * Tests the Zakeke designer that opens from a product's customize row. It runs against the two
 * servers started by the class rule and a Zakeke server started and stopped around the class.
 * design posts a form to the Zakeke server, as the designer page's add to cart would, and returns
 * the address it redirects to. The tests hand such addresses to the designer web view's client and
 * check the basket, the cart quantities and whether the designer finishes. Other tests check that
 * the quick-add sheet asks for a variant first, and that an unknown design shows an error dialog.
 */
package com.belrito.theme1.activity;

import static com.belrito.base.fragment.StandinHome.await;
import static com.belrito.theme1.activity.ProductDetailTabsTest.open;
import static com.belrito.theme1.activity.ProductDetailTabsTest.startedFrom;
import static com.belrito.theme1.activity.ProductSizeChartTest.request;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.base.fragment.QuickAddToCartBottomSheetFragment;
import com.belrito.base.fragment.StandinHome;
import com.belrito.theme1.fragment.Theme1CategoryFragment;
import com.belrito.theme1.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.zakeke.ZakekeServer;

/** The Zakeke designer opened from a product's customize row, and the design it puts in the basket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProductCustomizeTest {
    @ClassRule
    public static final ExternalResource SERVERS = StandinHome.servers();
    /**
     * Shared by every test in the class; it is set in startZakeke before any test runs.
     */
    private static ZakekeServer zakeke;

    @BeforeClass
    public static void startZakeke() throws Exception {
        zakeke = new ZakekeServer().start(0);
    }

    @AfterClass
    public static void stopZakeke() {
        zakeke.stop();
    }

    /** What the designer page's add to cart sends: the address it goes on to. */
    static String design(String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(zakeke.baseUrl() + "/designs").openConnection();
        // Redirects are not followed so that the 303 and its Location header can be read.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(303, post.getResponseCode());
        // The Location value is appended to the server's base URL, giving a full address that can
        // be handed to the web view client.
        return zakeke.baseUrl() + post.getHeaderField("Location");
    }

    /** The beanie's customize row opens its designer; the design added to the cart there is put in the basket, which opens. */
    @Test
    public void customizedProductPutInTheBasket() throws Exception {
        // The designer reads this preference to find the Zakeke server, so it is set before the
        // product screen opens.
        BelritoApplication.instance.preferences.edit().putString("zakekeBaseUrl", zakeke.baseUrl()).commit();
        Theme1ProductDetailActivity screen = open("gid://shopify/Product/5");
        View customize = screen.findViewById(R.id.customizeLy);
        assertEquals(View.VISIBLE, customize.getVisibility());
        customize.performClick();
        CustomizeProductDetailActivity designer = startedFrom(screen, CustomizeProductDetailActivity.class);
        // The designer page is loaded from the Zakeke server with the shop and product 5 in the
        // query.
        assertTrue(shadowOf(designer.webView).getLastLoadedUrl().startsWith(zakeke.baseUrl() + "/designer?shop=localhost"));
        assertTrue(shadowOf(designer.webView).getLastLoadedUrl().endsWith("&product=5"));

        // The form asks for 2 of variant 502 of product 5, with a text.
        String cart = design("product=5&variant=502&quantity=2&text=Hello");
        // True means the client takes over the cart address instead of letting the web view load
        // it.
        assertTrue(shadowOf(designer.webView).getWebViewClient().shouldOverrideUrlLoading(designer.webView, request(cart)));
        Intent[] basket = new Intent[1];
        // getNextStartedActivity returns each started intent once, so the short-circuit keeps the
        // first intent found instead of polling it away.
        await(() -> basket[0] != null || (basket[0] = shadowOf(designer).getNextStartedActivity()) != null);
        assertEquals(CommonBasketActivity.class.getName(), basket[0].getComponent().getClassName());
        // The cart is keyed by the variant's global id built from 502, and the quantity 2 comes
        // from the form.
        assertEquals(Integer.valueOf(2), BelritoApplication.instance.getCartQuantities().get("gid://shopify/ProductVariant/502"));
        // After handing over the design, the designer finishes itself.
        assertTrue(designer.isFinishing());
    }

    /** The quick add sheet's customize asks for a variant first, then opens the designer with it. */
    @Test
    public void quickAddSheetCustomizesTheChosenVariant() {
        Theme1MainActivity home = StandinHome.launch();
        Theme1CategoryFragment list = StandinHome.open(home, "m21");
        await(() -> list.progressBar.getVisibility() == View.GONE);
        ProductDetailJobsTest.row(list, "gid://shopify/Product/5").quickAddTv.performClick();
        QuickAddToCartBottomSheetFragment[] sheet = new QuickAddToCartBottomSheetFragment[1];
        // The same short-circuit pattern holds on to the sheet once it is found under the tag
        // "quickAdd".
        await(() -> sheet[0] != null || (sheet[0] = (QuickAddToCartBottomSheetFragment) home.getSupportFragmentManager().findFragmentByTag("quickAdd")) != null);
        View customize = sheet[0].rootView.findViewById(R.id.quickAddCustomizeBtn);
        customize.performClick();
        ProductDetailJobsTest.idle(300);
        // Customize with no variant chosen shows a toast and starts nothing.
        assertEquals("Please choose a variant", ShadowToast.getTextOfLatestToast());

        ProductDetailJobsTest.choose(sheet[0].rootView, "Navy");
        customize.performClick();
        // After "Navy" is chosen, the designer is started with product 5 and that choice's variant
        // id, 502.
        Intent designer = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomizeProductDetailActivity.class.getName(), designer.getComponent().getClassName());
        assertEquals("5", designer.getStringExtra("productId"));
        assertEquals("502", designer.getStringExtra("chooseVariant"));
    }

    /** A design Zakeke doesn't have shows the error dialog, whose OK closes the designer; back leaves it too. */
    @Test
    public void unknownDesignClosesTheDesignerAndBackLeaves() {
        BelritoApplication.instance.preferences.edit().putString("zakekeBaseUrl", zakeke.baseUrl()).commit();
        Intent intent = new Intent(BelritoApplication.instance, CustomizeProductDetailActivity.class).putExtra("productId", "5")
                .putExtra("chooseVariant", "501");
        // Only the side effects are wanted here: a fresh store loaded through the launcher. The
        // returned intent is not used.
        StandinHome.launchIntent();
        CustomizeProductDetailActivity designer = Robolectric.buildActivity(CustomizeProductDetailActivity.class, intent).setup().get();
        // The chosen variant from the intent's extra is appended to the designer's address after
        // the product.
        assertTrue(shadowOf(designer.webView).getLastLoadedUrl().endsWith("&product=5&variant=501"));
        // The Zakeke server has no design D99, so the cart address leads to an error.
        shadowOf(designer.webView).getWebViewClient().shouldOverrideUrlLoading(designer.webView, request(zakeke.baseUrl() + "/cart?design=D99"));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.belrito.R.id.alertOkBtn) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        // The designer stays open until the dialog's OK is pressed.
        assertFalse(designer.isFinishing());
        error.findViewById(com.belrito.R.id.alertOkBtn).performClick();
        assertTrue(designer.isFinishing());
        // A failed design puts nothing in the cart.
        assertTrue(BelritoApplication.instance.getCartQuantities().isEmpty());

        // A second designer built from the same intent checks that its back button finishes it.
        CustomizeProductDetailActivity again = Robolectric.buildActivity(CustomizeProductDetailActivity.class, intent).setup().get();
        again.findViewById(R.id.customizeBackBtn).performClick();
        assertTrue(again.isFinishing());
    }
}
