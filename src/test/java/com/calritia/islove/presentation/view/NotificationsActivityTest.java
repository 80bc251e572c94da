/*
 * Tests cover the notifications list screen and the admin screen that sends a notification, both
 * read against the database. shownNotifications opens NotificationsActivity and returns its
 * RecyclerView once pending database work has run. text() lays the list out so that rows exist as
 * child views. send() fills the admin form and taps send but runs nothing it posted. Each test
 * must then idle the database and advance the main looper by 1 ms itself, and can change the data
 * in between. One stored notification, "Bienvenidos", is expected before anything is sent.
 */
package com.calritia.islove.presentation.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calritia.islove.IsLoveTest;
import com.calritia.islove.R;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class NotificationsActivityTest extends IsLoveTest {

    private static RecyclerView shownNotifications() {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        idle();
        return activity.findViewById(R.id.notificationsList);
    }

    private static String text(RecyclerView list, int row, int id) {
        // A RecyclerView creates child views only on layout. The fixed 1080x1920 size gives room
        // for the rows, and getChildAt(row) then picks among the laid-out children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Types a notification on the admin screen and taps send; what is posted has not run yet. */
    private static NotificationsAdminActivity send(String title, String description) {
        NotificationsAdminActivity admin = Robolectric.buildActivity(NotificationsAdminActivity.class).setup().get();
        ((EditText) admin.findViewById(R.id.message_for_push)).setText(title);
        ((EditText) admin.findViewById(R.id.description)).setText(description);
        admin.findViewById(R.id.sendPushButton).performClick();
        return admin;
    }

    /** The stored notifications are listed with title and description. */
    @Test
    public void listsStoredNotifications() {
        RecyclerView list = shownNotifications();

        // Only the one stored notification exists at the start, so a newly sent one lands at index
        // 1 in the next test.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bienvenidos", text(list, 0, R.id.tv_notification_title));
        assertEquals("Aquí verás los avisos del evento.", text(list, 0, R.id.tv_notification_description));
    }

    /** A notification sent from the admin screen is confirmed with a toast and shows in the open list. */
    @Test
    public void sentNotificationIsConfirmedAndListed() {
        RecyclerView list = shownNotifications();
        NotificationsAdminActivity admin = send("Cena", "La cena empieza a las 20:00");
        // idle() runs the database work. Advancing the main looper by 1 ms then runs what was
        // posted with a delay, including the confirmation toast.
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        assertEquals(admin.getString(R.string.notification_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Cena", text(list, 1, R.id.tv_notification_title));
        assertEquals("La cena empieza a las 20:00", text(list, 1, R.id.tv_notification_description));
    }

    /** When the sent notification is not found stored, notification_not_sent shows. */
    @Test
    public void notificationNotStoredGivesError() {
        NotificationsAdminActivity admin = send("Cena", "La cena empieza a las 20:00");
        // Clearing the stored messages after the tap but before anything runs means the admin's
        // check finds no stored notification and reports notification_not_sent.
        FirebaseDatabase.getInstance().getReference().child("V0").child("notifications").child("messages").setValue(null);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        assertEquals(admin.getString(R.string.notification_not_sent), ShadowToast.getTextOfLatestToast());
    }
}
