/*
 * Tests cover what the app does when the instance-id service gets a token refresh. Signed out, the
 * device subscribes only to NOT_LOGGED. Signed in, the user's record under V0/users is created or
 * updated with the current token, and the device subscribes to the topics in that record.
 * Subscriptions are observed through the messages logged under the "FirebaseMessaging" tag, in
 * logged order. storedUser reads the record back after idle.
 */
package com.calritia.islove.presentation.view;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Intent;

import com.calritia.islove.IsLoveTest;
import com.calritia.islove.domain.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class PushNotificationTokenDelegateTest extends IsLoveTest {

    private static List<String> refreshTokenAndGetSubscriptions() {
        // The service is started with the INSTANCE_ID_EVENT action, then idle() runs the database
        // and subscription work it triggers.
        Robolectric.buildService(IsLoveFCMInstanceIdService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        idle();
        List<String> logged = new ArrayList<>();
        // Each subscription is logged as "subscribed to <topic>", so the list holds one message
        // per topic.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseMessaging")) {
            logged.add(item.msg);
        }
        return logged;
    }

    private static DatabaseReference userRecord() {
        // Call this only after signIn. getCurrentUser() returns null when nobody is signed in, and
        // getUid() on it would throw.
        return FirebaseDatabase.getInstance().getReference().child("V0/users")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    private static User storedUser() {
        // The one-slot array lets the listener hand back its value. It stays null if no snapshot
        // arrives or the read is cancelled.
        final User[] read = new User[1];
        userRecord().addValueEventListener(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { read[0] = snapshot.getValue(User.class); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        idle();
        return read[0];
    }

    /** A signed-out device subscribes only to NOT_LOGGED. */
    @Test
    public void signedOutSubscribesToNotLogged() {
        assertEquals(asList("subscribed to NOT_LOGGED"), refreshTokenAndGetSubscriptions());
    }

    /** A new user gets a record with the current token and the default topics, and is subscribed to them. */
    @Test
    public void newUserIsStoredWithTokenAndDefaultTopics() {
        signIn("Ana García", "ana@example.com");

        // A new user gets the default topics "general" and "invitados", subscribed in that order.
        assertEquals(asList("subscribed to general", "subscribed to invitados"), refreshTokenAndGetSubscriptions());
        User user = storedUser();
        assertEquals("ana@example.com", user.getEmail());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.getNotificationToken());
        assertEquals(asList("general", "invitados"), user.getNotificationTopics());
    }

    /** A known user's stale token is replaced; the device subscribes to that user's own topics. */
    @Test
    public void knownUserGetsCurrentTokenAndOwnTopics() {
        signIn("Ana García", "ana@example.com");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A pre-existing record with a stale token and its own topic list. The refresh replaces
        // the token and keeps the topics.
        userRecord().setValue(new User("Ana García", "ana@example.com", "old-token", uid, asList("organizadores")));

        assertEquals(asList("subscribed to organizadores"), refreshTokenAndGetSubscriptions());
        User user = storedUser();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.getNotificationToken());
        assertEquals(asList("organizadores"), user.getNotificationTopics());
    }
}
