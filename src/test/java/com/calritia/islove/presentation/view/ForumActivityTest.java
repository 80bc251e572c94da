/*
 * Checks the forum list and topic screens against the in-memory database set up for tests, with
 * and without a signed-in user. Topics are written straight into the database or created through
 * the add dialog, then read back as laid-out RecyclerView rows via the ListScreens helpers.
 * openTopic taps a row, checks the started intent and builds TopicActivity from it, so the topic
 * screen is reached only through the intent the forum produces. Signed out, both add buttons are
 * expected to be disabled and to carry the read-only label.
 */
package com.calritia.islove.presentation.view;

import static com.calritia.islove.presentation.view.ListScreens.click;
import static com.calritia.islove.presentation.view.ListScreens.fillDialog;
import static com.calritia.islove.presentation.view.ListScreens.row;
import static com.calritia.islove.presentation.view.ListScreens.rowCount;
import static com.calritia.islove.presentation.view.ListScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.calritia.islove.IsLoveTest;
import com.calritia.islove.R;
import com.calritia.islove.domain.ForumComment;
import com.calritia.islove.domain.ForumTopic;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class ForumActivityTest extends IsLoveTest {

    /**
     * Field ids are matched by index with the texts passed to fillDialog: title first, description
     * second.
     */
    private static final int[] TOPIC_FIELDS = {R.id.topic_title, R.id.topic_desc};
    private static final int[] COMMENT_FIELDS = {R.id.comment_et};

    private static ForumActivity openForum() {
        ForumActivity activity = Robolectric.buildActivity(ForumActivity.class).setup().get();
        idle();
        return activity;
    }

    private static TopicActivity openTopic(ForumActivity forum, int position) {
        // The tap goes to the row's topicContainer, and the resulting intent is checked to target
        // TopicActivity before it is built.
        click(row(forum, R.id.topicList, position), R.id.topicContainer);
        Intent intent = shadowOf(forum).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), intent.getComponent().getClassName());
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        idle();
        return topic;
    }

    private static void storeTopic(String title, long time, ForumComment... comments) {
        // The key combines title and time, so two topics with the same title but different times
        // are stored separately.
        FirebaseDatabase.getInstance().getReference().child("V0/forumTopics/topics/" + title + "-" + time)
                .setValue(new ForumTopic(title, "desc", "Eva", "eva@example.com", Arrays.asList(comments), time));
    }

    /**
     * The button is expected to be disabled and to show the forum_read_only text in place of its
     * usual label.
     */
    private static void assertReadOnly(Activity activity, int buttonId) {
        Button button = activity.findViewById(buttonId);
        assertFalse(button.isEnabled());
        assertEquals(activity.getString(R.string.forum_read_only), button.getText().toString());
    }

    /** Topics (V0/forumTopics/topics) list newest first; a signed-in user's topic goes on top; a title is required. */
    @Test public void signedInUserCreatesTopicShownNewestFirst() {
        // Times 2000 and 1000 make "Nuevo" the newer topic, so it must head the list.
        storeTopic("Antiguo", 1000L);
        storeTopic("Nuevo", 2000L);
        signIn("Ana", "ana@example.com");
        ForumActivity forum = openForum();
        assertEquals("Nuevo", text(row(forum, R.id.topicList, 0), R.id.tv_topic_title));
        assertEquals("Antiguo", text(row(forum, R.id.topicList, 1), R.id.tv_topic_title));

        fillDialog(forum, R.id.addTopicButton, TOPIC_FIELDS, "Fiesta", "¿Hasta qué hora?");
        // The untitled topic is submitted but must be rejected.
        fillDialog(forum, R.id.addTopicButton, TOPIC_FIELDS, "", "sin título");

        // Three rows: the two stored topics plus "Fiesta", with the untitled one left out.
        assertEquals(3, rowCount(forum, R.id.topicList));
        View created = row(forum, R.id.topicList, 0);
        assertEquals("Fiesta", text(created, R.id.tv_topic_title));
        assertEquals("¿Hasta qué hora?", text(created, R.id.tv_desc));
        // Only the prefix is checked because the date after "Ana - " depends on the current time.
        assertTrue(text(created, R.id.tv_topic_creator_and_date).startsWith("Ana - "));
    }

    /** A tap on a topic (title with a period) opens its comments (empty row when none); a signed-in user adds comments. */
    @Test public void signedInUserCommentsOnTopic() {
        signIn("Ana", "ana@example.com");
        ForumActivity forum = openForum();
        // The title contains a period and the description is empty, and the topic must still open
        // with that exact title.
        fillDialog(forum, R.id.addTopicButton, TOPIC_FIELDS, "Fiesta. Horarios", "");

        TopicActivity topic = openTopic(forum, 0);
        assertEquals("Fiesta. Horarios", topic.getTitle().toString());
        // With no comments the adapter holds one placeholder row, so a count of 1 here means
        // empty, not one comment.
        assertEquals(1, rowCount(topic, R.id.commentList));
        assertNotNull(row(topic, R.id.commentList, 0).findViewById(R.id.tv_empty));

        fillDialog(topic, R.id.addCommentButton, COMMENT_FIELDS, "Hasta las 3");
        // The empty comment is dropped, leaving two comments in the order they were added.
        fillDialog(topic, R.id.addCommentButton, COMMENT_FIELDS, "");
        fillDialog(topic, R.id.addCommentButton, COMMENT_FIELDS, "¡Genial!");

        assertEquals(2, rowCount(topic, R.id.commentList));
        assertEquals("Hasta las 3", text(row(topic, R.id.commentList, 0), R.id.tv_comment));
        assertEquals("¡Genial!", text(row(topic, R.id.commentList, 1), R.id.tv_comment));
    }

    /** Signed out, the empty forum shows the empty-list row; topics and comments are read-only. */
    @Test public void signedOutForumIsReadOnly() {
        ForumActivity forum = openForum();
        // The one row here is the empty-list placeholder, not a topic.
        assertEquals(1, rowCount(forum, R.id.topicList));
        assertNotNull(row(forum, R.id.topicList, 0).findViewById(R.id.tv_empty));
        assertReadOnly(forum, R.id.addTopicButton);

        storeTopic("Fiesta", 1000L, new ForumComment("Eva", "eva@example.com", "Hasta las 3", 1500L));
        // The topic is written after the forum opened, and idling lets the change reach the open
        // list before the row is tapped.
        idle();
        TopicActivity topic = openTopic(forum, 0);

        // A comment stored with the topic is shown even to a signed-out user, who just cannot add
        // more.
        assertEquals(1, rowCount(topic, R.id.commentList));
        assertEquals("Hasta las 3", text(row(topic, R.id.commentList, 0), R.id.tv_comment));
        assertReadOnly(topic, R.id.addCommentButton);
    }
}
