package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/** The signed-in customer who asks to have their account deleted, with their Storefront access token. */
public class CustomerDeleteRequestDto {
    @SerializedName("email") private String email;
    @SerializedName("customerAccessToken") private String customerAccessToken;

    public CustomerDeleteRequestDto email(String email) {
        this.email = email;
        return this;
    }

    public CustomerDeleteRequestDto customerAccessToken(String customerAccessToken) {
        this.customerAccessToken = customerAccessToken;
        return this;
    }
}
