/*
 * Renderer for notifications. inflate builds layout_notification_item and binds the title and
 * description views; render copies those two texts from the IsLoveNotification held as content.
 * render relies on inflate having injected the fields first; otherwise the setText calls have no
 * view to write to.
 */
package com.calritia.islove.presentation.view.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pedrogomez.renderers.Renderer;
import com.calritia.islove.R;
import com.calritia.islove.domain.IsLoveNotification;

/**
 * Renderer instance to populate the view with the notification content to be rendered.
 */
public class NotificationRenderer extends Renderer<IsLoveNotification> {

    @InjectView(R.id.tv_notification_title)
    TextView notificationTitle;

    @InjectView(R.id.tv_notification_description)
    TextView notificationDescription;


    @Override
    protected void setUpView(View rootView) {

    }

    @Override
    protected void hookListeners(View rootView) {

    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the view is returned unattached for the list to place.
        View inflatedView = inflater.inflate(R.layout.layout_notification_item,parent,false);

        // Required to execute the content injection.
        ButterKnife.inject(this, inflatedView);

        return inflatedView;
    }

    @Override
    public void render() {
        renderNotificationContent(getContent());
    }

    /**
     * Copies the two strings as they are, with no formatting; each call overwrites whatever a
     * reused view showed before.
     */
    private void renderNotificationContent(IsLoveNotification notification) {
        notificationTitle.setText(notification.getTitle());
        notificationDescription.setText(notification.getDescription());
    }

}
