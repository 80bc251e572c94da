/*
 * Screen where a signed-in user sends an allergen note, while signed-out users see an alternative
 * container instead. On creation it binds views with ButterKnife, enables the up arrow (handled by
 * finishing) and picks the visible container from the current Firebase user. Tapping send builds
 * an Allergic record from the user's display name, email and typed text and hands it to an
 * Alergens use case; its callbacks show a toast and unregister it, and on success the screen also
 * closes. Fonts come from the Calligraphy wrapper installed in attachBaseContext.
 */
package com.calritia.islove.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.calritia.islove.R;
import com.calritia.islove.domain.Alergens;
import com.calritia.islove.domain.Allergic;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AlergensActivity extends AppCompatActivity implements Alergens.Callback{

    @InjectView(R.id.not_logged_view)
    View notLoggedContainer;
    @InjectView(R.id.logged_view)
    View loggedContainer;
    @InjectView(R.id.alergens_another)
    EditText allergicName;
    @InjectView(R.id.alergens_content)
    EditText content;

    private Alergens alergens;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before passing it to super lets the Calligraphy library supply
        // fonts to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alergens);

        // Injection must come after setContentView because the annotated fields are looked up in
        // the inflated layout, and setupContent below uses them.
        ButterKnife.inject(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.alergens_title);

        setupContent();
    }

    private void setupContent() {
        // The check runs only once, at creation, so signing in or out while the screen is open
        // does not switch containers.
        if (FirebaseAuth.getInstance().getCurrentUser() != null){
            setupContentForLoggedUser();
        } else {
            setupContentForNotLoggedUser();
        }
    }

    private void setupContentForLoggedUser() {
        notLoggedContainer.setVisibility(View.GONE);
        loggedContainer.setVisibility(View.VISIBLE);
    }

    private void setupContentForNotLoggedUser() {
        notLoggedContainer.setVisibility(View.VISIBLE);
        loggedContainer.setVisibility(View.GONE);
    }

    @OnClick(R.id.send_alergens_button)
    void onSendAlergensClicked(){
        // The raw text length is checked, spaces included, so "ab" is ignored with no feedback
        // while three spaces pass.
        if (content.getText().toString().length() >= 3){
            // A new use case is created on every accepted tap, after the previous one is
            // unregistered. It is unregistered in both result callbacks and when the screen is
            // destroyed.
            if (alergens != null) {
                alergens.unRegisterForListenSectionChanges();
            }
            alergens = new Alergens(this);
            alergens.registerForListenSectionChanges();
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            // The display name is passed for both of the first two arguments; setAllergicName
            // below may replace the name when the optional field holds three or more characters,
            // e.g. "Eva" but not "Al".
            Allergic allergic = new Allergic(
                    firebaseUser.getDisplayName(),
                    firebaseUser.getDisplayName(),
                    firebaseUser.getEmail(),
                    content.getText().toString()
            );
            if (allergicName.getText().toString().length() > 2){
                allergic.setAllergicName(allergicName.getText().toString());
            }
            alergens.sendAlergenCase(allergic);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alergens != null) {
            alergens.unRegisterForListenSectionChanges();
        }
    }

    /**
     * Puts no extras on the intent, so callers need only a Context.
     */
    public static void launch(Context fromThisActivity) {
        Intent intent = new Intent(fromThisActivity, AlergensActivity.class);
        fromThisActivity.startActivity(intent);
    }

    @Override
    public void onAlergenSend() {
        showAlert(R.string.alergens_sent);
        // The toast uses the application context, so it can still be shown after finish closes
        // this activity.
        alergens.unRegisterForListenSectionChanges();
        finish();
    }

    @Override
    public void onAlergenSendError(String error) {
        // On failure the screen stays open with its text kept, so a new tap sends again through a
        // fresh use case.
        alergens.unRegisterForListenSectionChanges();
        showAlert(R.string.generic_error_sending);
    }

    private void showAlert(int alertMessage){
        Toast.makeText(getApplicationContext(), alertMessage, Toast.LENGTH_LONG).show();
    }
}
