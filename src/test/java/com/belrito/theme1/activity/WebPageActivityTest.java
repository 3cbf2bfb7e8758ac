/*
 * Starts the web page screen with google_form and title extras, as the product screen does. It
 * then checks that the toolbar shows the title and that the page fragment's web view loaded the
 * google_form address.
 */
package com.belrito.theme1.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrito.base.fragment.CommonUrlFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belrito.R;

/** The size chart's page as the product screen opens it (extras google_form and title). */
@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {
    @Test
    public void sizeChartPageShowsUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class)
                .putExtra("google_form", "https://demo-store.myshopify.com/pages/size-and-care").putExtra("title", "Tee size chart");
        // setup() takes the activity through create, start and resume, so the toolbar and the page
        // fragment exist before they are looked up.
        WebPageActivity screen = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Tee size chart", title.getText().toString());
        CommonUrlFragment page = (CommonUrlFragment) screen.getSupportFragmentManager().findFragmentById(R.id.webPageContainer);
        // Robolectric's shadow web view records the URLs handed to it instead of fetching them, so
        // the check is on the last URL loaded.
        assertEquals("https://demo-store.myshopify.com/pages/size-and-care", shadowOf(page.webView).getLastLoadedUrl());
    }
}
