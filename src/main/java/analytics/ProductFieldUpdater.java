/*
 * Runnable that writes translated text into a list of Product objects and then passes the list to
 * next. It parses args[0] as a JSONObject against the keys and, for each product entry, uses the
 * entry's key to choose the target: the title, the description, a variant type's name or one
 * selected option value of a variant. ProductUpdateCallback posts it to the main looper, so these
 * writes and the next call run there.
 */
package analytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.checkout.request.ResultCallback;
import model.VariantOption;
import model.Product;
import model.Variant;
import model.VariantType;
import parsing.ParsedEntry;

// 파싱된 항목으로 상품 필드를 갱신한 뒤 콜백 호출
public final class ProductFieldUpdater implements Runnable {
    /**
     * The success flag of the original request.
     */
    public final boolean success;
    /**
     * When success is true, args[0] must be the response JSONObject.
     */
    public final Object[] args;
    public final ArrayList keys;
    public final List items;
    public final ResultCallback next;

    public ProductFieldUpdater(boolean success, Object[] args, ArrayList keys, List items, ResultCallback next) {
        this.success = success; this.args = args; this.keys = keys; this.items = items; this.next = next;
    }

    @Override
    public final void run() {
        if (success) {
            JSONObject json = (JSONObject) args[0];
            ArrayList<ParsedEntry> entries = TranslationClient.parseEntries(json, keys);
            for (ParsedEntry entry : entries) {
                // The entry's indices pick the target: index picks the product, variantIndex the
                // variant type or variant, and infoIndex the selected option; e.g. keyVariantInfo
                // with indices 2, 0, 1 sets option 1 of variant 0 of product 2. Any index out of
                // range throws.
                if (entry.type.equals("product")) {
                    if (entry.key.equals("keyName")) {
                        String value = entry.translatedText;
                        ((Product) items.get(entry.index)).setTitle(value);
                    } else if (entry.key.equals("keyDesc")) {
                        String value = entry.translatedText;
                        ((Product) items.get(entry.index)).setDescription(value);
                    } else if (entry.key.equals("keyVariantType")) {
                        ((VariantType) ((Product) items.get(entry.index))
                                        .getVariantTypes().get(entry.variantIndex))
                                .setName(entry.translatedText);
                    } else if (entry.key.equals("keyVariantInfo")) {
                        ((VariantOption) ((Variant) ((Product) items.get(entry.index))
                                        .getVariants()
                                        .get(entry.variantIndex))
                                        .getSelectedOptions()
                                        .get(entry.infoIndex))
                                .setValue(entry.translatedText);
                    }
                }
            }
            next.onResult(true, items);
        } else {
            // Failure also reports true and passes the list untouched.
            next.onResult(true, items);
        }
    }
}
