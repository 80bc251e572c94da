/*
 * Binds a SongRenderer to its row. The name and upvote count text views are stored as typed
 * fields, and the three buttons are stored as plain Views with click handlers. Each button click
 * goes to the matching target method: onSpotyClick, onYoutubeClick or onUpvoteClick. reset clears
 * all five fields, but the listeners stay on the views.
 */
package com.calritia.islove.presentation.view.render;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calritia.islove.R;

public class SongRenderer$$ViewInjector<T extends SongRenderer>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_song_name, "field 'songName'");
    target.songName = finder.castView(view, R.id.tv_song_name, "field 'songName'");
    view = finder.findRequiredView(source, R.id.tv_upvotes_count, "field 'songUpvotes'");
    target.songUpvotes = finder.castView(view, R.id.tv_upvotes_count, "field 'songUpvotes'");
    // The button field is kept as a View with no cast. The listener is attached to that same
    // instance, so the visibility render sets applies to the clickable view.
    view = finder.findRequiredView(source, R.id.bt_spoty, "field 'spotify' and method 'onSpotyClick'");
    target.spotify = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onSpotyClick();
          }
        });
    view = finder.findRequiredView(source, R.id.bt_youtube, "field 'youtube' and method 'onYoutubeClick'");
    target.youtube = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onYoutubeClick();
          }
        });
    view = finder.findRequiredView(source, R.id.bt_upvote, "field 'upvote' and method 'onUpvoteClick'");
    target.upvote = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onUpvoteClick();
          }
        });
  }

  @Override public void reset(T target) {
    target.songName = null;
    target.songUpvotes = null;
    target.spotify = null;
    target.youtube = null;
    target.upvote = null;
  }
}
