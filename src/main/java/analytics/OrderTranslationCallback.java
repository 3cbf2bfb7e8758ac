package analytics;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.checkout.request.ResultCallback;
import parsing.ParsedEntry;

public class OrderTranslationCallback implements ResultCallback {
    public final ArrayList params;
    public final List orders;
    public final ResultCallback callback;

    public OrderTranslationCallback(ArrayList params, List items, ResultCallback callback) {
        this.params = params;
        this.orders = items;
        this.callback = callback;
    }

    @Override
    public void onCompleted(boolean result, @Nullable Object... object) {
        if(result) {
            JSONObject translatedOrders = (JSONObject)object[0];
            ArrayList<ParsedEntry> entryList = JsonParser.parseTranslations(translatedOrders, params);
            List rList = orders;
            for(ParsedEntry item : entryList) {
                if(item.type.equals("order")) {
                    if(item.key.equals("keyName")) {
                        aa.a_2 response = ((x9.o_2.i8_2) ((x9.o_2.d8_2) rList.get(item.index)).n().p().n().get(item.itemIndex)).n();
                        response.h.put(response.g("title"), item.translatedText);
                    } else if(item.key.equals("keyVariantType")) {
                        aa.a_2 response = ((x9.o_2.i8_2) ((x9.o_2.d8_2)rList.get(item.index)).n()
                                .p().n().get(item.itemIndex)).n()
                                .q();
                        response.h.put(response.g("title"), item.translatedText);
                    }
                }
            }
            callback.onCompleted(true, rList);
        } else {
            callback.onCompleted(true, orders);
        }
    }
}
