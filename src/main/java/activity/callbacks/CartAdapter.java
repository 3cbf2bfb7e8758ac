/*
 * Serves two roles, chosen by whoever builds it. As a click listener it sends the target
 * activity's back press. As a RecyclerView adapter over lines, each row binds one checkout line's
 * title, variant title, price with currency, quantity and image, and wires its buttons to the
 * basket's changeQuantity. The adapter methods cast target to CommonBasketActivity, while onClick
 * only needs an Activity.
 */
package activity.callbacks;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CommonBasketActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import com.belrito.R;
import shopify.ShopifyModels;

/**
 * Case 0 (an activity): a back button that goes back, as the address chooser's. Case 1 (the basket):
 * the adapter of the basket's lines, each with its image, title, variant, price and quantity, whose
 * minus, plus and remove change the basket.
 */
public final class CartAdapter extends RecyclerView.Adapter<CartAdapter.LineHolder> implements View.OnClickListener {
    public final Object target;
    public final int kind;
    /** The checkout's lines the basket shows. */
    public List<ShopifyModels.LineItemEdge> lines = new ArrayList<>();

    public CartAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * This is the back-button role, so target must be an Activity or the cast throws.
     */
    @Override
    public void onClick(View view) {
        ((Activity) target).onBackPressed();
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_line, parent, false));
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        // The cast happens on every bind and throws ClassCastException if the target is not the
        // basket.
        CommonBasketActivity basket = (CommonBasketActivity) target;
        ShopifyModels.CheckoutLineItem line = lines.get(position).getNode();
        ShopifyModels.ProductVariant variant = line.getVariant();
        String variantId = variant.getId().value;
        // The quantity is read once per bind, so the buttons use the value shown then: with 3
        // shown, minus asks for 2 and plus for 4, even if tapped twice before a rebind.
        int quantity = line.getQuantity();
        holder.title.setText(line.getTitle());
        holder.variant.setText((String) variant.get("title"));
        holder.price.setText(variant.getPrice().getAmount() + " " + variant.getPrice().getCurrencyCode());
        holder.quantity.setText(String.valueOf(quantity));
        ShopifyModels.Image image = (ShopifyModels.Image) variant.get("image");
        // When a variant has no image, no load is started for this row.
        if (image != null) {
            Glide.with(holder.image).load(image.getUrl()).into(holder.image);
        }
        // Minus at quantity 1 asks for 0, the same request that remove makes.
        holder.minus.setOnClickListener(v -> basket.changeQuantity(variantId, quantity - 1));
        holder.plus.setOnClickListener(v -> basket.changeQuantity(variantId, quantity + 1));
        // Removal is expressed as quantity 0 through the same changeQuantity call.
        holder.remove.setOnClickListener(v -> basket.changeQuantity(variantId, 0));
    }

    @Override
    public int getItemCount() {
        // The row count follows lines, and replacing that list needs a notify call before the view
        // updates.
        return lines.size();
    }

    /** One basket line's views. */
    public static final class LineHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView variant;
        public final TextView price;
        public final TextView quantity;
        public final View minus;
        public final View plus;
        public final View remove;

        /**
         * Each view is looked up once per inflated row, and an id missing from item_cart_line
         * leaves its field null.
         */
        public LineHolder(View row) {
            super(row);
            image = row.findViewById(R.id.cartLineIv);
            title = row.findViewById(R.id.cartLineTitleTv);
            variant = row.findViewById(R.id.cartLineVariantTv);
            price = row.findViewById(R.id.cartLinePriceTv);
            quantity = row.findViewById(R.id.cartLineQuantityTv);
            minus = row.findViewById(R.id.cartLineMinusIv);
            plus = row.findViewById(R.id.cartLinePlusIv);
            remove = row.findViewById(R.id.cartLineRemoveTv);
        }
    }
}
