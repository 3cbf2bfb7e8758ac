package com.belrito.base.fragment.loyalty;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.BaseFragment;

import analytics.RealmQueries;
import app.ui.callbacks.LocalPickupTask;
import io.realm.Realm;
import model.Customer;
import model.FeatureFlags;

/**
 * The store's LoyaltyLion loyalty page (the LOYALTY menu entry): the page body is asked from
 * LoyaltyLion for the site token of the "loyaltylion" integration and the signed-in customer, and
 * LocalPickupTask (mode 1) shows it in the web view.
 */
public class LoyaltyLionFragment extends BaseFragment {
    /** LoyaltyLion's loyalty page for a site; the setting "loyaltyLionUrl" points elsewhere. */
    public static final String PAGE_URL = "https://sdk.loyaltylion.net/loyalty-page";

    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty_lion, container, false);
        webView = view.findViewById(R.id.loyaltyWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        requestPage();
        return view;
    }

    /** Asks LoyaltyLion for the page; the answer (or its failure) goes to LocalPickupTask on the main thread. */
    public void requestPage() {
        Uri.Builder url = Uri.parse(BelritoApplication.instance.preferences.getString("loyaltyLionUrl", PAGE_URL)).buildUpon()
                .appendQueryParameter("token", FeatureFlags.getConfigValue("loyaltylion", "token"));
        Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
        if (customer != null) {
            url.appendQueryParameter("customer_email", customer.getEmail());
        }
        Volley.newRequestQueue(getSafeContext()).add(new StringRequest(Request.Method.GET, url.toString(),
                page -> new LocalPickupTask(this, true, new Object[] {page}, 1).run(),
                error -> new LocalPickupTask(this, false, null, 1).run()));
    }
}
