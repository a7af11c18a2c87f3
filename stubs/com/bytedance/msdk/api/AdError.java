// Stand-in for the GroMore (Pangle mediation) SDK, com.bytedance.msdk: the error an ad load or
// show reports, with its code and message (public fields, as the app reads them).
package com.bytedance.msdk.api;

public class AdError {
    public static final int ERROR_CODE_NO_AD = 20001;
    public static final int ERROR_CODE_NOT_READY = 40000;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{" + code + ", " + message + "}";
    }
}
