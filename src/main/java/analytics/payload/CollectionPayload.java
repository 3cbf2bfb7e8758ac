/*
 * Analytics payload for a viewed collection, holding its id and title; KlaviyoTracker sends it as
 * the event properties.
 */
package analytics.payload;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CollectionPayload  extends BasePayload {

    @SerializedName("collection_id")
    private String collectionId;

    @SerializedName("collection_title")
    private String collectionTitle;


    public CollectionPayload(String collectionId, String collectionTitle) {
        // Both values must be non-empty or neither is kept, so an id with an empty title sends no
        // collection fields at all.
        if(!TextUtils.isEmpty(collectionId) && !TextUtils.isEmpty(collectionTitle)){
            this.collectionId = collectionId;
            this.collectionTitle = collectionTitle;
        }
    }
}
