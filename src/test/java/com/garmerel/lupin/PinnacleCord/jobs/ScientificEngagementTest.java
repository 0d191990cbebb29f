/*
 * Robolectric tests for the Scientific Engagement screen, opened from the dashboard tile as the MR
 * user. Helpers read the activity spinner through its adapter, select positions, pick a date
 * through the picker dialog, type text and read a TextInputLayout's error as a string or null. One
 * test submits a full engagement and checks the record the Backend server holds. Another walks the
 * six fields in order to show that submit flags only the first empty one, and a third opens the
 * form offline.
 */
package com.garmerel.lupin.PinnacleCord.jobs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.Backend;
import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.ScientificEngagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScientificEngagementTest {

    /** Signs in as the MR user and opens the form from the dashboard tile. */
    private static ScientificEngagementActivity form() {
        Backend.signIn("mr1", "mr123");
        return Backend.open(ScientificEngagementActivity.class,
                Backend.tapTile(Backend.dashboard(), "Scientific Engagement"));
    }

    private static List<String> items(Spinner spinner) {
        Adapter adapter = spinner.getAdapter();
        List<String> items = new ArrayList<>();
        // String.valueOf turns a null item into the text "null" instead of throwing.
        for (int i = 0; i < adapter.getCount(); i++) items.add(String.valueOf(adapter.getItem(i)));
        return items;
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Settling after the selection lets work it queues run before the next check.
        Backend.settle();
    }

    /** Taps the date field and sets this day in the picker it opens. */
    private static void pickDate(ScientificEngagementActivity form, int year, int month, int day) {
        View field = form.findViewById(R.id.edtTextDate);
        Backend.tap((View) field.getParent(), field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker must be open here; otherwise the tap on the date field did not open it.
        assertTrue(picker.isShowing());
        // Months are zero-based, so (2025, 2, 14) gives a field reading 2025-03-14 plus a time.
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Backend.settle();
    }

    private static void type(ScientificEngagementActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String error(ScientificEngagementActivity form, int id) {
        CharSequence error = ((TextInputLayout) form.findViewById(id)).getError();
        // Returns null when the layout shows no error, so assertions can compare directly against
        // null.
        return error == null ? null : error.toString();
    }

    @Test
    public void aCompleteEngagementIsStoredWithTheActivityIdAndTheSuccessDialogClosesTheForm() {
        ScientificEngagementActivity form = form();
        Spinner activities = form.findViewById(R.id.spinnerActivityName);
        // Position 0 is the hint taken from the name_of_activity string, so real activities start
        // at position 1.
        assertEquals(List.of(form.getString(R.string.name_of_activity), "CME", "Round Table Meeting", "Clinical Symposium"),
                items(activities));

        // Position 2 is Round Table Meeting; the stored activity value "2" matches this position.
        choose(activities, 2);
        pickDate(form, 2025, 2, 14);
        String date = ((TextView) form.findViewById(R.id.edtTextDate)).getText().toString();
        assertTrue(date, date.matches("2025-03-14 \\d\\d:\\d\\d:\\d\\d"));
        type(form, R.id.edtTextSpeakerName, "Dr. Vivek Rao");
        type(form, R.id.edtTextSpeakerSpeciality, "Cardiologist");
        type(form, R.id.edtTextUinSpeaker, "UIN-7788");
        type(form, R.id.edtTextNoOfParticipants, "35");
        // The latest alert dialog before submit is handed to the wait so it can look for a newer
        // answer dialog.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.linearSubmitButton).performClick();
        Backend.idleUntilAnswerDialog(picker);

        // Equality with a one-element list shows the submit stored exactly this engagement: user
        // 101, activity 2, the speaker fields, the picked date and the count, all as strings.
        assertEquals(List.of(new BackendServer.Engagement("101", "2", "Dr. Vivek Rao", "Cardiologist", "UIN-7788", date, "35")),
                Backend.get().engagements());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Scientific engagement submitted successfully", shadowOf(dialog).getMessage().toString());
        // OK on the success dialog finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void submitStopsAtTheFirstEmptyItemWithItsMessageAndChoosingAnActivityClearsItsError() {
        ScientificEngagementActivity form = form();
        Spinner activities = form.findViewById(R.id.spinnerActivityName);
        // The three arrays share an index: item i's layout, its message and the action that fills
        // it, in the order submit checks them.
        int[] layouts = {R.id.txtInputNameActivity, R.id.txtInputDate, R.id.txtInputSpeakerName,
                R.id.txtInputSpeakerSpeciality, R.id.txtInputUinSpeaker, R.id.txtInputNoParticipantes};
        String[] messages = {form.getString(R.string.validation_activity), form.getString(R.string.validation_date),
                form.getString(R.string.validation_speaker), form.getString(R.string.validation_speaker_speciality),
                form.getString(R.string.validation_uin_speaker), form.getString(R.string.validation_no_participants)};
        Runnable[] fill = {
                () -> choose(activities, 1),
                () -> pickDate(form, 2025, 0, 5),
                () -> type(form, R.id.edtTextSpeakerName, "Dr. Vivek Rao"),
                () -> type(form, R.id.edtTextSpeakerSpeciality, "Cardiologist"),
                () -> type(form, R.id.edtTextUinSpeaker, "UIN-7788"),
                () -> type(form, R.id.edtTextNoOfParticipants, "35")};

        // Round i submits with items 0 to i-1 filled; for example at i = 2, with activity and date
        // set, only txtInputSpeakerName shows validation_speaker and the other five errors are
        // null.
        for (int i = 0; i < layouts.length; i++) {
            form.findViewById(R.id.linearSubmitButton).performClick();
            Backend.settle();
            for (int j = 0; j < layouts.length; j++) {
                assertEquals("item " + j + " after submit " + i, j == i ? messages[i] : null, error(form, layouts[j]));
            }
            fill[i].run();
            // Filling an item clears its error at once, before any further submit.
            assertNull("item " + i + " once filled", error(form, layouts[i]));
        }
        // The loop fills the last item but never submits again, so nothing is stored.
        assertTrue(Backend.get().engagements().isEmpty());
    }

    @Test
    public void openedOfflineTheFormHasNoActivityListAndSubmitAsksForAnActivityOnceOnline() {
        Backend.signIn("mr1", "mr123");
        Intent tile = Backend.tapTile(Backend.dashboard(), "Scientific Engagement");
        ScientificEngagementActivity form = Backend.offline(() -> Backend.open(ScientificEngagementActivity.class, tile));
        // Opening offline shows the no_internet_connection alert, which is dismissed before the
        // form is filled.
        assertEquals(form.getString(R.string.no_internet_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        pickDate(form, 2025, 2, 14);
        type(form, R.id.edtTextSpeakerName, "Dr. Vivek Rao");
        type(form, R.id.edtTextSpeakerSpeciality, "Cardiologist");
        type(form, R.id.edtTextUinSpeaker, "UIN-7788");
        type(form, R.id.edtTextNoOfParticipants, "35");
        // Every field but the activity is filled, and the activity list never loaded, so submit
        // returns null and the error lands on the activity name field.
        assertNull(Backend.submit(form));
        assertEquals(form.getString(R.string.validation_activity), error(form, R.id.txtInputNameActivity));
        assertTrue(Backend.get().engagements().isEmpty());
    }
}
