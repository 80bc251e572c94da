/*
 * Persists one flag in the app's private preference file, named by a string resource; it can only
 * be set to true, and it reads false until it has been written.
 */
package com.calritia.islove.presentation;

import android.content.Context;
import android.content.SharedPreferences;

import com.calritia.islove.R;

public class SharedPreferencesAccessor {

    private static final String INVITE_SENT = "INVITE_SENT";

    public static boolean readInviteSent(Context applicationContext){
        SharedPreferences sharedPref = applicationContext.getSharedPreferences(applicationContext.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        return sharedPref.getBoolean(INVITE_SENT, false);
    }

    public static void writeInviteSent(Context applicationContext){
        SharedPreferences sharedPref = applicationContext.getSharedPreferences(applicationContext.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(INVITE_SENT, true);
        // commit writes synchronously and blocks the caller until the change is stored, so a read
        // made right after returns true.
        editor.commit();
    }
}
