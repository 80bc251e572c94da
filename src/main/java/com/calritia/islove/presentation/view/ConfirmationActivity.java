/*
 * Shows one section's introductory paragraph and a guest confirmation form, and passes user
 * actions to a ConfirmationPresenter. onCreate sets the layout, binds views, reads the section id
 * from the launching intent and builds the presenter. The presenter then calls back through the
 * View methods to render the paragraph, the login prompt or form, the dialogs and the results.
 * Guests are read from the form's GuestConfirmationWidget children each time they are needed, so
 * those children hold the guest data.
 */
package com.calritia.islove.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.calritia.islove.R;
import com.calritia.islove.domain.Guest;
import com.calritia.islove.domain.Paragraph;
import com.calritia.islove.presentation.presenter.ConfirmationPresenter;
import com.calritia.islove.presentation.utils.StringUtils;
import com.calritia.islove.presentation.view.login.LoginActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity that manages the confirmation view.
 */

public class ConfirmationActivity extends AppCompatActivity implements ConfirmationPresenter.View {

    /**
     * Request code for the login screen; onActivityResult reacts only to a result with this code
     * and RESULT_OK.
     */
    public static final int ACTIVITY_RESULT_REQUEST_CODE = 1;
    /**
     * Intent extra key written by launch and read by initIntentData.
     */
    private static final String SECTION_ID = "SECTION_ID";
    /**
     * Turns every matched text into an empty string when Linkify builds the link, so the link
     * target is just the scheme passed to addLinks, which is the paragraph's link action.
     */
    Linkify.TransformFilter transformFilter = (match, url) -> "";
    @InjectView(R.id.title) TextView paragraphTitleLabel;
    @InjectView(R.id.content) TextView paragraphContentLabel;
    @InjectView(R.id.loginButtonContainer) LinearLayout loginButtonContainer;
    @InjectView(R.id.goToLoginButton) Button goToLoginButton;
    @InjectView(R.id.confirmationFormContainer) LinearLayout confirmationFormContainer;
    @InjectView(R.id.confirmationForm) LinearLayout confirmationForm;
    /**
     * Holds -1 when the launching intent carried no section id.
     */
    private int sectionId;
    private ConfirmationPresenter confirmationPresenter;

    /**
     * Other screens open this one through this method, passing the section id the presenter will
     * load.
     */
    public static void launch(Context context, int sectionId) {
        final Intent intent = new Intent(context, ConfirmationActivity.class);
        intent.putExtra(SECTION_ID, sectionId);
        context.startActivity(intent);
    }

