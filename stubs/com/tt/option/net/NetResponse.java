package com.tt.option.net;

/** Stand-in for the mini-app SDK's network response: its message and the failure behind it. */
public class NetResponse {
    private String message;
    private Throwable throwable;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
