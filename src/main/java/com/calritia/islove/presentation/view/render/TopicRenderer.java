/*
 * Shows one ForumTopic as a row with its title, a "creator - date" line and its description, and
 * reports taps on the row. render formats the creation timestamp with the renderer's own date
 * format. onElementClick hands the topic shown at that moment to the listener, when one was given.
 */
package com.calritia.islove.presentation.view.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pedrogomez.renderers.Renderer;
import com.calritia.islove.R;
import com.calritia.islove.domain.ForumTopic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TopicRenderer extends Renderer<ForumTopic> {

  @InjectView(R.id.tv_topic_title) TextView topicTitle;
  @InjectView(R.id.tv_topic_creator_and_date) TextView topicCreatorAndDate;
  @InjectView(R.id.tv_desc) TextView topicDesc;

  /**
   * The pattern gives a two-digit day, the month without a leading zero, and a 24-hour clock.
   * Each renderer holds its own formatter because SimpleDateFormat is not thread-safe.
   */
  SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-M-yyyy HH:mm:ss", Locale.getDefault());

  private final InteractionListener listener;

  public TopicRenderer(InteractionListener interactionListener) {
    listener = interactionListener;
  }

  @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
    View rowView = inflater.inflate(R.layout.layout_topic_item, parent, false);
    ButterKnife.inject(this, rowView);
    return rowView;
  }

  @Override public void render() {
    ForumTopic topic = getContent();
    renderTopicContent(topic);
  }

  /**
   * The content is read at tap time, so a row bound to a newer topic reports that topic.
   */
  @OnClick(R.id.topicContainer) public void onElementClick() {
    if (listener != null) {
      listener.onTopicPressed(getContent());
    }
  }

  private void renderTopicContent(ForumTopic forumTopic) {
    topicTitle.setText(forumTopic.getTitle());
    // The timestamp is taken as milliseconds since the epoch, as Date expects. It is formatted in
    // the device's default time zone and locale, and the result is joined after the creator name
    // with " - ".
    Date date = new Date(forumTopic.getCreationTimeStampt().longValue());
    topicCreatorAndDate.setText(forumTopic.getCreatorName() + " - " + DATE_FORMAT.format(date));
    topicDesc.setText(forumTopic.getDesc());
  }

  @Override protected void setUpView(View rootView) {

  }

  @Override protected void hookListeners(View rootView) {

  }

  public  interface InteractionListener {
    void onTopicPressed(ForumTopic topic);
  }
}
