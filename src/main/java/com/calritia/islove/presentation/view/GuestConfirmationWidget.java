package com.calritia.islove.presentation.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.calritia.islove.R;
import com.calritia.islove.domain.Guest;
import com.calritia.islove.presentation.utils.StringUtils;

/**
 * One entry of the confirmation form: a name and whether that person attends. Type 0 is the
 * signed-in user's own entry, whose name is fixed; type 1 is a guest added by that user.
 */
public class GuestConfirmationWidget extends LinearLayout {

    private static final int LOGGED_USER = 0;

    private final int guestType;
    private final EditText guestName;
    private final RadioButton going;
    private final RadioButton notGoing;

    public GuestConfirmationWidget(Context context, int guestType, String name) {
        this(context, guestType);
        guestName.setText(name);
        guestName.setEnabled(false);
    }

    public GuestConfirmationWidget(Context context, int guestType) {
        super(context);
        this.guestType = guestType;
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_guest_confirmation, this);
        guestName = (EditText) findViewById(R.id.guest_name);
        going = (RadioButton) findViewById(R.id.guest_going);
        notGoing = (RadioButton) findViewById(R.id.guest_not_going);
    }

    /**
     * Throws with a message for the user when the name is blank or no answer is checked.
     */
    public Guest getGuest() throws NotFilledDataException {
        String name = guestName.getText().toString();
        if (!StringUtils.isNotEmpty(name)) {
            throw new NotFilledDataException(getContext().getString(R.string.guest_name_missing));
        }
        if (!going.isChecked() && !notGoing.isChecked()) {
            throw new NotFilledDataException(getContext().getString(R.string.guest_answer_missing, name));
        }
        return new Guest(going.isChecked(), name, guestType == LOGGED_USER);
    }
}