    /**
     * Wraps the base context with Calligraphy so views inflated here pick up its font handling.
     */
    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Views are bound before the presenter exists because its callbacks render into them, and
     * sectionId is read before loadSection hands it over.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        ButterKnife.inject(this);
        initIntentData();
        loadSection();
    }

    private void loadSection() {
        confirmationPresenter = new ConfirmationPresenter(this, sectionId);
        confirmationPresenter.onConfirmationScreenCreated();
    }

    private void initIntentData() {sectionId = getIntent().getIntExtra(SECTION_ID, -1);}

    /**
     * Uses the section name as the action bar title and shows the up arrow, which
     * onOptionsItemSelected handles by finishing the screen.
     */
    private void setSectionName(String name) {
        getSupportActionBar().setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The presenter passes a string resource id, which is turned into text here.
     */
    @Override public void onError(int error) {
        Toast.makeText(getApplicationContext(), getString(error), Toast.LENGTH_LONG).show();
    }

    /**
     * Title and content are set before links are added, because linkifyContent scans the text
     * already on the content label.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void renderStartParaGraphText(Paragraph paragraph) {
        renderTitle(paragraph.getTitle());
        renderContent(paragraph.getContent());
        linkifyContent(paragraph);
    }

    /**
     * An empty title hides the label entirely, so it takes no space.
     */
    private void renderTitle(String title) {
        if (StringUtils.isNotEmpty(title)) {
            paragraphTitleLabel.setVisibility(View.VISIBLE);
            paragraphTitleLabel.setText(title);
        } else {
            paragraphTitleLabel.setVisibility(View.GONE);
        }
    }

    private void renderContent(String content) {
        // Content is HTML
        if (StringUtils.isNotEmpty(content)) {
            paragraphContentLabel.setVisibility(View.VISIBLE);
            // API 24 and later take a mode flag for fromHtml, and older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                paragraphContentLabel.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
            } else {
                // The SPANNABLE buffer lets Linkify add link spans to this text afterwards.
                paragraphContentLabel.setText(Html.fromHtml(content), TextView.BufferType.SPANNABLE);
            }
        } else {
            paragraphContentLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The two lists are parallel: entry i of the text list is compiled as a regex, and each of its
     * matches links to entry i of the action list. For example, texts ["map"] with actions
     * ["geo:0,0"] turn every "map" in the content into a link to "geo:0,0". Characters such as "."
     * keep their regex meaning.
     */
    private void linkifyContent(Paragraph paragraph) {
        final List<String> linkTextList = paragraph.getLinkTextList();
        if (!linkTextList.isEmpty()) {

            // LinkMovementMethod makes the link spans respond to taps.
            paragraphContentLabel.setMovementMethod(LinkMovementMethod.getInstance());
            final List<String> linkActionList = paragraph.getLinkActionList();

            for (int i = 0; i < linkTextList.size(); i++) {
                final Pattern pattern = Pattern.compile(linkTextList.get(i));
                Linkify.addLinks(paragraphContentLabel, pattern, linkActionList.get(i), null, transformFilter);
            }
        }
    }

    /**
     * The login prompt and the form are never visible together; this shows the prompt.
     */
    @Override public void showGoToLoginActivity(String goToLoginMessage) {
        loginButtonContainer.setVisibility(View.VISIBLE);
        confirmationFormContainer.setVisibility(View.GONE);
        goToLoginButton.setText(goToLoginMessage);
    }

    /**
     * Seeds the form only when it is empty, so a later call, such as after returning from login,
     * does not add a second entry. That first widget takes 0 and the user's display name, unlike
     * the guests added later.
     */
    @Override public void showConfirmationForm(FirebaseUser user) {
        loginButtonContainer.setVisibility(View.GONE);
        confirmationFormContainer.setVisibility(View.VISIBLE);
        if (confirmationForm.getChildCount() == 0) {
            confirmationForm.addView(new GuestConfirmationWidget(this, 0, user.getDisplayName()));
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.addGuestButton) void onAddGuestClick() {
        // Each tap appends one widget. Nothing here removes widgets, so the form only grows.
        confirmationForm.addView(new GuestConfirmationWidget(this, 1));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.makeQuestion) void onMakeQuestionClick() {
        // The positive action sends the typed text through the presenter only when it is
        // non-empty. The dialog is dismissed either way.
        new MaterialDialog.Builder(this).title(R.string.question_dialog_title).customView(R.layout.question_edit_text, false)
                                        .positiveText(R.string.send_question).negativeText(R.string.cancel_confirmation)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                final EditText et = (EditText) dialog.findViewById(R.id.question_et);
                                                if (!et.getText().toString().isEmpty()) {
                                                    confirmationPresenter.makeQuestion(et.getText().toString());
                                                }
                                                dialog.dismiss();
                                            }
                                        }).show();
    }

    /**
     * Started for a result so that onActivityResult can reveal the form once login succeeds.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.goToLoginButton) void onGoToLoginButtonClick() {
        LoginActivity.launchActivityForResult(this, ACTIVITY_RESULT_REQUEST_CODE);
    }

    /**
     * An incomplete widget makes getGuests return an empty list, which stops here, so the
     * presenter only gets a complete list.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.confirmAll) void onConfirmClick() {
        final List<Guest> guests = getGuests();
        if (!guests.isEmpty()) {
            confirmationPresenter.onConfirmGuestsClicked(guests);
        }
    }

    /**
     * Casts every form child to GuestConfirmationWidget in display order. If any widget throws
     * NotFilledDataException, its message is toasted and the whole result becomes an empty list,
     * so a partial list is never returned.
     */
    private List<Guest> getGuests() {
        List<Guest> guestList;
        try {
            int childCount = confirmationForm.getChildCount();
            guestList = new ArrayList<>();
            for (int i = 0; i < childCount; i++) {
                GuestConfirmationWidget guestView = (GuestConfirmationWidget) confirmationForm.getChildAt(i);
                guestList.add(guestView.getGuest());
            }
        } catch (NotFilledDataException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            guestList = Collections.emptyList();
        }
        return guestList;
    }

    @Override public void renderSectionName(String sectionName) {
        setSectionName(sectionName);
    }

    /**
     * Each half of the message appears only when its names string is non-empty; for example, an
     * empty not-attending string leaves just the attending sentence. On accept, guests are read
     * from the form again, so the current widget contents are sent.
     */
    @Override public void askForConfirmation(String guestsMessage, String guestsNotAttendingMessage) {
        new MaterialDialog.Builder(this).title(R.string.confirmation_dialog_title)
                                        .content((!guestsMessage.isEmpty() ? getString(R.string.confirmation_dialog_message_yes, guestsMessage) : "")
                                                + (!guestsNotAttendingMessage.isEmpty()
                                                ? getString(R.string.confirmation_dialog_message_no, guestsNotAttendingMessage) : ""))
                                        .positiveText(R.string.accept_confirmation)
                                        .negativeText(R.string.cancel_confirmation)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                final List<Guest> guests = getGuests();
                                                if (!guests.isEmpty()) {
                                                    confirmationPresenter.onAcceptConfirmationClicked(guests);
                                                }
                                                dialog.dismiss();
                                            }
                                        }).show();
    }

    @Override
    public void onConfirmationSuccessFul(String guestsAttending, String guestsNotAttending) {
        // The message is built the same way as in askForConfirmation. OK closes the dialog and
        // finishes the screen.
        new MaterialDialog.Builder(this).title(R.string.confirmation_success_title)
                                        .content((!guestsAttending.isEmpty() ? getString(R.string.confirmation_success_yes, guestsAttending) : "") +
                                                (!guestsNotAttending.isEmpty()
                                                ? getString(R.string.confirmation_success_no, guestsNotAttending) : ""))
                                        .positiveText(R.string.ok).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                ConfirmationActivity.this.finish();
            }
        }).show();
    }

    /**
     * The string resource id goes straight to Toast, which resolves it.
     */
    @Override public void questionSuccessFullySent(int message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override public void errorSendingQuestion(int errorMessage) {
        onError(errorMessage);
    }

    /**
     * The presenter is told the screen is gone after the framework teardown.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        confirmationPresenter.onConfirmationScreenDestroyed();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow enabled in setSectionName.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Any other result, such as a cancelled login, leaves the login prompt showing.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITY_RESULT_REQUEST_CODE && resultCode == RESULT_OK) {
            showConfirmationForm(FirebaseAuth.getInstance().getCurrentUser());
        }
    }
}
