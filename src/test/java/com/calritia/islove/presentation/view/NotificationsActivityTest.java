package com.calritia.islove.presentation.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calritia.islove.IsLoveTest;
import com.calritia.islove.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class NotificationsActivityTest extends IsLoveTest {

    private static RecyclerView shownNotifications() {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.notificationsList);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** J12: the stored notifications are listed with title and description. */
    @Test
    public void listsStoredNotifications() {
        RecyclerView list = shownNotifications();

        assertEquals(1, list.getChildCount());
        assertEquals("Bienvenidos", text(list, 0, R.id.tv_notification_title));
        assertEquals("Aquí verás los avisos del evento.", text(list, 0, R.id.tv_notification_description));
    }

    /** J13: the admin screen stores a notification, confirms it with a toast, and it is then listed. */
    @Test
    public void sentNotificationIsConfirmedAndListed() {
        NotificationsAdminActivity admin = Robolectric.buildActivity(NotificationsAdminActivity.class).setup().get();
        ((EditText) admin.findViewById(R.id.message_for_push)).setText("Cena");
        ((EditText) admin.findViewById(R.id.description)).setText("La cena empieza a las 20:00");
        admin.findViewById(R.id.sendPushButton).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        assertEquals(admin.getString(R.string.notification_sent), ShadowToast.getTextOfLatestToast());
        RecyclerView list = shownNotifications();
        assertEquals(2, list.getChildCount());
        assertEquals("Cena", text(list, 1, R.id.tv_notification_title));
        assertEquals("La cena empieza a las 20:00", text(list, 1, R.id.tv_notification_description));
    }
}
