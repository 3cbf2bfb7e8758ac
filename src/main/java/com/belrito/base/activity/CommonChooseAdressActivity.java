package com.belrito.base.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.view.BelritoButton;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.ShopneyProgressBar;

import java.util.ArrayList;
import java.util.List;

import activity.callbacks.ActivityStarter;
import analytics.AppUtils;
import analytics.RealmQueries;
import app.checkout.request.CheckoutFieldsBuilder;
import graphql.CallResult;
import io.realm.Realm;
import kotlin.Unit;
import model.Customer;
import com.belrito.R;
import shopify.ShopifyModels;

/**
 * The address chooser (shipping or billing): the customer's saved addresses, or the guest's
 * address, one of them chosen; a new one is added on the shipping form. With local pickup, a switch
 * between shipping and the pickup locations. Opened from the account (from "MY_ACCOUNT") it is the
 * customer's address book. Its whole setup is ActivityStarter 1.
 */
public class CommonChooseAdressActivity extends BelritoBaseActivity {
    /** The address fields the chooser and the shipping form read. */
    public static final String ADDRESS_FIELDS = "id,firstName,lastName,company,address1,address2,city,province,country,"
            + "countryCodeV2,zip,phone";

    public LinearLayout pickupAndShippingSectionRootLy;
    public LinearLayout pickUpListRootLy;
    public LinearLayout sectionShippingLy;
    public LinearLayout sectionPickUpLy;
    public LinearLayout tabBar;
    public LinearLayout addNewLy;
    public RecyclerView pickUpListRv;
    public RecyclerView addressRecycler;
    public ImageView sectionShippingIv;
    public ImageView sectionPickupIv;
    public ImageView backIv;
    public ImageView shippingLogo;
    public BelritoTextView sectionShippingTv;
    public BelritoTextView sectionPickupTv;
    public BelritoTextView addAddressTv;
    public BelritoTextView titleTv;
    public BelritoTextView shippingTv;
    public BelritoTextView paymentTv;
    public BelritoTextView reviewTv;
    public BelritoButton nextBtn;
    public NestedScrollView scrollView;
    public ShopneyProgressBar progressBar;
    public RelativeLayout paymentLayout;
    /** The screen the chooser was opened from: "basket", "review" or "MY_ACCOUNT". */
    public String from;
    /** The checkout's web page, which the local pickup choice is made on. */
    public WebView checkoutWebView;
    /** The addresses listed, and the one chosen (null until one is). */
    public List<ShopifyModels.Address> addresses = new ArrayList<>();
    public ShopifyModels.Address chosenAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepare();
    }

    /** Sets the screen up: the chooser's is ActivityStarter 1. */
    protected void prepare() {
        new ActivityStarter(this, 1).run();
    }

    /** Back from the shipping form: the list shows the addresses again, a new one with them. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (addressRecycler != null) {
            setupAddresses();
        }
    }

    /** The status bar takes the theme's colour. */
    public void prepareLayout() {
        getWindow().setStatusBarColor(AppUtils.getThemeColor());
    }

    /** Whether the chooser chooses the shipping address (extra "isShipping", default true) rather than the billing one. */
    public boolean isShipping() {
        return getIntent().getBooleanExtra("isShipping", true);
    }

    /** Whether the basket has a Storefront checkout, which must then take the chosen address too. */
    public boolean isCheckoutActive() {
        return BelritoApplication.instance.checkout != null;
    }

    /** Closes the chooser, handing the chosen address back to the screen that opened it. */
    public void selectAddress(String addressId) {
        setResult(RESULT_OK, new Intent().putExtra("addressId", addressId));
        finish();
    }

    /**
     * Lists the addresses: a signed-in customer's saved ones from the Storefront (the default one
     * chosen), else the guest's shipping address; the add row shows.
     */
    public void setupAddresses() {
        addNewLy.setVisibility(View.VISIBLE);
        addressRecycler.setLayoutManager(new LinearLayoutManager(this));
        addressRecycler.setAdapter(new AddressAdapter());
        Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
        ShopifyModels.Address guestAddress = BelritoApplication.instance.shippingAddress;
        if (customer == null || TextUtils.isEmpty(customer.getAccessToken())) {
            showAddresses(guestAddress == null ? new ArrayList<>() : List.of(guestAddress), guestAddress);
            return;
        }
        ShopifyModels.Query query = ShopifyModels.query(AppUtils.queryDirectives(), q -> {
            q.startField("customer");
            q.builder.append('(').append(CheckoutFieldsBuilder.idArgument("customerAccessToken", customer.getAccessToken()))
                    .append("){defaultAddress{id},addresses(first:50){edges{node{").append(ADDRESS_FIELDS).append("}}}}");
        });
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(reply -> {
            ShopifyModels.Customer found = reply instanceof CallResult.Success && ((CallResult.Success) reply).response.data != null
                    ? ((ShopifyModels.QueryRoot) ((CallResult.Success) reply).response.data).getCustomer() : null;
            List<ShopifyModels.Address> saved = new ArrayList<>();
            ShopifyModels.Address chosen = null;
            if (found != null) {
                ShopifyModels.Address preferred = (ShopifyModels.Address) found.get("defaultAddress");
                for (ShopifyModels.AddressEdge edge : ((ShopifyModels.AddressConnection) found.get("addresses")).getEdges()) {
                    saved.add(edge.getNode());
                    boolean same = guestAddress != null ? edge.getNode().getId().equals(guestAddress.getId())
                            : preferred != null && edge.getNode().getId().equals(preferred.getId());
                    chosen = same ? edge.getNode() : chosen;
                }
            }
            ShopifyModels.Address choice = chosen;
            runOnUiThread(() -> showAddresses(saved, choice));
            return Unit.INSTANCE;
        });
    }

    private void showAddresses(List<ShopifyModels.Address> list, ShopifyModels.Address chosen) {
        addresses = list;
        chosenAddress = chosen;
        addressRecycler.getAdapter().notifyDataSetChanged();
    }

    /** Shows the delivery type's part (0 shipping: the addresses; else local pickup: the locations) and marks its section. */
    public void showDelivery(int deliveryType) {
        BelritoApplication.instance.deliveryType = deliveryType;
        scrollView.setVisibility(deliveryType == 0 ? View.VISIBLE : View.GONE);
        pickUpListRootLy.setVisibility(deliveryType == 0 ? View.GONE : View.VISIBLE);
        pickUpListRv.setVisibility(View.VISIBLE);
        selectSection(deliveryType == 0 ? sectionShippingIv : sectionPickupIv, deliveryType == 0 ? sectionShippingTv : sectionPickupTv);
        deselectSection(deliveryType == 0 ? sectionPickupIv : sectionShippingIv, deliveryType == 0 ? sectionPickupTv : sectionShippingTv);
    }

    /** Marks a shipping/pickup section as the chosen one: its icon and title in the theme's colour. */
    public void selectSection(ImageView icon, BelritoTextView title) {
        icon.setColorFilter(AppUtils.getThemeColor(), PorterDuff.Mode.SRC_ATOP);
        title.setTextColor(AppUtils.getThemeColor());
    }

    /** Marks a shipping/pickup section as not chosen: grey. */
    public void deselectSection(ImageView icon, BelritoTextView title) {
        int grey = ContextCompat.getColor(this, R.color.checkout_section_unselected);
        icon.setColorFilter(grey, PorterDuff.Mode.SRC_ATOP);
        title.setTextColor(grey);
    }

    /** The address as the lists show it: name, street, city and country. */
    public static String describe(ShopifyModels.Address address) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[] {address.getFirstName(), address.getLastName(), "\n", address.getAddress1(),
                address.getAddress2(), "\n", address.getZip(), address.getCity(), address.getProvince(), address.getCountry()}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(part.equals("\n") ? "\n" : text.length() == 0 || text.charAt(text.length() - 1) == '\n' ? part : " " + part);
            }
        }
        return text.toString().trim();
    }

    /** The listed addresses: a tap chooses one, a long tap edits it on the shipping form. */
    public final class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setPadding(32, 24, 32, 24);
            row.setBackgroundResource(R.drawable.checkout_row_bg);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShopifyModels.Address address = addresses.get(position);
            ((TextView) holder.itemView).setText(describe(address));
            holder.itemView.setActivated(address == chosenAddress);
            holder.itemView.setOnClickListener(v -> {
                chosenAddress = address;
                notifyDataSetChanged();
            });
            holder.itemView.setOnLongClickListener(v -> {
                BelritoApplication.instance.shippingAddress = address;
                startActivity(new Intent(CommonChooseAdressActivity.this, CommonCheckoutActivity.class)
                        .putExtra("step", "address").putExtra("edit", true).putExtra("from", from));
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }
    }
}
