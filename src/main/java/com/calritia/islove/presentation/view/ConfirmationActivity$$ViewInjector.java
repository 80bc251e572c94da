/*
 * Binds the confirmation screen's views and click handlers onto a ConfirmationActivity. inject
 * looks up each view in the source by id and casts it into the target field of the same name. It
 * also attaches debounced listeners that forward taps to the target's handler methods. reset
 * clears the same fields so the target no longer holds the views. inject must run after the layout
 * is set, because every lookup here is required and fails with its description when the id is
 * absent.
 */
package com.calritia.islove.presentation.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calritia.islove.R;

public class ConfirmationActivity$$ViewInjector<T extends ConfirmationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each assignment replaces the previous view before
    // it is cast or given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'paragraphTitleLabel'");
    target.paragraphTitleLabel = finder.castView(view, R.id.title, "field 'paragraphTitleLabel'");
    view = finder.findRequiredView(source, R.id.content, "field 'paragraphContentLabel'");
    target.paragraphContentLabel = finder.castView(view, R.id.content, "field 'paragraphContentLabel'");
    view = finder.findRequiredView(source, R.id.loginButtonContainer, "field 'loginButtonContainer'");
    target.loginButtonContainer = finder.castView(view, R.id.loginButtonContainer, "field 'loginButtonContainer'");
    // This view is both stored in a field and wired to a handler, so the description names both;
    // the text only appears in the failure message for a missing id.
    view = finder.findRequiredView(source, R.id.goToLoginButton, "field 'goToLoginButton' and method 'onGoToLoginButtonClick'");
    target.goToLoginButton = finder.castView(view, R.id.goToLoginButton, "field 'goToLoginButton'");
    // The debouncing listener suppresses taps that repeat in quick succession, so a double tap
    // does not start two login flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onGoToLoginButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.confirmationFormContainer, "field 'confirmationFormContainer'");
    target.confirmationFormContainer = finder.castView(view, R.id.confirmationFormContainer, "field 'confirmationFormContainer'");
    view = finder.findRequiredView(source, R.id.confirmationForm, "field 'confirmationForm'");
    target.confirmationForm = finder.castView(view, R.id.confirmationForm, "field 'confirmationForm'");
    // The add-guest, question and confirm buttons are wired to handlers but not stored, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.addGuestButton, "method 'onAddGuestClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onAddGuestClick();
      }
    });
    view = finder.findRequiredView(source, R.id.makeQuestion, "method 'onMakeQuestionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onMakeQuestionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.confirmAll, "method 'onConfirmClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onConfirmClick();
      }
    });
  }

  /**
   * Clears only the six stored fields; the click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.paragraphTitleLabel = null;
    target.paragraphContentLabel = null;
    target.loginButtonContainer = null;
    target.goToLoginButton = null;
    target.confirmationFormContainer = null;
    target.confirmationForm = null;
  }
}
