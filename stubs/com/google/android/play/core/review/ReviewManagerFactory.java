// Stand-in for Play In-App Review: the review flow needs the Play Store app, which the host lacks.
// The flow is requested, launched and completes; each step is logged (tag "ReviewManager").
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
