/*
 * Stand-in for the Firebase Analytics service, which no registry here serves. It is a plain
 * stand-in with only the member the app calls (MainActivity keeps the instance and logs nothing
 * through it); it records and sends nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
