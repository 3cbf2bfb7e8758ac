/*
 * Request body of postCustomerInfoAsync, which Gson writes as JSON under the four annotated names;
 * each setter returns this so calls chain, and a field never set stays null, which Gson's default
 * setup leaves out of the JSON.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/** The signed-in customer as the app tells the backend about them, with the device they use. */
public class CustomerInfoRequestDto {
    @SerializedName("deviceId") private String deviceId;
    @SerializedName("email") private String email;
    @SerializedName("firstName") private String firstName;
    @SerializedName("lastName") private String lastName;

    public CustomerInfoRequestDto deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public CustomerInfoRequestDto email(String email) {
        this.email = email;
        return this;
    }

    public CustomerInfoRequestDto firstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public CustomerInfoRequestDto lastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    /**
     * Only deviceId and email can be read back; the name fields have no getters.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }
}
