/*
 * Three-outcome callback reused for SDK and native ad steps: success, close or a failure message.
 */
package com.zallavel.lib_commons;

public interface SfAdInitListener {
    void onSucceed();

    void onClose();

    void onFailed(String message);
}
