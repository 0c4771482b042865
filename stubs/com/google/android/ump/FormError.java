// Stand-in for UMP's form error (see UserMessagingPlatform): the stand-in never fails, so none is
// made here.
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(int errorCode, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
