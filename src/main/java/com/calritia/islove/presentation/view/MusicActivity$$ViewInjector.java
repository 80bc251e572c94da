/*
 * Binds MusicActivity's song list and send button from the given source and routes button clicks
 * to onAddSongClicked; reset clears both fields.
 */
package com.calritia.islove.presentation.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calritia.islove.R;

public class MusicActivity$$ViewInjector<T extends MusicActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks this id, so both
    // views must exist in activity_music.
    view = finder.findRequiredView(source, R.id.songList, "field 'songList'");
    target.songList = finder.castView(view, R.id.songList, "field 'songList'");
    view = finder.findRequiredView(source, R.id.addSongButton, "field 'sendButton' and method 'onAddSongClicked'");
    target.sendButton = finder.castView(view, R.id.addSongButton, "field 'sendButton'");
    // DebouncingOnClickListener ignores rapid repeat taps, so one burst of taps calls
    // onAddSongClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onAddSongClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.songList = null;
    target.sendButton = null;
  }
}
