/*
 * Robolectric tests drive MusicActivity through its song list, the add-song dialog and each row's
 * upvote and link buttons, and compare what the screen shows with the Firebase data under
 * V0/music. Each test opens the screen with open() and looks up rows with row() and the
 * ListScreens helpers. Signing in with IsLoveTest's signIn changes what the screen allows. Signed
 * out, the add button is disabled and upvote is hidden. Signed in, a user can add songs and
 * upvote. Songs written straight to the database before open() are what the activity lists on its
 * first read.
 */
package com.calritia.islove.presentation.view;

import static com.calritia.islove.presentation.view.ListScreens.click;
import static com.calritia.islove.presentation.view.ListScreens.fillDialog;
import static com.calritia.islove.presentation.view.ListScreens.rowCount;
import static com.calritia.islove.presentation.view.ListScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.calritia.islove.IsLoveTest;
import com.calritia.islove.R;
import com.calritia.islove.domain.Song;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MusicActivityTest extends IsLoveTest {

    /**
     * The order matters: fillDialog types its values into these fields in the same order (title,
     * artist, YouTube link, Spotify link).
     */
    private static final int[] FIELDS = {R.id.song, R.id.artist, R.id.youtube_link, R.id.spotify_link};

    private static MusicActivity open() {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        // Idling after setup lets pending database callbacks reach the adapter, so callers see the
        // loaded list rather than an unfilled one.
        idle();
        return activity;
    }

    private static View row(MusicActivity activity, int position) {
        return ListScreens.row(activity, R.id.songList, position);
    }

    /** Signed out, no songs -> the empty-list row and a disabled read-only button. */
    @Test public void signedOutWithoutSongsShowsEmptyRowAndReadOnlyButton() {
        MusicActivity activity = open();

        // An empty list still has one row, the tv_empty placeholder, so a count of 1 together with
        // tv_empty means "no songs".
        assertEquals(1, rowCount(activity, R.id.songList));
        assertNotNull(row(activity, 0).findViewById(R.id.tv_empty));
        Button button = activity.findViewById(R.id.addSongButton);
        assertFalse(button.isEnabled());
        assertEquals(activity.getString(R.string.music_read_only), button.getText().toString());
    }

    /** A proposed song is stored under V0/music and listed; an upvote counts once per user. */
    @Test public void signedInUserProposesSongAndUpvotesItOnce() {
        signIn("Ana", "ana@example.com");
        MusicActivity activity = open();

        // Blank links are given as empty strings, which is enough for the song to be stored.
        fillDialog(activity, R.id.addSongButton, FIELDS, "Vivir", "Rosalía", "", "");

        assertEquals(1, rowCount(activity, R.id.songList));
        // The row joins title and artist with " - ", so "Vivir" and "Rosalía" show as "Vivir -
        // Rosalía".
        assertEquals("Vivir - Rosalía", text(row(activity, 0), R.id.tv_song_name));
        assertEquals("0", text(row(activity, 0), R.id.tv_upvotes_count));

        click(row(activity, 0), R.id.bt_upvote);
        assertEquals("1", text(row(activity, 0), R.id.tv_upvotes_count));

        // A second upvote by the same signed-in user is refused with the already_upvoted toast,
        // and the count stays at 1.
        click(row(activity, 0), R.id.bt_upvote);
        assertEquals(activity.getString(R.string.already_upvoted), ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(row(activity, 0), R.id.tv_upvotes_count));

        // The user changes while the screen stays open, and Bea's upvote is counted on top of
        // Ana's, giving 2.
        signIn("Bea", "bea@example.com");
        click(row(activity, 0), R.id.bt_upvote);
        assertEquals("2", text(row(activity, 0), R.id.tv_upvotes_count));
    }

    /** The title is required; without it nothing is stored. */
    @Test public void songWithoutTitleIsNotStored() {
        signIn("Ana", "ana@example.com");
        MusicActivity activity = open();

        fillDialog(activity, R.id.addSongButton, FIELDS, "", "Rosalía", "https://youtu.be/x", "");

        // The count is still 1 only because of the placeholder row, which tv_empty confirms.
        assertEquals(1, rowCount(activity, R.id.songList));
        assertNotNull(row(activity, 0).findViewById(R.id.tv_empty));
    }

    /** The Spotify and YouTube buttons open their links; missing links hide their button; upvote shows once signed in. */
    @Test public void linkButtonsOpenTheirLinks() {
        // Written before open(), so the activity's first read already sees both songs. The
        // argument order is name, artist, YouTube link, Spotify link.
        FirebaseDatabase.getInstance().getReference().child("V0/music/song1")
                .setValue(new Song("A", "", "https://youtu.be/x", "https://open.spotify.com/track/y"));
        // The second song has an empty YouTube link and a null Spotify link. Both buttons are
        // expected GONE, so empty and null are treated alike.
        FirebaseDatabase.getInstance().getReference().child("V0/music/song2")
                .setValue(new Song("B", "", "", null));
        MusicActivity activity = open();

        assertEquals(2, rowCount(activity, R.id.songList));
        View first = row(activity, 0);
        // With an empty artist the row shows just the name "A", with no " - " suffix.
        assertEquals("A", text(first, R.id.tv_song_name));
        click(first, R.id.bt_spoty);
        Intent spotify = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, spotify.getAction());
        assertEquals("https://open.spotify.com/track/y", spotify.getDataString());
        click(first, R.id.bt_youtube);
        assertEquals("https://youtu.be/x", shadowOf(activity).getNextStartedActivity().getDataString());

        View second = row(activity, 1);
        assertEquals(View.GONE, second.findViewById(R.id.bt_spoty).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.bt_youtube).getVisibility());
        // Upvote is hidden while nobody is signed in.
        assertEquals(View.GONE, second.findViewById(R.id.bt_upvote).getVisibility());

        signIn("Ana", "ana@example.com");
        // Writing song3 and then idling delivers a database change. After it, row 1 is bound again
        // with a user signed in, and its upvote button shows.
        FirebaseDatabase.getInstance().getReference().child("V0/music/song3").setValue(new Song("C", "", "", ""));
        idle();
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.bt_upvote).getVisibility());
    }
}
