package com.belrito.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.adapter.ShowcaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.AppUtils;
import analytics.RealmQueries;
import analytics.ShowcaseSectionBuilder;
import app.checkout.request.CheckoutService;
import io.realm.Realm;
import model.MenuItem;
import model.ProductVariant;
import model.ShowcaseItem;
import model.ShowcaseSection;
import requests.ProductService;
import com.belrito.R;

/**
 * A showcase home: the sections of the showcase a SHOWCASE menu entry names (its key; or the
 * argument "showcaseId"), in their order. The products the sections show are fetched from the
 * store first; sections whose products can't be had are left out.
 */
public class CommonShowcaseFragment extends BaseFragment {
    /**
     * What a barcode scanned from a search bar section names (its section's target): the product field the code
     * is matched on in the Storefront's product search, e.g. "handle"; null: the code is searched as text.
     */
    public static String scanTarget;
    /** Starts the barcode scanner; its result opens the product the code names, else the search for the code. */
    public static ActivityResultLauncher<Intent> scanLauncher;

    public String showcaseId;
    public RecyclerView recyclerView;
    public ShowcaseAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                    && result.getData().getStringExtra("SCAN_RESULT") != null) {
                openScanned(result.getData().getStringExtra("SCAN_RESULT"));
            }
        });
        Bundle args = getArguments();
        if (args != null) {
            showcaseId = args.getString("showcaseId");
            if (showcaseId == null && args.getString("menuId") != null) {
                MenuItem entry = RealmQueries.findMenuItem(Realm.getDefaultInstance(), args.getString("menuId"));
                showcaseId = entry != null ? entry.getKey() : null;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ShowcaseSection showcase = showcaseId == null ? null
                : RealmQueries.findShowcaseSection(Realm.getDefaultInstance(), showcaseId);
        if (showcase != null && showcase.items == null && showcase.groups != null) {
            // A group showcase shows its groups as tabs.
            FrameLayout frame = new FrameLayout(requireContext());
            frame.setId(R.id.groupShowcaseFrame);
            GroupShowcaseFragment group = new GroupShowcaseFragment();
            group.groups = showcase.groups;
            getChildFragmentManager().beginTransaction().replace(frame.getId(), group).commit();
            return frame;
        }
        View root = inflater.inflate(R.layout.fragment_showcase, container, false);
        recyclerView = root.findViewById(R.id.showcaseRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadSections();
        return root;
    }

    /** Opens the product the scanned code names (as scanTarget reads it), else the search for the code. */
    public void openScanned(String code) {
        String terms = scanTarget == null ? code : scanTarget + ":\"" + code.replace("\"", "") + "\"";
        ProductService.searchProducts(terms, null, null, null, (products, endCursor, hasNextPage) -> {
            ThemeBaseActivity home = (ThemeBaseActivity) getActivity();
            if (home == null) {
                return;
            }
            if (products == null || products.isEmpty()) {
                home.startSearch(code, false, null, false);
                return;
            }
            ArrayList<String> ids = new ArrayList<>(Collections.singletonList(products.get(0).getId()));
            CheckoutService.fetchInBatches(ids, ok -> AppUtils.navigate(home, ids.get(0), null, null, null, null, null));
        });
    }

    /** Fetches the products of the showcase's sections that are not stored yet, then lists the sections. */
    public void loadSections() {
        ShowcaseSection showcase = showcaseId == null ? null
                : RealmQueries.findShowcaseSection(Realm.getDefaultInstance(), showcaseId);
        if (showcase == null || showcase.items == null) {
            return;
        }
        List<ShowcaseItem> sections = new ArrayList<>(showcase.items);
        Collections.sort(sections, (a, b) -> Integer.compare(order(a), order(b)));
        ArrayList<String> missing = new ArrayList<>();
        for (ShowcaseItem section : sections) {
            if (section.getItems() == null) {
                continue;
            }
            for (ProductVariant entry : section.getItems()) {
                if ("PRODUCT".equals(entry.getType()) && entry.getTargetId() != null && !missing.contains(entry.getTargetId())
                        && RealmQueries.findProduct(Realm.getDefaultInstance(), entry.getTargetId()) == null) {
                    missing.add(entry.getTargetId());
                }
            }
        }
        String type = "SINGLE".equals(showcase.type) ? "singleShowcase" : "groupShowcase";
        CheckoutService.fetchInBatches(missing, success -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> showSections(sections, type));
            }
        });
    }

    /** Lists the sections, bound by the showcase builder. */
    public void showSections(List<ShowcaseItem> sections, String showcaseType) {
        if (getActivity() == null || recyclerView == null) {
            return;
        }
        ShowcaseSectionBuilder builder = new ShowcaseSectionBuilder(requireActivity(), recyclerView, sections, showcaseId, showcaseType);
        builder.recyclerView = recyclerView;
        adapter = new ShowcaseAdapter(builder, sections, true);
        recyclerView.setAdapter(adapter);
    }

    /** A section's place: its sortOrder as a number, else last. */
    private static int order(ShowcaseItem section) {
        try {
            return Integer.parseInt(section.sortOrder);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
