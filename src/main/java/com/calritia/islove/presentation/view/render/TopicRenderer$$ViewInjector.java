/*
 * Binds a TopicRenderer to its row. The title, the creator-and-date line and the description text
 * views are looked up by id, cast and stored on the target. Clicks on the topic container call
 * onElementClick through a debouncing listener. reset clears the three text view fields but does
 * not remove the click listener.
 */
package com.calritia.islove.presentation.view.render;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calritia.islove.R;

public class TopicRenderer$$ViewInjector<T extends TopicRenderer>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_topic_title, "field 'topicTitle'");
    target.topicTitle = finder.castView(view, R.id.tv_topic_title, "field 'topicTitle'");
    view = finder.findRequiredView(source, R.id.tv_topic_creator_and_date, "field 'topicCreatorAndDate'");
    target.topicCreatorAndDate = finder.castView(view, R.id.tv_topic_creator_and_date, "field 'topicCreatorAndDate'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'topicDesc'");
    target.topicDesc = finder.castView(view, R.id.tv_desc, "field 'topicDesc'");
    // The container is looked up only to attach the click handler, and no field keeps it.
    view = finder.findRequiredView(source, R.id.topicContainer, "method 'onElementClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onElementClick();
          }
        });
  }

  @Override public void reset(T target) {
    target.topicTitle = null;
    target.topicCreatorAndDate = null;
    target.topicDesc = null;
  }
}
