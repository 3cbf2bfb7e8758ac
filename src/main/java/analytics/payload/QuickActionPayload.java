/*
 * Analytics payload for a quick-action tap, holding its title and handle as passed, nulls
 * included.
 */
package analytics.payload;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class QuickActionPayload  extends BasePayload {

    @SerializedName("quick_action_title")
    private String quickActionTitle;

    @SerializedName("quick_action_handle")
    private String quickActionHandle;



    public QuickActionPayload(@Nullable String quickActionTitle, @Nullable String quickActionHandle){
        this.quickActionTitle = quickActionTitle;
        this.quickActionHandle = quickActionHandle;
    }
}
