/*
 * Looks up the required notificationsList view in the source and assigns it to the activity's
 * notificationList field; reset sets that field back to null.
 */
package com.calritia.islove.presentation.view;

import android.view.View;

import butterknife.ButterKnife;

import com.calritia.islove.R;

public class NotificationsActivity$$ViewInjector<T extends NotificationsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notificationsList, "field 'notificationList'");
    target.notificationList = finder.castView(view, R.id.notificationsList, "field 'notificationList'");
  }

  @Override public void reset(T target) {
    target.notificationList = null;
  }
}
