/*
 * Callback that writes translated text into one Product and then calls next with it. On success it
 * parses responses[0] as a JSONObject against the keys and, for each product entry, uses the key
 * to set the title, the description, a variant type's name or one selected option value. Unlike
 * ProductFieldUpdater, this runs on whichever thread delivers the result.
 */
package analytics;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.checkout.request.ResultCallback;
import model.Product;
import parsing.ParsedEntry;

// 파싱된 항목으로 단일 상품을 갱신한 뒤 콜백 호출
public class ProductVariantCallback implements ResultCallback {
    public final ArrayList keys;
    public final Product product;
    public final ResultCallback next;

    public ProductVariantCallback(ArrayList keys, Product product, ResultCallback next) {
        this.keys = keys; this.product = product; this.next = next;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... responses) {
        if (success) {
            JSONObject json = (JSONObject) responses[0];
            ArrayList<ParsedEntry> entries = TranslationClient.parseEntries(json, keys);
            for (ParsedEntry entry : entries) {
                // entry.index is not read because there is one product; variantIndex and infoIndex
                // still pick the variant type, variant and option, and must be in range.
                if (entry.type.equals("product")) {
                    if (entry.key.equals("keyName")) {
                        product.setTitle(entry.translatedText);
                    } else if (entry.key.equals("keyDesc")) {
                        product.setDescription(entry.translatedText);
                    } else if (entry.key.equals("keyVariantType")) {
                        product.getVariantTypes().get(entry.variantIndex).setName(entry.translatedText);
                    } else if (entry.key.equals("keyVariantInfo")) {
                        product.getVariants().get(entry.variantIndex).getSelectedOptions().get(entry.infoIndex).setValue(entry.translatedText);
                    }
                }
            }
            next.onResult(true, product);
        } else {
            // Failure reports true with the product unchanged.
            next.onResult(true, product);
        }
    }
}
