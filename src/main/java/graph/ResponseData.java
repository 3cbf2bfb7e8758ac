package graph;

import java.util.HashMap;
import java.util.Map;

/**
 * An object of a GraphQL reply: its fields by response key, each already turned into its Java value
 * (String, Boolean, Integer, Double, GraphId, List, or another ResponseData).
 */
public abstract class ResponseData {
    public final Map<String, Object> responseData = new HashMap<>();

    /**
     * The value of the field, or null when the reply did not hold it.
     */
    public Object get(String field) {
        return responseData.get(field);
    }
}
