/*
 * Shows one Song with its name, artists, upvote count and link buttons, and turns button taps into
 * listener calls. render derives each label and each visibility from the current content and from
 * whether a user is signed in. The click handlers read the content at click time and pass the link
 * or the song to the listener given at construction. They do nothing when that listener is null.
 */
package com.calritia.islove.presentation.view.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.pedrogomez.renderers.Renderer;
import com.calritia.islove.R;
import com.calritia.islove.domain.Song;

public class SongRenderer extends Renderer<Song> {

  private final InteractionListener listener;
  @InjectView(R.id.tv_song_name) TextView songName;
  @InjectView(R.id.tv_upvotes_count) TextView songUpvotes;

  @InjectView(R.id.bt_spoty) View spotify;
  @InjectView(R.id.bt_youtube) View youtube;
  @InjectView(R.id.bt_upvote) View upvote;

  public SongRenderer(InteractionListener listener) {
    this.listener = listener;
  }

  @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
    View rowView = inflater.inflate(R.layout.layout_song_item, parent, false);
    ButterKnife.inject(this, rowView);
    return rowView;
  }

  @Override public void render() {
    Song song = getContent();
    renderSongContent(song);
  }

  @OnClick(R.id.bt_spoty) public void onSpotyClick() {
    if (listener != null) {
      Song song = getContent();
      listener.onOpenSpotifyLinkClicked(song.getSpotifyLink());
    }
  }

  @OnClick(R.id.bt_youtube) public void onYoutubeClick() {
    if (listener != null) {
      Song song = getContent();
      listener.onOpenYoutubeLinkClicked(song.getYoutubeLink());
    }
  }

  @OnClick(R.id.bt_upvote) public void onUpvoteClick() {
    if (listener != null) {
      listener.onUpvoteClicked(getContent());
    }
  }

  private void renderSongContent(Song song) {
    // For example, name "Song" with artists "A, B" shows "Song - A, B", while null or empty
    // artists show only "Song".
    if (null != song.getArtists() && song.getArtists().length() > 0) {
      songName.setText(song.getSongName() + " - " + song.getArtists());
    } else {
      songName.setText(song.getSongName());
    }

    // The count is the size of the voted users list, so three voters show "3".
    songUpvotes.setText(String.valueOf(song.getVotedUsers().size()));

    // The upvote button is shown only while Firebase Auth has a current user. This is checked on
    // every render, so a change in sign-in state appears at the next render.
    if (FirebaseAuth.getInstance().getCurrentUser() == null) {
      upvote.setVisibility(View.GONE);
    } else {
      upvote.setVisibility(View.VISIBLE);
    }

    // Each link button is visible only for a non-null, non-empty link, so its click handler is
    // reachable only when there is a link to pass on.
    if (song.getSpotifyLink() != null && song.getSpotifyLink().length() > 0) {
      spotify.setVisibility(View.VISIBLE);
    } else {
      spotify.setVisibility(View.GONE);
    }

    if (song.getYoutubeLink() != null && song.getYoutubeLink().length() > 0) {
      youtube.setVisibility(View.VISIBLE);
    } else {
      youtube.setVisibility(View.GONE);
    }
  }

  @Override protected void setUpView(View rootView) {

  }

  @Override protected void hookListeners(View rootView) {

  }

  public interface InteractionListener {
    void onUpvoteClicked(Song song);

    void onOpenYoutubeLinkClicked(String link);

    void onOpenSpotifyLinkClicked(String link);
  }
}
