// Stand-in for Fast Android Networking's ANError: the error handed to onError. errorBody is the
// response body, or null when no response came back.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final String errorBody;

    public ANError(String message, String errorBody, Throwable cause) {
        super(message, cause);
        this.errorBody = errorBody;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
