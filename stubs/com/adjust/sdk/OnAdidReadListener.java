// Stand-in for the Adjust SDK's OnAdidReadListener (see Adjust).
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
