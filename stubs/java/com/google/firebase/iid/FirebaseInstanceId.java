/*
 * Stand-in for Firebase Instance ID (a Google Play services device component that can't run
 * here). It issues this process's push token; FirebaseMessaging hands out the same one. When the
 * device rotates the token (refreshToken), the app's INSTANCE_ID_EVENT service is started, as
 * Play services would.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class FirebaseInstanceId {

    public static final String INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    /** A new token for this device, announced to the app's FirebaseInstanceIdService. */
    public synchronized String refreshToken(Context context) {
        token = null;
        String fresh = getToken();
        context.startService(new Intent(INSTANCE_ID_EVENT).setPackage(context.getPackageName()));
        return fresh;
    }
}
