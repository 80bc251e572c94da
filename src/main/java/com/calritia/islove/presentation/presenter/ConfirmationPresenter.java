/*
 * Mediates between a confirmation screen and three domain use cases (section loading, question
 * sending and guest confirmation), each built with this presenter as its callback. The screen must
 * call onConfirmationScreenCreated to start listening and onConfirmationScreenDestroyed to stop;
 * results then come back through the callback methods and are turned into view calls. The first
 * paragraph of the loaded section, together with the current Firebase user, decides whether the
 * view shows a login prompt or the confirmation form. Guest lists reach the view as
 * newline-separated name strings, and errors are shown as fixed string resources rather than the
 * text received.
 */
package com.calritia.islove.presentation.presenter;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.calritia.islove.R;
import com.calritia.islove.domain.Action;
import com.calritia.islove.domain.Confirm;
import com.calritia.islove.domain.GetSection;
import com.calritia.islove.domain.Guest;
import com.calritia.islove.domain.MakeQuestion;
import com.calritia.islove.domain.Paragraph;
import com.calritia.islove.domain.Section;
import com.calritia.islove.presentation.view.login.LoginActivity;

import java.util.List;

public class ConfirmationPresenter implements GetSection.Callback,
        MakeQuestion.Callback,
        Confirm.Callback{

    private View view;
    private GetSection getSection;
    private MakeQuestion makeQuestion;
    private Confirm confirm;

    public ConfirmationPresenter(View view, int idSection) {
        this.view = view;
        getSection = new GetSection(this, idSection);
        confirm = new Confirm(this);
        makeQuestion = new MakeQuestion(this);
    }

    public void onConfirmationScreenCreated() {
        getSection.registerForListenSectionChanges();
        makeQuestion.registerForListenSectionChanges();
        confirm.registerForListenSectionChanges();
    }

    @Override
    public void onSectionLoaded(Section section) {
        view.renderSectionName(section.getName());
        // A section with no paragraphs gets only its name rendered; no paragraph text is shown and
        // no form switch happens.
        if (!section.getParagraphs().isEmpty()){
            Paragraph paragraph = section.getParagraphs().get(0);
            view.renderStartParaGraphText(paragraph);
            showFormSwitchAction(paragraph.getAction());
        }
    }

    private void showFormSwitchAction(Action action) {
        // Only actions that navigate to LoginActivity change the form, and any other action leaves
        // it untouched; a signed-in user skips the login prompt and gets the form directly.
        if (actionRedirectsToLogin(action)){
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user == null){
                view.showGoToLoginActivity(action.getText());
            } else {
                view.showConfirmationForm(user);
            }
        }
    }

    private boolean actionRedirectsToLogin(Action action) {
        Class activityForNavigation = action.getActivityForNavigation();
        return activityForNavigation == LoginActivity.class;
    }

    /**
     * Both strings are built from the same list by filtering on isGoing, so each guest lands in
     * exactly one of them before the view asks for confirmation.
     */
    public void onConfirmGuestsClicked(List<Guest> guests) {
        String goingGuests = getGoingGuestsNames(guests);
        String notGoingGuests = getNotGoingGuestsNames(guests);
        view.askForConfirmation(goingGuests, notGoingGuests);
    }

    /**
     * Appends each matching name followed by a newline, so guests X and Y give "X\nY\n"; an empty
     * list or no matches gives "".
     */
    private String getNotGoingGuestsNames(List<Guest> guests) {
        String notGoingGuest = "";
        for (Guest guest : guests) {
            if (!guest.isGoing()){
                notGoingGuest += guest.getName() + '\n';
            }
        }
        return notGoingGuest;
    }

    private String getGoingGuestsNames(List<Guest> guests) {
        String goingGuests = "";
        for (Guest guest : guests) {
            if (guest.isGoing()){
                goingGuests += guest.getName() + '\n';
            }
        }
        return goingGuests;
    }

    /**
     * The result comes back through onGuestsConfirmed or onGuestsConfirmationError.
     */
    public void onAcceptConfirmationClicked(List<Guest> guests) {
        confirm.confirmGuests(guests);
    }

    @Override
    public void onSectionLoadError(String error) {
        view.onError(R.string.section_load_error);
    }

    @Override
    public void onGuestsConfirmed(List<Guest> goingGuests, List<Guest> notGoingGuests) {
        // The lists arrive already split, yet each is filtered again by isGoing, so a guest
        // appears only if its flag matches the list it came in.
        String goingGuestsNames = getGoingGuestsNames(goingGuests);
        String notGoingGuestsName = getNotGoingGuestsNames(notGoingGuests);
        view.onConfirmationSuccessFul(goingGuestsNames, notGoingGuestsName);
    }

    @Override
    public void onGuestsConfirmationError(String error) {
        view.onError(R.string.confirmation_error);
    }

    public void makeQuestion(String question) {
        makeQuestion.makeQuestion(question);
    }

    @Override
    public void onQuestionSaved() {
        view.questionSuccessFullySent(R.string.question_sent_ok);
    }

    @Override
    public void onQuestionError(String error) {
        view.errorSendingQuestion(R.string.question_sent_ko);
    }

    /**
     * Pairs with onConfirmationScreenCreated and unregisters the same three use cases.
     */
    public void onConfirmationScreenDestroyed() {
        getSection.unRegisterForListenSectionChanges();
        confirm.unRegisterForListenSectionChanges();
        makeQuestion.unRegisterForListenSectionChanges();
    }

    /**
     * Contract the screen implements; int parameters are Android string resource ids, and the name
     * parameters are newline-separated strings.
     */
    public interface View {
        void onError(int messageResource);
        void renderSectionName(String name);
        void renderStartParaGraphText(Paragraph paragraph);
        void showGoToLoginActivity(String displayText);
        void showConfirmationForm(FirebaseUser user);
        void askForConfirmation(String goingGuestsNames, String notGoingGuestsName);
        void onConfirmationSuccessFul(String goingGuestsNames, String notGoingGuestsName);
        void questionSuccessFullySent(int messageResource);
        void errorSendingQuestion(int messageResource);
    }
}
