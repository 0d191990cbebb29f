/*
 * Robolectric tests of the Camp Dias form, run against the test backend. Each test signs in as
 * mr1, opens the form from the dashboard tile, and drives its spinners, fields, brand rows and
 * photo slots. It then checks either what the server stored or what the form shows. The helpers go
 * through Backend, which idles the main looper so Retrofit answers arrive before each assertion.
 */
package com.garmerel.lupin.PinnacleCord.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.Backend;
import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.CampDiasActivity;
import com.garmerel.lupin.PinnacleCord.activity.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Backend.signIn resets the server's data, so each test starts from the same camp list and opening
 * stocks.
 */
@RunWith(RobolectricTestRunner.class)
public class CampDiasTest {

    /** Opens Camp Dias from the dashboard's tile, its lists loaded. */
    private static CampDiasActivity openCampDias(DashBoardActivity dashboard) {
        // The form's lists load asynchronously, and a count of 1 means only the leading "Select"
        // prompt row is present. The wait therefore ends once all three spinners hold more than
        // that row.
        CampDiasActivity form = Backend.open(CampDiasActivity.class, Backend.tapTile(dashboard, "Camp Dias"));
        Spinner types = form.findViewById(R.id.spinnerCampType);
        Spinner specialities = form.findViewById(R.id.spinnerDoctorSpeciality);
        Spinner brands = form.findViewById(R.id.spinnerBrand);
        Backend.idleUntil(() -> types.getCount() > 1 && specialities.getCount() > 1 && brands.getCount() > 1);
        return form;
    }

    /**
     * Signs in first, which resets the server's data before the form opens.
     */
    private static CampDiasActivity openCampDias() {
        Backend.signIn("mr1", "mr123");
        return openCampDias(Backend.dashboard());
    }

    /** The camp-type spinner's rows as the spinner shows them (two lines): "type / second line". */
    private static List<String> campTypes(CampDiasActivity form) {
        Spinner spinner = form.findViewById(R.id.spinnerCampType);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Passing a null convertView inflates a fresh row for each position, so rows are read
            // even when the spinner shows none.
            View row = spinner.getAdapter().getView(i, null, spinner);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " / "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }

    private static void choose(Activity form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // Lets the selection listener and any calls it starts finish before the next step.
        Backend.settle();
    }

    /**
     * setText runs the field's text watchers at once, which is how the typing test sees errors
     * appear and clear.
     */
    private static void type(Activity form, int field, String text) {
        ((TextView) form.findViewById(field)).setText(text);
    }

    private static LinearLayout rows(Activity form) {
        return form.findViewById(R.id.linearViewRxn);
    }

