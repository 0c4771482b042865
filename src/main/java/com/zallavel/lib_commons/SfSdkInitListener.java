/*
 * Reports whether SDK setup succeeded, or why it failed.
 */
package com.zallavel.lib_commons;

public interface SfSdkInitListener {
    void onSucceed();

    void onFailed(String Error);
}
