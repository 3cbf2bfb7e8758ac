/*
 * Root of the analytics payloads: every subclass constructor runs this one first, so each
 * serialized event carries a fixed source, the device language code and a fixed ANDROID channel.
 */
package analytics.payload;

import com.google.gson.annotations.SerializedName;

import analytics.AppUtils;

public class BasePayload {

    @SerializedName("source")
    private String source;

    @SerializedName("language_code")
    private String languageCode;

    @SerializedName("channel")
    private String channel;



    public BasePayload() {
        this.source = "Shopney Mobile App";
        // Language and country are joined with a hyphen, so a locale of language en and country US
        // gives "en-US".
        this.languageCode = AppUtils.getLocale().getLanguage() + "-" + AppUtils.getLocale().getCountry();
        this.channel = "ANDROID";
    }
}