    /**
     * Returns null when the slot's drawable is not a BitmapDrawable, so callers can compare
     * pictures by identity.
     */
    private static Bitmap shown(Activity form, int slot) {
        Object drawable = ((ImageView) form.findViewById(slot)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void mrSubmitsACampWithAPhotoAndItsCampTypeStockGoesDown() {
        Backend.signIn("mr1", "mr123");
        DashBoardActivity dashboard = Backend.dashboard();
        CampDiasActivity form = openCampDias(dashboard);
        // The first row is the prompt, with an empty second line; the others show each type's
        // opening stock.
        assertEquals(List.of("Select Camp Type / ", "BP Screening / Opening Stock:- 100", "Sugar Screening / Opening Stock:- 60"), campTypes(form));

        choose(form, R.id.spinnerCampType, 1);
        form.findViewById(R.id.edtTextCampDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 3 is April, and the field then reads 2025-04-12
        // followed by a time of day.
        picker.updateDate(2025, 3, 12);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Backend.settle();
        String date = ((TextView) form.findViewById(R.id.edtTextCampDate)).getText().toString();
        assertTrue(date, date.matches("2025-04-12 \\d\\d:\\d\\d:\\d\\d"));
        type(form, R.id.edtTextNoOfPatientScreen, "40");
        type(form, R.id.edtTextNoOfstrips, "15");
        type(form, R.id.edtTextDoctorName, "Dr. Ravi Kumar");
        // Speciality position 3 is what the server records as General Physician below.
        choose(form, R.id.spinnerDoctorSpeciality, 3);
        type(form, R.id.edtTextNoOfRxn, "9");
        // Brand position 3 reaches the server as brand id 3, paired with the row's Rx count of 9.
        choose(form, R.id.spinnerBrand, 3);
        type(form, R.id.autoTextNoOfRxn, "9");

        // The third slot: permissions already granted, Take Photo starts the camera, the picture lands in that slot only.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.imageViewCamera3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtViewTakePhoto).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The picture arrives as the "data" extra, the thumbnail form an image-capture result
        // carries.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertSame(picture, shown(form, R.id.imageViewCamera3));
        // Only the tapped slot takes the picture; slot one still shows something else.
        assertNotSame(picture, shown(form, R.id.imageViewCamera1));

        // Counting first lets the new camp be found by index, whatever the seed already holds.
        int stored = Backend.get().camps().size();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.linearSubmitButton).performClick();
        // Waits past both the progress dialog and the dialog that was latest before the tap.
        Backend.idleUntilAnswerDialog(before);

        assertEquals(stored + 1, Backend.get().camps().size());
        BackendServer.Camp camp = Backend.get().camps().get(stored);
        assertEquals("101", camp.userId());
        assertEquals("BP Screening", camp.campType());
        assertEquals(date, camp.campDate());
        assertEquals(40, camp.noOfPatients());
        assertEquals(15, camp.noOfStrips());
        assertEquals("Dr. Ravi Kumar", camp.doctorName());
        assertEquals("General Physician", camp.doctorSpeciality());
        assertEquals(9, camp.totalPrescriptions());
        assertEquals(List.of(3), camp.brands());
        assertEquals(List.of(9), camp.noOfRxn());
        List<Integer> images = camp.imageBytes();
        // Slot three is index 2: its size is positive, while the four other slots are 0.
        assertTrue(images.get(2) > 0);
        assertEquals(List.of(0, 0, 0, 0), List.of(images.get(0), images.get(1), images.get(3), images.get(4)));

        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Camp submitted successfully", shadowOf(success).getMessage().toString());
        success.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertTrue(form.isFinishing());

        // BP Screening's opening stock falls from 100 to 85, which is the 15 strips used, while
        // Sugar Screening stays at 60.
        assertEquals(List.of("Select Camp Type / ", "BP Screening / Opening Stock:- 85", "Sugar Screening / Opening Stock:- 60"),
                campTypes(openCampDias(dashboard)));
    }

    @Test
    public void submitStopsAtTheFirstProblemWithItsOwnMessage() {
        CampDiasActivity form = openCampDias();
        int stored = Backend.get().camps().size();

        // Brand rows first: a brand, its Rx count (one that fits a count), no brand twice, at least one row.
        assertEquals(form.getString(R.string.validation_select_brand), Backend.submit(form));
        // Choosing a brand with no Rx count moves the complaint to the count.
        choose(form, R.id.spinnerBrand, 1);
        assertEquals(form.getString(R.string.validation_select_rxn), Backend.submit(form));
        // 12345678901 is above Integer.MAX_VALUE (2147483647), and the form answers it with the
        // same message as a missing count.
        type(form, R.id.autoTextNoOfRxn, "12345678901");
        assertEquals(form.getString(R.string.validation_select_rxn), Backend.submit(form));
        type(form, R.id.autoTextNoOfRxn, "5");
        // Adds a second brand row, so getChildAt(1) is the new one.
        form.findViewById(R.id.imgViewAddRxnView).performClick();
        View added = rows(form).getChildAt(1);
        ((Spinner) added.findViewById(R.id.spinnerBrand)).setSelection(1);
        Backend.settle();
        ((TextView) added.findViewById(R.id.autoTextNoOfRxn)).setText("2");
        // Both rows now hold brand position 1, which the form rejects as a brand added twice.
        assertEquals(form.getString(R.string.validation_already_added), Backend.submit(form));
        added.findViewById(R.id.imgViewRemoveBrand).performClick();
        // Removing both rows leaves none, and that case has its own message.
        rows(form).getChildAt(0).findViewById(R.id.imgViewRemoveBrand).performClick();
        assertEquals(0, rows(form).getChildCount());
        assertEquals(form.getString(R.string.validation_select_at_lest_brand), Backend.submit(form));
        form.findViewById(R.id.imgViewAddRxnView).performClick();
        ((Spinner) rows(form).getChildAt(0).findViewById(R.id.spinnerBrand)).setSelection(2);
        Backend.settle();
        ((TextView) rows(form).getChildAt(0).findViewById(R.id.autoTextNoOfRxn)).setText("5");

        // Then each field in turn: its own message on its own field, no dialog, nothing sent.
        int[][] fields = {
                {R.id.txtInputCampType, R.string.validation_camp_type},
                {R.id.txtInputCampDate, R.string.validation_date},
                {R.id.txtInputNoOfPatientScreen, R.string.validation_no_of_patient},
                {R.id.txtInputNoOfstrips, R.string.validation_strips_used},
                {R.id.txtInputDoctorName, R.string.validation_doctor_name},
                {R.id.txtInputDoctorSpeciality, R.string.validation_doctor_speciality},
                {R.id.txtInputNoOfRxn, R.string.validation_no_of_rxn}};
        // fill[i] makes fields[i] valid, in the same order that the form checks the fields.
        Runnable[] fill = {
                () -> choose(form, R.id.spinnerCampType, 2),
                () -> type(form, R.id.edtTextCampDate, "2025-04-12 10:00:00"),
                () -> type(form, R.id.edtTextNoOfPatientScreen, "25"),
                () -> type(form, R.id.edtTextNoOfstrips, "5"),
                () -> type(form, R.id.edtTextDoctorName, "Dr. Ravi Kumar"),
                () -> choose(form, R.id.spinnerDoctorSpeciality, 1),
                () -> type(form, R.id.edtTextNoOfRxn, "5")};
        // On each pass, submit opens no dialog and marks only the current field. The next field
        // stays clear, and filling the current field removes its error.
        for (int i = 0; i < fields.length; i++) {
            assertNull(Backend.submit(form));
            assertEquals(form.getString(fields[i][1]), Backend.error(form, fields[i][0]));
            if (i + 1 < fields.length) assertNull(Backend.error(form, fields[i + 1][0]));
            fill[i].run();
            assertNull(Backend.error(form, fields[i][0]));
        }
        // With every field valid, the one check left is for a prescription image, and it answers
        // with a dialog.
        assertEquals(form.getString(R.string.upload_atlest_rnx_iamge), Backend.submit(form));
        assertEquals(stored, Backend.get().camps().size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void emptyingAFieldWhileTypingShowsThatFieldsOwnMessage() {
        CampDiasActivity form = openCampDias();
        // Columns are the EditText, its TextInputLayout and the message expected when it is empty.
        // The two spinners are not typed fields and are left out.
        int[][] fields = {
                {R.id.edtTextCampDate, R.id.txtInputCampDate, R.string.validation_date},
                {R.id.edtTextNoOfPatientScreen, R.id.txtInputNoOfPatientScreen, R.string.validation_no_of_patient},
                {R.id.edtTextNoOfstrips, R.id.txtInputNoOfstrips, R.string.validation_strips_used},
                {R.id.edtTextDoctorName, R.id.txtInputDoctorName, R.string.validation_doctor_name},
                {R.id.edtTextNoOfRxn, R.id.txtInputNoOfRxn, R.string.validation_no_of_rxn}};
        for (int[] field : fields) {
            // The sequence "12", then empty, then "3" shows that the error is there only while the
            // field is empty.
            type(form, field[0], "12");
            assertNull(Backend.error(form, field[1]));
            type(form, field[0], "");
            assertEquals(form.getString(field[2]), Backend.error(form, field[1]));
            type(form, field[0], "3");
            assertNull(Backend.error(form, field[1]));
        }
    }

    @Test
    public void openedOfflineTheFormHasNoBrandsAndSubmitAsksForABrandOnceOnline() {
        Backend.signIn("mr1", "mr123");
        Intent tile = Backend.tapTile(Backend.dashboard(), "Camp Dias");
        // The tile intent is taken while online, and only the opening of the form runs with no
        // network, so its brand list never loads.
        CampDiasActivity form = Backend.offline(() -> Backend.open(CampDiasActivity.class, tile));

        type(form, R.id.autoTextNoOfRxn, "3");
        // The connection is back by now, but the row still has no brand to choose, so a typed
        // count still gets the select-brand message.
        assertEquals(form.getString(R.string.validation_select_brand), Backend.submit(form));
    }
}
