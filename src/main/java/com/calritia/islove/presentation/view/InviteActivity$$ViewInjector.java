/*
 * Binds InviteActivity's views once its layout is set. inject puts the invite body text view into
 * the target's field and routes taps on the invite image to onImageClicked through a debouncing
 * listener. reset clears only the field reference.
 */
package com.calritia.islove.presentation.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calritia.islove.R;

public class InviteActivity$$ViewInjector<T extends InviteActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the binding in that
    // error.
    view = finder.findRequiredView(source, R.id.invite_body, "field 'inviteBody'");
    target.inviteBody = finder.castView(view, R.id.invite_body, "field 'inviteBody'");
    view = finder.findRequiredView(source, R.id.invite_image, "method 'onImageClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onImageClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.inviteBody = null;
  }
}
