/*
 * Screen that lists song proposals in a RecyclerView, fed by a Music object that reports back
 * through Music.Callback. onCreate binds the views, builds the renderers and the sign-in-dependent
 * send button, and then creates Music; onResume and onPause start and stop its listening. Song
 * rows forward link clicks to ACTION_VIEW intents and upvotes to Music. The add button opens a
 * dialog whose fields go to Music.sendSongProposal. Song lists arrive in onSongDataSent, and
 * errors and repeat votes appear as toasts.
 */
package com.calritia.islove.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.ListAdapteeCollection;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.pedrogomez.renderers.RendererBuilder;
import com.calritia.islove.R;
import com.calritia.islove.domain.EmptyList;
import com.calritia.islove.domain.Music;
import com.calritia.islove.domain.Song;
import com.calritia.islove.domain.SongElement;
import com.calritia.islove.presentation.view.render.SongEmptyRenderer;
import com.calritia.islove.presentation.view.render.SongRenderer;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MusicActivity extends AppCompatActivity implements Music.Callback {

    /**
     * Assigned at the end of onCreate, after the rows are set up; the upvote listener reads it
     * only when clicked, so the later assignment is enough.
     */
    private Music music;

    /**
     * Starts this screen from any context with a plain explicit intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MusicActivity.class);
        context.startActivity(intent);
    }

    @InjectView(R.id.songList) RecyclerView songList;
    @InjectView(R.id.addSongButton) Button sendButton;

    /**
     * Item collection the adapter renders; onSongDataSent changes its contents.
     */
    private AdapteeCollection<SongElement> formEntries = new ListAdapteeCollection();
    private RVRendererAdapter<SongElement> adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        ButterKnife.inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.music_title);

        setupContent();
        // Must exist before onResume registers it for updates, and onCreate always runs first in
        // the lifecycle.
        music = new Music(this);
    }

    @Override protected void onPause() {
        super.onPause();
        // Paired with onResume, so song updates are received only while the screen is in the
        // foreground.
        music.unRegisterForListenSectionChanges();
    }

    @Override protected void onResume() {
        super.onResume();
        music.registerForListenSectionChanges();
    }

    private void setupContent() {
        initRenders();
        initButton();
    }

    /**
     * Decided once at creation: a signed-in Firebase user gets an enabled send button with the
     * send text, and anyone else gets a disabled dark gray button with the read-only text.
     */
    private void initButton() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user != null) {
            sendButton.setClickable(true);
            sendButton.setEnabled(true);
            sendButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_bg_selector));
            sendButton.setText(R.string.send_song);
        } else {
            sendButton.setClickable(false);
            sendButton.setEnabled(false);
            sendButton.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_gray));
            sendButton.setText(R.string.music_read_only);
        }
    }

    private void initRenders() {
        ButterKnife.inject(this);

        // Maps each item class to its renderer: Song rows use SongRenderer and the EmptyList
        // placeholder uses SongEmptyRenderer.
        RendererBuilder<SongElement> rendererBuilder = new RendererBuilder();
        adapter = new RVRendererAdapter(rendererBuilder, formEntries);

        rendererBuilder.bind(Song.class, new SongRenderer(new SongRenderer.InteractionListener() {
            @Override public void onOpenSpotifyLinkClicked(String link) {
                openSpotifyLink(link);
            }

            @Override public void onOpenYoutubeLinkClicked(String link) {
                openYoutubeLink(link);
            }

            @Override public void onUpvoteClicked(Song song) {
                music.upVoteSong(song);
            }
        }));

        rendererBuilder.bind(EmptyList.class, new SongEmptyRenderer());

        songList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        songList.setLayoutManager(layoutManager);

        // Draws dividers between rows along the layout manager's orientation, which is vertical by
        // default for LinearLayoutManager.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                songList.getContext(), layoutManager.getOrientation());
        songList.addItemDecoration(dividerItemDecoration);
    }

    private void openSpotifyLink(String link) {
        openUrl(link);
    }

    private void openYoutubeLink(String link) {
        openUrl(link);
    }

    /**
     * Opens the link in whichever app handles ACTION_VIEW for the parsed URI; Spotify and YouTube
     * links both take this path.
     */
    private void openUrl(String link) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * Wraps the base context with Calligraphy so that its font settings apply to views inflated in
     * this activity.
     */
    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * With zero songs, the collection is reset to a single EmptyList item, which SongEmptyRenderer
     * draws as the empty state. Otherwise a copy of the songs goes to diffUpdate. For example,
     * receiving an empty list after three songs leaves exactly one placeholder row.
     */
    @Override public void onSongDataSent(List<Song> songs) {
        if(songs.isEmpty()) {
            formEntries.clear();
            formEntries.add(new EmptyList());
        } else {
            adapter.diffUpdate(new ArrayList(songs));
        }
        // Rebinds every row in both branches; the empty branch edits the collection directly and
        // relies on this call to refresh the list.
        adapter.notifyDataSetChanged();
    }

    /**
     * The cause string is not shown; the user sees a generic error toast instead.
     */
    @Override public void onSongDataError(String cause) {
        showAlert(R.string.generic_error_sending);
    }

    @Override public void onAlreadyVoted() {
        showAlert(R.string.already_upvoted);
    }

    private void showAlert(int message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.addSongButton) void onAddSongClicked() {
        showSongDialog();
    }

    /**
     * Builds the dialog from the song_data_dialog layout; only the positive button does work, by
     * reading the fields through onSendSongClicked.
     */
    private void showSongDialog() {
        new MaterialDialog.Builder(this)
                .customView(R.layout.song_data_dialog, false)
                .positiveText(R.string.send_generic)
                .negativeText(R.string.cancel_generic)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onSendSongClicked(dialog);
                        dialog.dismiss();
                    }
                }).build().show();
    }

    private void onSendSongClicked(MaterialDialog dialog) {
        // Each field is read as raw text from the dialog's custom view; artist and both links may
        // be empty.
        String song = ((EditText) dialog.findViewById(R.id.song)).getText().toString();
        String artist = ((EditText) dialog.findViewById(R.id.artist)).getText().toString();
        String youtubeLink = ((EditText) dialog.findViewById(R.id.youtube_link)).getText().toString();
        String spotifyLink = ((EditText) dialog.findViewById(R.id.spotify_link)).getText().toString();

        // Only the song title is required. For example, an empty title with a filled artist sends
        // nothing to Music.
        if(song.length() > 0) {
            music.sendSongProposal(song, artist, youtubeLink, spotifyLink);
            dialog.dismiss();
        }
    }

    /**
     * The toolbar's up arrow closes this screen instead of navigating to a parent activity.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
