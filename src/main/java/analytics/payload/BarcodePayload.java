/*
 * Analytics payload that carries one barcode string, serialized as "barcode", on top of the base
 * fields.
 */
package analytics.payload;

import com.google.gson.annotations.SerializedName;

public class BarcodePayload extends BasePayload {

    @SerializedName("barcode")
    private String barcode;


    public BarcodePayload(String barcode){
        this.barcode = barcode;
    }

}
