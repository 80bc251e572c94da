/*
 * Robolectric tests of ConfirmationActivity: its sign-in gate, the guest form, the question dialog
 * and the database writes. open() starts the activity through its own launch() from a bare caller,
 * so the intent carries exactly what launch() puts in it. stored() reads any database path through
 * a value listener. The form is a LinearLayout of guest entries; entry(), check() and click()
 * drive those entries, and ask() fills in and accepts the question dialog. Every test except the
 * first signs in before open(); the first signs in during its login round trip.
 */
package com.calritia.islove.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calritia.islove.IsLoveTest;
import com.calritia.islove.R;
import com.calritia.islove.presentation.view.login.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ConfirmationActivityTest extends IsLoveTest {

    /**
     * The activity is built from the intent the caller's shadow recorded. idle() then delivers the
     * database work posted while the screen started.
     */
    private ConfirmationActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmationActivity.launch(caller, 4);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ConfirmationActivity activity = Robolectric.buildActivity(ConfirmationActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns the node as plain objects: a Boolean or String for a leaf, a Map for a node with
     * children, null when absent. The listener stays registered.
     */
    private static Object stored(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addValueEventListener(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(Object.class); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        idle();
        return value[0];
    }

    private static View entry(Activity activity, int index) {
        // The children of confirmationForm in order: index 0 is the signed-in user's own entry,
        // and added guests follow it.
        return ((LinearLayout) activity.findViewById(R.id.confirmationForm)).getChildAt(index);
    }

    private static void check(Activity activity, int index, int id) {
        ((RadioButton) entry(activity, index).findViewById(id)).setChecked(true);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static MaterialDialog latestDialog() {
        // Robolectric keeps the most recently shown dialog, and the cast assumes it is a
        // MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the question dialog, types into question_et inside its custom view and presses the
     * positive button. idle() lets the write and its toast happen.
     */
    private static void ask(Activity activity, String question) {
        click(activity, R.id.makeQuestion);
        MaterialDialog dialog = latestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.question_et)).setText(question);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /** Signed out shows the section and the login button; only a RESULT_OK login switches to the form. */
    @Test
    public void signedOutShowsLoginButtonThenFormAfterLogin() {
        ConfirmationActivity activity = open();
        assertEquals("Confirmación", activity.getSupportActionBar().getTitle());
        assertEquals("¿Vienes?", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Confirma tu asistencia y la de tus acompañantes.",
                ((TextView) activity.findViewById(R.id.content)).getText().toString().trim());
        Button login = activity.findViewById(R.id.goToLoginButton);
        assertTrue(login.isShown());
        assertEquals("Inicia sesión para confirmar", login.getText().toString());
        assertFalse(activity.findViewById(R.id.confirmationFormContainer).isShown());

        login.performClick();
        // The login button starts LoginActivity for a result. The test signs in directly instead
        // of running that activity, then delivers the result by hand.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        signIn("Ana", "ana@example.com");

        // RESULT_CANCELED keeps the login button even though a user is now signed in, so the
        // switch to the form depends on the result code, not on the auth state.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(login.isShown());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertFalse(login.isShown());
        assertTrue(activity.findViewById(R.id.confirmationFormContainer).isShown());
        // The own entry is filled with the signed-in display name and cannot be edited.
        EditText ownName = entry(activity, 0).findViewById(R.id.guest_name);
        assertEquals("Ana", ownName.getText().toString());
        assertFalse(ownName.isEnabled());
    }

    /** Own entry plus an added guest -> summary -> accept -> stored -> success dialog -> OK closes. */
    @Test
    public void confirmStoresAnswersAndCloses() {
        signIn("Ana", "ana@example.com");
        ConfirmationActivity activity = open();
        // Adds entry 1 for a guest; entry 0 already exists because the user is signed in.
        click(activity, R.id.addGuestButton);
        check(activity, 0, R.id.guest_going);
        ((EditText) entry(activity, 1).findViewById(R.id.guest_name)).setText("Luis M.");
        check(activity, 1, R.id.guest_not_going);

        click(activity, R.id.confirmAll);
        MaterialDialog summary = latestDialog();
        // The summary dialog is shown before anything is written, and its text must name both
        // entries.
        String content = summary.getContentView().getText().toString();
        assertTrue(content, content.contains("Ana") && content.contains("Luis"));
        summary.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        // Each answer is stored as a boolean under V0/confirmations, keyed by name: true for
        // going, false for not going.
        assertEquals(true, stored("V0/confirmations/Ana"));
        // The period in "Luis M." becomes %2E in the key, because Firebase keys cannot contain
        // '.'.
        assertEquals(false, stored("V0/confirmations/Luis M%2E"));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The event node is keyed by the user's uid and holds the user's name and a list with one
        // element per entry, the own entry included, so two here.
        Map<?, ?> event = (Map<?, ?>) stored("V0/confirmEvent/" + uid);
        assertEquals("Ana", event.get("userName"));
        assertEquals(2, ((List<?>) event.get("guests")).size());

        MaterialDialog success = latestDialog();
        assertEquals(activity.getString(R.string.confirmation_success_title), success.getTitleView().getText().toString());
        // Pressing OK on the success dialog finishes the activity.
        success.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    /** An entry without an answer, or an added guest without a name, gives its toast and sends nothing. */
    @Test
    public void unfilledEntryShowsToastAndSendsNothing() {
        signIn("Ana", "ana@example.com");
        ConfirmationActivity activity = open();

        // The own entry has no answer, so the toast fills guest_answer_missing with "Ana".
        click(activity, R.id.confirmAll);
        assertEquals(activity.getString(R.string.guest_answer_missing, "Ana"), ShadowToast.getTextOfLatestToast());

        check(activity, 0, R.id.guest_going);
        click(activity, R.id.addGuestButton);
        check(activity, 1, R.id.guest_going);
        // Now the own entry is answered, so the failure comes from the added guest's blank name.
        click(activity, R.id.confirmAll);
        assertEquals(activity.getString(R.string.guest_name_missing), ShadowToast.getTextOfLatestToast());

        // No dialog was shown and neither node exists, so validation stops before the summary
        // step.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(stored("V0/confirmations"));
        assertNull(stored("V0/confirmEvent"));
    }

    /** A question is stored as "name : email" with a toast; empty text sends nothing. */
    @Test
    public void questionIsStoredAndEmptyOneIsNot() {
        signIn("Ana", "ana@example.com");
        ConfirmationActivity activity = open();

        // The null toast shows that an empty question gives no feedback at all.
        ask(activity, "");
        assertNull(stored("V0/questions"));
        assertNull(ShadowToast.getTextOfLatestToast());

        ask(activity, "¿Hay parking?");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The path is the question text followed by the asker's uid.
        assertEquals("Ana : ana@example.com", stored("V0/questions/¿Hay parking?/" + uid));
        assertEquals(activity.getString(R.string.question_sent_ok), ShadowToast.getTextOfLatestToast());
    }

    /** The same question from two users keeps both askers; a period in it is stored under its percent code. */
    @Test
    public void sameQuestionFromTwoUsersKeepsBoth() {
        // Each pass signs in another user and opens a fresh activity. ShadowToast.reset() makes
        // each pass check only its own toast.
        for (String name : List.of("Ana", "Luis")) {
            signIn(name, name + "@example.com");
            ConfirmationActivity activity = open();
            ask(activity, "¿Hay parking? Gracias.");
            assertEquals(activity.getString(R.string.question_sent_ok), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // The period becomes %2E in the key. Both uids sit under the same question, so the second
        // ask adds a child instead of replacing the first.
        Map<?, ?> askers = (Map<?, ?>) stored("V0/questions/¿Hay parking? Gracias%2E");
        // The values are sorted because the order of the uids under the node is not fixed by the
        // test.
        assertEquals(List.of("Ana : Ana@example.com", "Luis : Luis@example.com"), askers.values().stream().sorted().collect(Collectors.toList()));
    }
}
