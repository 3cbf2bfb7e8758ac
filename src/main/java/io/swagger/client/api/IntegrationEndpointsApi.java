package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.model.CategoryDto;
import io.swagger.client.model.Chat;
import io.swagger.client.model.CustomerDeleteRequestDto;
import io.swagger.client.model.CustomerInfoRequestDto;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.MenuItemDto;
import io.swagger.client.model.PdpRichTextResponseDto;
import io.swagger.client.model.ReviewRequestDto;
import io.swagger.client.model.MessageRequestDto;
import io.swagger.client.model.ReviewsDto;
import io.swagger.client.model.ShowcaseDTO;
import io.swagger.client.model.ThemeConfigDTO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The backend's calls the app makes, each asynchronous: the callback is told the outcome. */
public class IntegrationEndpointsApi {
    private final ApiClient apiClient;

    public IntegrationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /** GET /api/config/initial: the app's configuration, texts in the language. */
    public void getInitialDataAsync(String language, ApiCallback<InitialDataConfigDto> callback) {
        apiClient.executeAsync("GET", "/api/config/initial", language(language), null, InitialDataConfigDto.class, callback);
    }

    /** GET /api/config/theme: the theme configuration. */
    public void getThemeConfigAsync(ApiCallback<ThemeConfigDTO> callback) {
        apiClient.executeAsync("GET", "/api/config/theme", null, null, ThemeConfigDTO.class, callback);
    }

    /** GET /api/config/menu: the menu entries, GROUP entries with their children. */
    public void getMenuItemsAsync(String language, ApiCallback<List<MenuItemDto>> callback) {
        apiClient.executeAsync("GET", "/api/config/menu", language(language), null,
                new TypeToken<List<MenuItemDto>>() { }.getType(), callback);
    }

    /** GET /api/showcases: the home screen's showcase sections. */
    public void getShowcasesAsync(String language, ApiCallback<List<ShowcaseDTO>> callback) {
        apiClient.executeAsync("GET", "/api/showcases", language(language), null,
                new TypeToken<List<ShowcaseDTO>>() { }.getType(), callback);
    }

    /** GET /api/categories: the store's categories. */
    public void getCategoriesAsync(String language, ApiCallback<List<CategoryDto>> callback) {
        apiClient.executeAsync("GET", "/api/categories", language(language), null,
                new TypeToken<List<CategoryDto>>() { }.getType(), callback);
    }

    /** POST /api/customers/info: tells the backend who is signed in on this device; no reply content. */
    public void postCustomerInfoAsync(CustomerInfoRequestDto body, ApiCallback<Void> callback) {
        apiClient.executeAsync("POST", "/api/customers/info", null, body, null, callback);
    }

    /** POST /api/customers/delete: deletes the signed-in customer's account; no reply content. */
    public void deleteCustomerAsync(CustomerDeleteRequestDto body, ApiCallback<Void> callback) {
        apiClient.executeAsync("POST", "/api/customers/delete", null, body, null, callback);
    }

    /** GET /api/reviews/{productId}: the product's reviews with their average rating and count. */
    public void getReviewsAsync(String productId, ApiCallback<ReviewsDto> callback) {
        apiClient.executeAsync("GET", "/api/reviews/" + encode(productId), null, null, ReviewsDto.class, callback);
    }

    private static String encode(String productId) {
        try {
            return URLEncoder.encode(productId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** POST /api/reviews/{productId}: keeps a review of the product; no reply content. */
    public void postReviewAsync(String productId, ReviewRequestDto body, ApiCallback<Void> callback) {
        apiClient.executeAsync("POST", "/api/reviews/" + encode(productId), null, body, null, callback);
    }

    /** GET /api/config/convert/shopify-pdp-richtext: the rich text of the shop's product (by its handle) as HTML. */
    public void getPdpRichTextAsync(String shop, String handle, ApiCallback<PdpRichTextResponseDto> callback) {
        Map<String, String> query = new java.util.HashMap<>();
        query.put("shop", shop);
        query.put("handle", handle);
        apiClient.executeAsync("GET", "/api/config/convert/shopify-pdp-richtext", query, null, PdpRichTextResponseDto.class, callback);
    }

    /** GET /api/chats: the device's chats with the store, each with its messages. */
    public void getChatsAsync(String deviceId, ApiCallback<List<Chat>> callback) {
        apiClient.executeAsync("GET", "/api/chats", Collections.singletonMap("deviceId", deviceId), null,
                new TypeToken<List<Chat>>() { }.getType(), callback);
    }

    /** POST /api/chats/messages: sends the shopper's message; the reply is the chat it went into. */
    public void postMessageAsync(MessageRequestDto body, ApiCallback<Chat> callback) {
        apiClient.executeAsync("POST", "/api/chats/messages", null, body, Chat.class, callback);
    }

    private static Map<String, String> language(String language) {
        return Collections.singletonMap("language", language);
    }
}
