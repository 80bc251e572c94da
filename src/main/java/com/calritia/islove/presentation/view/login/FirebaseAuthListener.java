package com.calritia.islove.presentation.view.login;

import com.google.firebase.auth.AuthCredential;

/**
 * Interface that will be implemented by any component that want to be listening to Firebase auth task.
 */
interface FirebaseAuthListener {
    /**
     * Receives the credential produced by the Firebase auth task being listened to.
     */
    void handleAccessToken(AuthCredential authCredential);
}
