package model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * A country of the shipping form with the states (provinces) a customer can pick from. The states
 * come from the app's asset states.json, an object from ISO 3166 country code to the names of its
 * states: {"US": ["Alabama", "Alaska", ...], ...}. A country not listed there has no states.
 */
public class Country {
    /** The asset that lists the states of each country. */
    private static final String STATES_ASSET = "states.json";

    /** ISO 3166 code, e.g. "TR". */
    public final String code;
    public ArrayList<State> states = new ArrayList<>();

    public Country(Context context, String code) {
        this.code = code;
        try (InputStream in = context.getAssets().open(STATES_ASSET)) {
            JSONArray names = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONArray(code);
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    states.add(new State(names.getString(i)));
                }
            }
        } catch (IOException | JSONException e) {
            // No states asset, or not readable: the country offers no states to pick.
            states.clear();
        }
    }

    /** A state (province) of a country. */
    public static class State {
        private final String name;

        public State(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
