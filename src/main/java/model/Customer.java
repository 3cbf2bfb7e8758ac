package model;

import io.realm.RealmObject;

/**
 * The signed-in customer, as kept in Realm: the e-mail address and the Storefront customer access
 * token that the app sends with the customer's requests.
 */
public class Customer extends RealmObject {
    private String email;
    private String accessToken;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
