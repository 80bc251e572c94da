/*
 * Lists one forum topic's comments in a RecyclerView and lets a signed-in user post new ones.
 * launch() puts the topic key and the title into the intent. onCreate binds the views, builds the
 * renderer adapter, sets up the button from the sign-in state and creates a ForumCommentList for
 * that key, with this activity as its callback. Listening is switched on in onResume and off in
 * onPause. Every update reaches onCommentsUpdated, which refills the adapter, and a new comment
 * goes from a dialog to ForumCommentList.addComment.
 */
package com.calritia.islove.presentation.view;

import android.content.Context;
import android.content.Intent;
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
import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.ListAdapteeCollection;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.pedrogomez.renderers.RendererBuilder;
import com.calritia.islove.R;
import com.calritia.islove.domain.CommentEmptyList;
import com.calritia.islove.domain.ForumComment;
import com.calritia.islove.domain.ForumCommentList;
import com.calritia.islove.domain.ForumTopic;
import com.calritia.islove.domain.TopicCommentElement;
import com.calritia.islove.presentation.view.render.CommentRenderer;
import com.calritia.islove.presentation.view.render.EmptyListRenderer;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Screen with the comments of one forum topic; a signed-in user adds comments.
 */
public class TopicActivity extends AppCompatActivity implements ForumCommentList.Callback {

    /**
     * Extra names that launch() writes and onCreate reads back, so both sides must use the same
     * strings.
     */
    private static final String TOPIC_KEY = "TOPIC_KEY";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";

    /**
     * Created in onCreate, which runs before the onResume and onPause calls that use it.
     */
    private ForumCommentList forumCommentList;

    /**
     * The topic's node key is its title plus creation time, as ForumTopicList writes it.
     */
    public static void launch(Context context, ForumTopic topic) {
        Intent intent = new Intent(context, TopicActivity.class);
        // For example, a topic titled "Menu" with creation time 1500 gets the key "Menu-1500".
        intent.putExtra(TOPIC_KEY, topic.getTitle() + "-" + topic.getCreationTimeStampt());
        intent.putExtra(TOPIC_TITLE, topic.getTitle());
        context.startActivity(intent);
    }

    @InjectView(R.id.commentList) RecyclerView commentList;
    @InjectView(R.id.addCommentButton) Button addCommentButton;

    /**
     * Backing collection of the adapter: either the ForumComment rows or a single CommentEmptyList
     * row.
     */
    private AdapteeCollection<TopicCommentElement> formEntries = new ListAdapteeCollection();
    private RVRendererAdapter<TopicCommentElement> adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);

        // Must run before initRenders and initButton, because both use the injected fields.
        ButterKnife.inject(this);

        // Shows the up arrow, whose click arrives as android.R.id.home in onOptionsItemSelected
        // and finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra(TOPIC_TITLE));

        initRenders();
        initButton();
        // getStringExtra returns null if the extra is absent, so only a launch through launch()
        // supplies a key.
        forumCommentList = new ForumCommentList(this, getIntent().getStringExtra(TOPIC_KEY));
    }

    @Override protected void onPause() {
        super.onPause();
        // Registration happens again in onResume, so the list stops listening while the screen is
        // paused.
        forumCommentList.unRegisterForListenSectionChanges();
    }

    @Override protected void onResume() {
        super.onResume();
        forumCommentList.registerForListenSectionChanges();
    }

    private void initButton() {
        // The sign-in state is read only when the screen is created.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            addCommentButton.setEnabled(true);
            addCommentButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_bg_selector));
            addCommentButton.setText(R.string.send_comment);
        } else {
            // Signed-out users get a disabled button with read-only text, so a tap does not reach
            // onAddCommentClicked.
            addCommentButton.setEnabled(false);
            addCommentButton.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_gray));
            addCommentButton.setText(R.string.forum_read_only);
        }
    }

    private void initRenders() {
        RendererBuilder<TopicCommentElement> rendererBuilder = new RendererBuilder();
        adapter = new RVRendererAdapter(rendererBuilder, formEntries);

        // Each element class is mapped to its renderer, and the adapter picks the renderer from
        // the class of the row object.
        rendererBuilder.bind(ForumComment.class, new CommentRenderer());
        rendererBuilder.bind(CommentEmptyList.class, new EmptyListRenderer<CommentEmptyList>());

        commentList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(layoutManager);
        // The divider follows the layout manager's orientation, which is vertical by default.
        commentList.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
    }

    @Override protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * With no comments the list shows a single CommentEmptyList row.
     */
    @Override public void onCommentsUpdated(List<ForumComment> comments) {
        // An empty update edits the adapter's collection directly. Otherwise diffUpdate swaps in a
        // copy of the comments, so three comments replace the marker row with three rows.
        if (comments.isEmpty()) {
            formEntries.clear();
            formEntries.add(new CommentEmptyList());
        } else {
            adapter.diffUpdate(new ArrayList<TopicCommentElement>(comments));
        }
        // This runs on both branches. The empty branch depends on it because that branch changed
        // the collection without telling the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override public void onCommentsError(String error) {
        // The error text passed in is not shown; the user sees a fixed generic message instead.
        Toast.makeText(getApplicationContext(), R.string.generic_error_sending, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.addCommentButton) void onAddCommentClicked() {
        new MaterialDialog.Builder(this)
                .customView(R.layout.comment_data_dialog, false)
                .positiveText(R.string.send_generic)
                .negativeText(R.string.cancel_generic)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The text is sent as typed, without trimming, so only a completely empty
                        // string is skipped.
                        String comment = ((EditText) dialog.findViewById(R.id.comment_et)).getText().toString();
                        if (comment.length() > 0) {
                            forumCommentList.addComment(comment);
                        }
                        // The dialog is dismissed on both paths, so an empty comment simply closes
                        // it.
                        dialog.dismiss();
                    }
                }).show();
    }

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
