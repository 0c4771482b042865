/*
 * Callback for restoring owned purchases: a JSON array text on success, a message otherwise.
 */
package com.zallavel.lib_commons;

public interface PayResumeListener {
    void onSucceed(String jsonData);

    void onFailed(String json);
}
