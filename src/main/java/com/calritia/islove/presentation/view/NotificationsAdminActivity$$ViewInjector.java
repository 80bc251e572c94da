/*
 * Binds the admin screen's title and description inputs and routes taps on the send-push button to
 * sendPushClicked. The button is looked up only to attach the listener and is not stored, so reset
 * clears just the two text fields.
 */
package com.calritia.islove.presentation.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calritia.islove.R;

public class NotificationsAdminActivity$$ViewInjector<T extends NotificationsAdminActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_for_push, "field 'notificationTitle'");
    target.notificationTitle = finder.castView(view, R.id.message_for_push, "field 'notificationTitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'notificationDesc'");
    target.notificationDesc = finder.castView(view, R.id.description, "field 'notificationDesc'");
    // The description names only a method, so findRequiredView here requires the button to exist
    // but no field is assigned.
    view = finder.findRequiredView(source, R.id.sendPushButton, "method 'sendPushClicked'");
    // DebouncingOnClickListener filters rapid repeat taps, which limits duplicate sends from a
    // single burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.sendPushClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.notificationTitle = null;
    target.notificationDesc = null;
  }
}
