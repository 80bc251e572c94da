/*
 * Provides shared helpers for the list-screen tests: reading adapter counts, laying a RecyclerView
 * out to reach a row's view, reading row text, clicking, and filling and confirming a
 * MaterialDialog. Each action that posts work is followed by idling the main looper, so callers
 * see the settled state.
 */
package com.calritia.islove.presentation.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

/** Helpers for the list screens' tests (music, forum). */
final class ListScreens {

    private ListScreens() { }

    static int rowCount(Activity activity, int listId) {
        // Counts adapter items, which includes a placeholder row when a list shows one for the
        // empty state.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Lays the list out and returns the row view at position. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // An exact 1000x2000 pixel measure and layout makes the RecyclerView bind rows even
        // without a real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // The lookup returns null for a row that was not laid out within the 2000-pixel height,
        // and .itemView then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks, then idles: ButterKnife's debouncing re-enables clicks through a posted runnable. */
    static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    /**
     * Clicks the button anywhere in the window, fills field i of the newest dialog with texts[i]
     * and confirms; texts needs at least fieldIds.length entries, and any extra are ignored.
     */
    static void fillDialog(Activity activity, int buttonId, int[] fieldIds, String... texts) {
        click(activity.getWindow().getDecorView(), buttonId);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < fieldIds.length; i++) {
            ((EditText) dialog.getCustomView().findViewById(fieldIds[i])).setText(texts[i]);
        }
        // Pressing the positive button runs the dialog's callback, and the idle lets the resulting
        // list update settle.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    static void idle() {
        // Runs every task already due on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
