/*
 * Screen that shows received notifications in a RecyclerView, fed by a Notifications object
 * through Notifications.Callback. onCreate binds the list and builds the renderer adapter before
 * it creates Notifications, and onResume and onPause start and stop its listening. Each delivered
 * list replaces the shown rows through the adapter, and a failure shows a toast.
 */
package com.calritia.islove.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.ListAdapteeCollection;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.pedrogomez.renderers.RendererBuilder;
import com.calritia.islove.R;
import com.calritia.islove.domain.IsLoveNotification;
import com.calritia.islove.domain.Notifications;
import com.calritia.islove.presentation.view.render.NotificationRenderer;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NotificationsActivity extends AppCompatActivity implements Notifications.Callback {

    private Notifications notifications;
    /**
     * Items the adapter renders; they change only through adapter.diffUpdate in
     * onNotificationsReceived.
     */
    private AdapteeCollection<IsLoveNotification> formEntries = new ListAdapteeCollection();
    private RVRendererAdapter<IsLoveNotification> adapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, NotificationsActivity.class);
        context.startActivity(intent);
    }

    @InjectView(R.id.notificationsList) RecyclerView notificationList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        ButterKnife.inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.notifications_title);

        setupContent();
        // Created after the list is ready and before onResume registers it for updates.
        notifications = new Notifications(this);
    }

    @Override protected void onPause() {
        super.onPause();
        // Unregistering here stops updates while the screen is hidden, and onResume starts them
        // again.
        notifications.unRegisterForListenSectionChanges();
    }

    @Override protected void onResume() {
        super.onResume();
        notifications.registerForListenSectionChanges();
    }

    private void setupContent() {
        initRenders();
    }

    private void initRenders() {
        ButterKnife.inject(this);

        RendererBuilder<IsLoveNotification> rendererBuilder = new RendererBuilder();
        adapter = new RVRendererAdapter(rendererBuilder, formEntries);

        // IsLoveNotification is the only bound class and there is no empty-list placeholder, so
        // zero notifications leave the list blank.
        rendererBuilder.bind(IsLoveNotification.class, new NotificationRenderer());

        notificationList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        notificationList.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                notificationList.getContext(), layoutManager.getOrientation());
        notificationList.addItemDecoration(dividerItemDecoration);
    }

    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void showAlert(int message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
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

    @Override public void onNotificationsReceived(List<IsLoveNotification> receivedNotifications) {
        // The received list goes to diffUpdate as is, without a copy; notifyDataSetChanged then
        // rebinds every row.
        adapter.diffUpdate(receivedNotifications);
        adapter.notifyDataSetChanged();
    }

    /**
     * The cause is discarded, and the user sees a fixed error message.
     */
    @Override public void onNotificationsReceivedError(String cause) {
        showAlert(R.string.notifications_error);
    }
}
