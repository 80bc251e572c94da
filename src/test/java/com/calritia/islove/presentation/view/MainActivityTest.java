/*
 * Checks the home screen: its section list, title, drawer items and footer, the splash it opens,
 * organizer-only features, drawer navigation and the taxi dialog. Drawer content is read as the
 * material_drawer_name texts under the list or the sticky footer, collected recursively and joined
 * with ", ", so each expectation is a single string. Sign-in state set through signIn and
 * FirebaseAuth decides the footer and the admin items. Lifecycle is driven through
 * ActivityController where recreate, pause/resume or destroy matter.
 */
package com.calritia.islove.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calritia.islove.IsLoveTest;
import com.calritia.islove.R;
import com.calritia.islove.presentation.view.login.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Config(qualifiers = "h1200dp")
public class MainActivityTest extends IsLoveTest {

    /**
     * The drawer items every user sees, in display order; other entries are expected only before
     * or after them.
     */
    private static final String ITEMS = "Alérgenos, Música, Twitter, Notificaciones, Foro, Fotos";
    private static final int LIST = R.id.material_drawer_recycler_view;
    private static final int FOOTER = R.id.material_drawer_sticky_footer;

    private static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Texts of the TextViews with this id under the view with that id. */
    static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        // The view itself is included when it matches, before its children, so the result follows
        // a depth-first pre-order walk of the tree.
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        // A non-ViewGroup runs zero iterations because the instanceof check is part of the loop
        // condition.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    private static String drawer(MainActivity activity, int part) {
        return String.join(", ", texts(activity.findViewById(part), R.id.material_drawer_name));
    }

    /** Home lists the sections, is titled app_name, holds the drawer items and opens the splash, which closes itself. */
    @Test
    public void homeShowsSectionsDrawerAndSplash() {
        MainActivity activity = home();

        assertEquals(List.of("Bienvenida", "Ubicación", "Programa", "Confirmación"), texts(activity.findViewById(R.id.rv_sections), R.id.tv_title));
        assertEquals("IsLove", activity.getSupportActionBar().getTitle());
        assertEquals(ITEMS, drawer(activity, LIST));
        assertEquals("Iniciar sesión", drawer(activity, FOOTER));
        // A signed-out home opens no dialog, since the confirmations summary is for organizers
        // only.
        assertNull(ShadowDialog.getLatestDialog());

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, opened).setup().get();
        // After 1 second the splash is still open, and by 3 seconds in total it is finishing, so
        // it closes somewhere between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
    }

    /** The invite item heads the drawer once InviteActivity has been opened. */
    @Test
    public void inviteItemAppearsAfterInviteWasOpened() {
        // Only opening the invitation sets the flag, and no home needs to exist for that.
        Robolectric.buildActivity(InviteActivity.class).setup();
        assertEquals("Invitación, " + ITEMS, drawer(home(), LIST));
    }

    /** Both organizer accounts (any case) get the notifications-admin item and the confirmations summary. */
    @Test
    public void organizersGetAdminItemAndConfirmationsSummary() {
        // With Ana and Eva confirmed and Luis not, the summary numbers each group from 1: two
        // attendees and one absentee.
        FirebaseDatabase.getInstance().getReference().child("V0").child("confirmations").setValue(Map.of("Ana", true, "Luis", false, "Eva", true));

        // The second address has mixed case, so matching organizers must ignore case.
        for (String email : List.of("organizer@example.com", "CoOrganizer@example.com")) {
            signIn("Org", email);
            MainActivity activity = home();

            assertEquals(ITEMS + ", Enviar notificación", drawer(activity, LIST));
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Asisten :\n1 Ana\n2 Eva\n\n \n No asisten :\n1 Luis\n", dialog.getContentView().getText().toString());
            // Dismissed so the next account's summary is checked on a dialog shown for that home.
            dialog.dismiss();
        }
    }

    /** A recreated organizer home opens one summary per change, and a destroyed one none. */
    @Test
    public void onlyTheLiveHomeShowsTheConfirmationsSummary() {
        signIn("Org", "organizer@example.com");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        idle();
        // The baseline counts whatever the original and the recreated home have shown so far.
        int shown = ShadowDialog.getShownDialogs().size();

        FirebaseDatabase.getInstance().getReference().child("V0/confirmations/Ana").setValue(true);
        idle();
        // One change adds exactly one dialog, so the instance replaced by recreate shows nothing.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        controller.pause().stop().destroy();
        FirebaseDatabase.getInstance().getReference().child("V0/confirmations/Luis").setValue(false);
        idle();
        // After destroy the count stays put, so no listener of the dead home shows a dialog.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    /** Another account gets neither; the footer shows log-out or log-in to match the sign-in state on each resume. */
    @Test
    public void footerFollowsSignInStateAndGuestGetsNoAdminItems() {
        signIn("Guest", "guest@example.com");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(ITEMS, drawer(controller.get(), LIST));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Cerrar sesión", drawer(controller.get(), FOOTER));

        FirebaseAuth.getInstance().signOut();
        // Pausing and resuming is enough for the footer to switch to the new sign-in state.
        controller.pause().resume();
        assertEquals("Iniciar sesión", drawer(controller.get(), FOOTER));

        signIn("Guest", "guest@example.com");
        controller.pause().resume();
        assertEquals("Cerrar sesión", drawer(controller.get(), FOOTER));
    }

    /** Each drawer item opens its screen; signed in, the header holds the profile and the footer item logs out. */
    @Test
    public void drawerItemsOpenTheirScreensAndHeaderShowsProfile() {
        signIn("Ana", "ana@example.com");
        MainActivity activity = home();
        // Consumes the splash intent so the loop below reads only drawer-started intents.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(List.of("Ana"), texts(activity.getWindow().getDecorView(), R.id.material_drawer_account_header_name));
        assertEquals(List.of("ana@example.com"), texts(activity.getWindow().getDecorView(), R.id.material_drawer_account_header_email));

        List<Class<?>> screens = List.of(AlergensActivity.class, MusicActivity.class, TwitterActivity.class,
                NotificationsActivity.class, ForumActivity.class, PicturesActivity.class);
        ViewGroup items = activity.findViewById(LIST);
        // The six screen items are the last children of the list, so with seven children they
        // start at index 1.
        int header = items.getChildCount() - screens.size();
        for (int i = 0; i < screens.size(); i++) {
            items.getChildAt(header + i).performClick();
            // Advancing one second lets any delayed navigation after the drawer closes run before
            // the intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(screens.get(i).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        ((ViewGroup) activity.findViewById(FOOTER)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent logOut = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), logOut.getComponent().getClassName());
        // The footer's log-out entry reaches the login screen with LOG_OUT set to true.
        assertTrue(logOut.getBooleanExtra("LOG_OUT", false));
    }

    /** The taxi FAB opens a dialog whose five entries open the dialer with their numbers. */
    @Test
    public void taxiDialogDialsEachNumber() {
        MainActivity activity = home();
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.callTaxi).performClick();
        idle();

        View view = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        // Ids and numbers pair by index; the first and third entries dial the same number.
        int[] ids = {R.id.callArmilla, R.id.callGranada, R.id.callAlhendin, R.id.callOtura, R.id.callChurriana};
        String[] numbers = {"+34600000001", "+34600000002", "+34600000001", "+34600000003", "+34600000004"};
        for (int i = 0; i < ids.length; i++) {
            view.findViewById(ids[i]).performClick();
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL + " tel:" + numbers[i], dial.getAction() + " " + dial.getDataString());
        }
    }
}
