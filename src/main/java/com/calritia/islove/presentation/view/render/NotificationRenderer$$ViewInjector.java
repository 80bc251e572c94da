/*
 * ButterKnife binder for NotificationRenderer. It finds the title and description text views in
 * the inflated item and assigns them to the matching fields; reset nulls both. findRequiredView
 * fails when either id is missing from the layout.
 */
package com.calritia.islove.presentation.view.render;

import android.view.View;

import butterknife.ButterKnife;

import com.calritia.islove.R;

public class NotificationRenderer$$ViewInjector<T extends NotificationRenderer> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error raised when the id is absent.
        view = finder.findRequiredView(source, R.id.tv_notification_title, "field 'notificationTitle'");
        target.notificationTitle = finder.castView(view, R.id.tv_notification_title, "field 'notificationTitle'");
        view = finder.findRequiredView(source, R.id.tv_notification_description, "field 'notificationDescription'");
        target.notificationDescription = finder.castView(view, R.id.tv_notification_description, "field 'notificationDescription'");
    }

    @Override public void reset(T target) {
        target.notificationTitle = null;
        target.notificationDescription = null;
    }
}
