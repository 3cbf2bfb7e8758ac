package com.belrito.base;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.view.BelritoTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import analytics.AppUtils;
import event.VariantDeselectEvent;
import event.VariantSelectEvent;
import model.Product;
import model.TextStyle;
import model.Variant;
import model.VariantOption;
import model.VariantType;

/**
 * The variant picker of a product screen: one choice per variant type (size, colour...). When every type
 * has a value the matching variant is selected (a VariantSelectEvent is posted), a cleared choice posts a
 * VariantDeselectEvent; the price, stock, vendor and add-to-cart views follow the selected variant.
 */
public class CommonVariant {
    public Context context;
    public Product product;
    public BelritoTextView addToCartButton;
    public BelritoTextView salePriceText;
    public BelritoTextView unitPriceText;
    public BelritoTextView priceText;
    public BelritoTextView variantQuantityText;
    public BelritoTextView vendorText;
    public ImageView variantQuantityImage;
    /** Whether a variant of the product carries inventory text to show. */
    public Boolean hasInventoryInfo = false;
    /** The stock row the screen chose (one for products with a variant choice, one without). */
    public View stockLayout;
    /** The picker's look: "type1" is the block picker. */
    public String variantType;
    /** The chosen value of each variant type, by type name. */
    public final Map<String, String> selectedOptions = new LinkedHashMap<>();
    public Variant selectedVariant;

    public CommonVariant(Context context, Product product) {
        this.context = context;
        this.product = product;
    }

    /** The values the variants offer for the type, in variant order. */
    public List<String> getValues(VariantType type) {
        List<String> values = new ArrayList<>();
        for (Variant variant : product.getVariants()) {
            for (VariantOption option : variant.getSelectedOptions()) {
                if (TextUtils.equals(option.name, type.getName()) && !values.contains(option.getValue())) {
                    values.add(option.getValue());
                }
            }
        }
        return values;
    }

    /** Chooses the value of the type, or clears it when it was the chosen one; the variant follows. */
    public void selectOption(String typeName, String value) {
        if (value.equals(selectedOptions.get(typeName))) {
            selectedOptions.remove(typeName);
        } else {
            selectedOptions.put(typeName, value);
        }
        Variant previous = selectedVariant;
        selectedVariant = findVariant();
        if (selectedVariant != null) {
            EventBus.getDefault().post(new VariantSelectEvent(selectedVariant));
        } else if (previous != null) {
            EventBus.getDefault().post(new VariantDeselectEvent());
        }
        updateVariantViews();
    }

    /** Chooses the option's value for its variant type, as a tap on its chip does. */
    public void handleResult(VariantOption option) {
        selectOption(option.name, option.getValue());
    }

    private Variant findVariant() {
        if (selectedOptions.size() < product.getVariantTypes().size()) {
            return null;
        }
        for (Variant variant : product.getVariants()) {
            boolean matches = true;
            for (VariantOption option : variant.getSelectedOptions()) {
                if (!TextUtils.equals(option.getValue(), selectedOptions.get(option.name))) {
                    matches = false;
                }
            }
            if (matches) {
                return variant;
            }
        }
        return null;
    }

    /**
     * Shows the selected variant (or a single-variant product's only one): its price, its stock text when
     * the product has any, the vendor, and add to cart or sold out.
     */
    public void updateVariantViews() {
        Variant variant = selectedVariant;
        if (variant == null && AppUtils.isSingleVariantProduct(product) && !product.getVariants().isEmpty()) {
            variant = product.getVariants().get(0);
        }
        if (variant != null && variant.getPrice() != null && salePriceText != null) {
            salePriceText.setText(AppUtils.formatPrice(variant.getPrice(), null, variant.getCurrency(),
                    AppUtils.getCurrentLocale(), false, false));
        }
        if (vendorText != null) {
            vendorText.setText(product.getVendor());
            vendorText.setVisibility(TextUtils.isEmpty(product.getVendor()) ? View.GONE : View.VISIBLE);
        }
        if (stockLayout != null) {
            boolean showStock = variant != null && Boolean.TRUE.equals(hasInventoryInfo)
                    && !TextUtils.isEmpty(variant.getInventoryInfo());
            stockLayout.setVisibility(showStock ? View.VISIBLE : View.GONE);
            if (showStock && variantQuantityText != null) {
                variantQuantityText.setText(variant.getInventoryInfo());
            }
        }
        if (addToCartButton != null) {
            boolean available = variant == null ? product.isAvailableForSale() : variant.isAvailableForSale();
            addToCartButton.setText(available ? R.string.add_to_cart : R.string.sold_out);
            addToCartButton.setEnabled(available);
        }
    }

    /** Builds the picker in the container: a row per variant type, each with its values in a list. */
    public void setupVariantLayout(ViewGroup container) {
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        container.addView(rows);
        for (VariantType type : product.getVariantTypes()) {
            LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_variant_type_1, rows, false);
            BelritoTextView title = row.findViewById(R.id.variantTypeTv);
            title.setFont(context, AppUtils.getFont(context, TextStyle.DEFAULT.toString()));
            title.setText(type.getName());
            RecyclerView values = row.findViewById(R.id.variantInfoRv);
            values.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            new VariantTypeRunnable(values, this, type, rows, row).run();
        }
        updateVariantViews();
    }

    /** The values of one variant type as chips; the chosen one is filled in the theme's colour. */
    public static class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {
        private final CommonVariant variant;
        private final String typeName;
        private final List<String> values;

        public OptionAdapter(CommonVariant variant, String typeName, List<String> values) {
            this.variant = variant;
            this.typeName = typeName;
            this.values = values;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            BelritoTextView chip = new BelritoTextView(parent.getContext());
            int padding = AppUtils.dpToPx(parent.getContext(), 10);
            chip.setPadding(padding, padding / 2, padding, padding / 2);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(padding / 2);
            chip.setLayoutParams(params);
            return new Holder(chip);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            String value = values.get(position);
            boolean chosen = value.equals(variant.selectedOptions.get(typeName));
            BelritoTextView chip = (BelritoTextView) holder.itemView;
            chip.setText(value);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(AppUtils.dpToPx(chip.getContext(), 4));
            background.setStroke(AppUtils.dpToPx(chip.getContext(), 1), AppUtils.getThemeColor());
            background.setColor(chosen ? AppUtils.getThemeColor() : 0xFFFFFFFF);
            chip.setBackground(background);
            chip.setTextColor(chosen ? AppUtils.getButtonTextColor() : 0xFF333333);
            chip.setSelected(chosen);
            chip.setOnClickListener(v -> {
                variant.selectOption(typeName, value);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return values.size();
        }

        public static class Holder extends RecyclerView.ViewHolder {
            public Holder(View itemView) {
                super(itemView);
            }
        }
    }
}
