package com.talnodor.snapy.util.billing;

/**
 * The outcome of a billing operation: the store's response code and a message. Response 0 is
 * success; 1 the user cancelled, 7 the item is already owned, 8 the item is not owned.
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
