/*
 * Forwards push-token refresh callbacks to a fresh PushNotificationTokenDelegate, built on every
 * callback and kept in the field until the next one.
 */
package com.calritia.islove.presentation.view;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class IsLoveFCMInstanceIdService extends FirebaseInstanceIdService {

    private PushNotificationTokenDelegate pushNotificationTokenDelegate;

    @Override
    public void onTokenRefresh() {
        pushNotificationTokenDelegate = new PushNotificationTokenDelegate();
        pushNotificationTokenDelegate.onTokenRefresh();
    }
}
