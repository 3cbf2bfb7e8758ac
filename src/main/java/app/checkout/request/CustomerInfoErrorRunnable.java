package app.checkout.request;

import io.swagger.client.ApiException;
import io.swagger.client.model.CustomerInfoRequestDto;

/**
 * Runs on the main thread, posted by CustomerInfoCallback: reports the failed customer info call
 * with the request, then tells the listener false with the exception message.
 */
public final class CustomerInfoErrorRunnable implements Runnable {
    public final CustomerInfoRequestDto dto;
    public final ApiException error;
    public final String sessionToken;
    public final ResultCallback listener;

    public CustomerInfoErrorRunnable(CustomerInfoRequestDto dto, ApiException error, String sessionToken, ResultCallback listener) {
        this.dto = dto;
        this.error = error;
        this.sessionToken = sessionToken;
        this.listener = listener;
    }

    @Override
    public void run() {
        RequestReport.reportRequest(dto, error.getResponseBody(), "Shopney", "/api/customers/info", sessionToken);
        listener.onResult(false, error.getMessage());
    }
}
