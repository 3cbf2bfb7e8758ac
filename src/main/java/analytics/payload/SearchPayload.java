/*
 * Analytics payload for a search, holding the query and the result count as passed.
 */
package analytics.payload;

import com.google.gson.annotations.SerializedName;

public class SearchPayload extends BasePayload {

    @SerializedName("search_query")
    private String searchQuery;

    @SerializedName("search_results")
    private Integer searchResults;


    public SearchPayload(String searchQuery, Integer searchResults) {
        this.searchQuery = searchQuery;
        this.searchResults = searchResults;
    }
}
