/*
 * Robolectric tests of AlergensActivity, run on the database state that IsLoveTest resets before
 * each test. send() fills both fields and clicks the send button, and stored() reads back the
 * V0/alergens node through a value listener and an idle pass on the main looper. The tests cover
 * sign-in visibility, the key format and its percent-coded periods, a repeated send, and the
 * minimum lengths.
 */
package com.calritia.islove.presentation.view;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import com.calritia.islove.IsLoveTest;
import com.calritia.islove.R;
import com.calritia.islove.domain.Allergic;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AlergensActivityTest extends IsLoveTest {

    /**
     * The one-element array lets the anonymous listener pass the snapshot out. idle() delivers it
     * before the return, and a missing node gives a snapshot whose value is null. The listener
     * stays registered afterwards.
     */
    private static DataSnapshot stored() {
        final DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child("V0/alergens").addValueEventListener(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { read[0] = snapshot; }
            @Override public void onCancelled(DatabaseError error) { }
        });
        idle();
        return read[0];
    }

    private static AlergensActivity send(String another, String content) {
        // setup() brings the activity to the resumed state before the fields are filled. The
        // idle() call after the click lets the posted database work and the UI reactions run.
        AlergensActivity activity = Robolectric.buildActivity(AlergensActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.alergens_another)).setText(another);
        ((EditText) activity.findViewById(R.id.alergens_content)).setText(content);
        activity.findViewById(R.id.send_alergens_button).performClick();
        idle();
        return activity;
    }

    /** Signed out, only the not-logged view shows. */
    @Test
    public void signedOutShowsNotLoggedView() {
        // There is no signIn call here, so the sign-out done by the base class leaves no current
        // user.
        AlergensActivity activity = Robolectric.buildActivity(AlergensActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_logged_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.logged_view).getVisibility());
    }

    /** Allergens for another person are stored under "<name> - <allergens>", then a toast and the screen closes. */
    @Test
    public void sendsAllergensForAnotherPerson() {
        signIn("Ana García", "ana@example.com");

        AlergensActivity activity = send("Luis", "gluten");

        // The record sits under the other person's key but still names Ana as the sender and
        // carries her email.
        Allergic allergic = stored().child("Luis - gluten").getValue(Allergic.class);
        assertEquals("Ana García", allergic.getUserName());
        assertEquals("ana@example.com", allergic.getEmail());
        assertEquals("gluten", allergic.getAllergics());
        assertEquals(activity.getString(R.string.alergens_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** A name with a period is stored under its percent code; a double tap sends once and leaves no listener behind. */
    @Test
    public void doubleTapWithPeriodInNameSendsOnce() {
        signIn("Ana García", "ana@example.com");
        AlergensActivity activity = Robolectric.buildActivity(AlergensActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.alergens_another)).setText("Sr. Pérez");
        ((EditText) activity.findViewById(R.id.alergens_content)).setText("gluten");

        // Both calls happen before idle(), so the second one runs before the first write has been
        // delivered.
        activity.onSendAlergensClicked();
        activity.onSendAlergensClicked();
        idle();
        assertEquals("Sr. Pérez", stored().child("Sr%2E Pérez - gluten").getValue(Allergic.class).getAllergicName());
        assertTrue(activity.isFinishing());

        // This write to an unrelated path comes after the activity has finished. The toast count
        // staying at 1 shows that nothing reacts to later changes.
        FirebaseDatabase.getInstance().getReference().child("V0/music/song1").setValue("x");
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Allergens under 3 chars send nothing; another name under 3 chars is ignored for the user's own. */
    @Test
    public void shortInputsSendNothingOrKeepOwnName() {
        signIn("Ana García", "ana@example.com");

        // "ab" has two characters, one short of the minimum. The null check on the whole node
        // shows that no entry was written.
        AlergensActivity tooShort = send("Luis", "ab");
        assertNull(stored().getValue(Object.class));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(tooShort.isFinishing());

        // "Lu" has two characters, so the key falls back to the signed-in user's name and becomes
        // "Ana García - lactosa".
        send("Lu", "lactosa");
        assertEquals("Ana García", stored().child("Ana García - lactosa").getValue(Allergic.class).getAllergicName());
        assertNull(stored().child("Lu - lactosa").getValue(Object.class));
    }
}
