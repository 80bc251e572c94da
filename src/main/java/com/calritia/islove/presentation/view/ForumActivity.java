/*
 * Sets up the forum screen. onCreate binds the views, builds a renderer adapter over formEntries
 * and creates ForumTopicList with this activity as its callback. The topic listener is registered
 * in onResume and removed in onPause, so updates arrive only while the screen is in front. Each
 * update either replaces the entries with an empty-list marker or diffs in the new topics. New
 * topics come from a dialog behind the add button, which only a signed-in user can use.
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
import com.calritia.islove.domain.ForumTopic;
import com.calritia.islove.domain.ForumTopicElement;
import com.calritia.islove.domain.ForumTopicList;
import com.calritia.islove.domain.TopicEmptyList;
import com.calritia.islove.presentation.view.render.EmptyListRenderer;
import com.calritia.islove.presentation.view.render.TopicRenderer;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Screen listing the forum topics, newest first. A signed-in user creates topics; a tap on a topic
 * opens its comments.
 */
public class ForumActivity extends AppCompatActivity implements ForumTopicList.Callback {

    /**
     * Created in onCreate, which runs before the first onResume, so the register call there always
     * has an instance.
     */
    private ForumTopicList forumTopicList;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ForumActivity.class);
        context.startActivity(intent);
    }

    /**
     * Assigned by ButterKnife.inject; null before that call.
     */
    @InjectView(R.id.topicList) RecyclerView topicList;
    @InjectView(R.id.addTopicButton) Button addTopicButton;

    /**
     * The collection the adapter renders; changed directly in the empty case and through
     * adapter.diffUpdate otherwise.
     */
    private AdapteeCollection<ForumTopicElement> formEntries = new ListAdapteeCollection();
    private RVRendererAdapter<ForumTopicElement> adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);

        // Must follow setContentView, because the injector looks views up in the inflated layout;
        // initRenders and initButton below use the bound fields.
        ButterKnife.inject(this);

        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.forum_title);

        initRenders();
        initButton();
        forumTopicList = new ForumTopicList(this);
    }

    @Override protected void onPause() {
        super.onPause();
        // Paired with onResume, so no listener stays attached while the screen is hidden.
        forumTopicList.unRegisterForListenSectionChanges();
    }

    @Override protected void onResume() {
        super.onResume();
        forumTopicList.registerForListenSectionChanges();
    }

    /**
     * Sign-in state is read only once, at creation, as on the music screen.
     */
    private void initButton() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            addTopicButton.setEnabled(true);
            // A selector drawable that shows pressed states; the disabled branch sets a flat color
            // instead.
            addTopicButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_bg_selector));
            addTopicButton.setText(R.string.send_topic);
        } else {
            addTopicButton.setEnabled(false);
            addTopicButton.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_gray));
            addTopicButton.setText(R.string.forum_read_only);
        }
    }

    private void initRenders() {
        RendererBuilder<ForumTopicElement> rendererBuilder = new RendererBuilder();
        // The adapter reads formEntries, so later changes to that collection show after the next
        // notify.
        adapter = new RVRendererAdapter(rendererBuilder, formEntries);

        // Rows are matched by element class: ForumTopic draws through TopicRenderer and
        // TopicEmptyList through EmptyListRenderer; getType values are not used here.
        rendererBuilder.bind(ForumTopic.class, new TopicRenderer(new TopicRenderer.InteractionListener() {
            @Override public void onTopicPressed(ForumTopic topic) {
                // The tapped ForumTopic object is passed on to TopicActivity.
                TopicActivity.launch(ForumActivity.this, topic);
            }
        }));
        rendererBuilder.bind(TopicEmptyList.class, new EmptyListRenderer<TopicEmptyList>());

        topicList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        topicList.setLayoutManager(layoutManager);
        // The divider follows the vertical orientation of the default LinearLayoutManager.
        topicList.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
    }

    @Override protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * With no topics the list shows a single TopicEmptyList row.
     */
    @Override public void onTopicCreated(List<ForumTopic> forumTopics) {
        // For example, going from three topics to none clears the list and shows one empty row;
        // going from none to two, diffUpdate replaces the marker with the two topics.
        if (forumTopics.isEmpty()) {
            formEntries.clear();
            formEntries.add(new TopicEmptyList());
        } else {
            // A copy is made because a List<ForumTopic> is not a List<ForumTopicElement> under
            // Java generics.
            adapter.diffUpdate(new ArrayList<ForumTopicElement>(forumTopics));
        }
        // Needed for the clear-and-add branch, which changes the collection without telling the
        // adapter; it also runs after diffUpdate.
        adapter.notifyDataSetChanged();
    }

    @Override public void onTopicCreatedError(String error) {
        // The Firebase error text is dropped and a generic message is shown.
        Toast.makeText(getApplicationContext(), R.string.generic_error_sending, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.addTopicButton) void onAddTopicClicked() {
        new MaterialDialog.Builder(this)
                .customView(R.layout.topic_data_dialog, false)
                .positiveText(R.string.send_generic)
                .negativeText(R.string.cancel_generic)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Both fields come from the dialog's custom layout, topic_data_dialog.
                        String title = ((EditText) dialog.findViewById(R.id.topic_title)).getText().toString();
                        String desc = ((EditText) dialog.findViewById(R.id.topic_desc)).getText().toString();
                        // Only the title is required.
                        if (title.length() > 0) {
                            forumTopicList.createTopic(title, desc);
                        }
                        // Dismissed on both outcomes, so an empty title closes the dialog with
                        // nothing sent and no message.
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes instead of opening a parent screen, which returns to whatever screen
                // launched this one.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
