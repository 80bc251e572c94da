/*
 * Ties ForumActivity's views to its fields once the layout is set. inject finds the topic list and
 * the add-topic button by id, fails with the quoted field name if either is missing, and sends
 * button clicks to onAddTopicClicked. reset clears both fields.
 */
package com.calritia.islove.presentation.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calritia.islove.R;

/**
 * Binds ForumActivity's topic list and its create-topic button.
 */
public class ForumActivity$$ViewInjector<T extends ForumActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topicList, "field 'topicList'");
    target.topicList = finder.castView(view, R.id.topicList, "field 'topicList'");
    view = finder.findRequiredView(source, R.id.addTopicButton, "field 'addTopicButton' and method 'onAddTopicClicked'");
    target.addTopicButton = finder.castView(view, R.id.addTopicButton, "field 'addTopicButton'");
    // Debounced, so a quick double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddTopicClicked();
      }
    });
  }

  @Override public void reset(T target) {
    // The fields are package-visible in ForumActivity, which lets this class in the same package
    // assign them.
    target.topicList = null;
    target.addTopicButton = null;
  }
}
