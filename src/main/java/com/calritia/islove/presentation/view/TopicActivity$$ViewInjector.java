/*
 * Butter Knife binder for TopicActivity. inject() finds the two required views in the source,
 * casts them into the activity's fields and wires the button's click to onAddCommentClicked.
 * reset() sets both fields back to null.
 */
package com.calritia.islove.presentation.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calritia.islove.R;

/**
 * Binds TopicActivity's comment list and its add-comment button.
 */
public class TopicActivity$$ViewInjector<T extends TopicActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description when the id is absent, so a layout missing
    // either view fails at inject time rather than later.
    view = finder.findRequiredView(source, R.id.commentList, "field 'commentList'");
    target.commentList = finder.castView(view, R.id.commentList, "field 'commentList'");
    view = finder.findRequiredView(source, R.id.addCommentButton, "field 'addCommentButton' and method 'onAddCommentClicked'");
    target.addCommentButton = finder.castView(view, R.id.addCommentButton, "field 'addCommentButton'");
    // A DebouncingOnClickListener drops further clicks until the current one is handled, so a fast
    // double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddCommentClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.commentList = null;
    target.addCommentButton = null;
  }
}
