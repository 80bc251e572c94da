/*
 * Admin form that builds a push notification from a title and a description and sends it through
 * SendNotification. The activity is both the callback given to the SendNotification constructor
 * and the one passed with each send. Listening is registered in onResume and removed in onPause,
 * and every outcome is reported as a toast.
 */
package com.calritia.islove.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calritia.islove.R;
import com.calritia.islove.domain.NotificationToSend;
import com.calritia.islove.domain.SendNotification;

public class NotificationsAdminActivity extends AppCompatActivity implements SendNotification.Callback {

    public static void launch(Context context) {
        Intent intent = new Intent(context, NotificationsAdminActivity.class);
        context.startActivity(intent);
    }

    @InjectView(R.id.message_for_push) EditText notificationTitle;
    @InjectView(R.id.description) EditText notificationDesc;

    private SendNotification sendNotification;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notification);

        ButterKnife.inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.notifications_admin_title);

        // Created in onCreate, so onPause and onResume always find it set.
        sendNotification = new SendNotification(this);
    }

    @Override protected void onPause() {
        super.onPause();
        sendNotification.unRegisterForListenSectionChanges();
    }

    @Override protected void onResume() {
        super.onResume();
        sendNotification.registerForListenSectionChanges();
    }

    /**
     * Posts the toast 1 ms later to a Handler on the calling thread's looper instead of showing it
     * inline; new Handler() requires that thread to have a looper.
     */
    private void showAlert(final int message) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }, 1L);
    }

    @OnClick(R.id.sendPushButton) void sendPushClicked() {
        // Both fields are sent exactly as typed, including empty strings; nothing is checked here.
        sendNotification.send(new NotificationToSend(notificationTitle.getText().toString(),
                notificationDesc.getText().toString()), this);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override public void onNotificationSend() {
        showAlert(R.string.notification_sent);
    }

    /**
     * The cause is ignored, and a fixed failure message is shown.
     */
    @Override public void onNotificationSendError(String cause) {
        showAlert(R.string.notification_not_sent);
    }
}
