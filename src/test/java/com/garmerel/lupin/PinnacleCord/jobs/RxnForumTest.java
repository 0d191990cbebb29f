/*
 * Robolectric tests that drive the Rxn Forum screen as the MR user would, reaching it from the
 * dashboard tile and checking what the Backend helper's server records. Each test starts from
 * openRxnForum or the same sign-in and tile tap. It then works on the form through small helpers
 * that read spinner items, select positions and fill brand rows. The first test walks a full
 * submit with date, doctor, brand row and camera photo, the second walks the validation order step
 * by step, and the third opens the form offline.
 */
package com.garmerel.lupin.PinnacleCord.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.garmerel.lupin.PinnacleCord.activity.DashBoardActivity;
import com.garmerel.lupin.PinnacleCord.activity.RxnForumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RxnForumTest {

    /**
     * The exact pair, in this order, that Take Photo must request; the same array is later granted
     * and passed back in the permission result.
     */
    private static final String[] CAMERA_AND_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Signs in as the MR user and opens Rxn Forum from its dashboard tile, its lists loaded. */
    private static RxnForumActivity openRxnForum() {
        Backend.signIn("mr1", "mr123");
        DashBoardActivity dashboard = Backend.dashboard();
        RxnForumActivity form = Backend.open(RxnForumActivity.class, Backend.tapTile(dashboard, "Rxn Forum"));
        Spinner brands = form.findViewById(R.id.spinnerBrand);
        Spinner specialities = form.findViewById(R.id.spinnerDoctorSpeciality);
        // Waits until both spinners hold more than their hint entry, so each test starts only
        // after the brand and speciality lists have arrived.
        Backend.idleUntil(() -> brands.getCount() > 1 && specialities.getCount() > 1);
        return form;
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            // Speciality entries are maps, so their label is read from the doctorSpeciality key;
            // any other item, the hints included, is read through toString.
            items.add(item instanceof Map ? String.valueOf(((Map<?, ?>) item).get("doctorSpeciality")) : item.toString());
        }
        return items;
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Settling after the selection lets work queued by the selection run before the caller's
        // next check.
        Backend.settle();
    }

    private static LinearLayout rows(Activity form) {
        return form.findViewById(R.id.linearViewRxn);
    }

    private static View row(Activity form, int index) {
        return rows(form).getChildAt(index);
    }

    /** Sets one brand row: the brand at that spinner position and the typed Rx count. */
    private static void fillRow(View row, int brand, String count) {
        // Position 0 of a brand spinner is the "Select Brand" hint, so position 1 is Pinnacor 10,
        // 2 is Cardiolin 5 and 3 is Glucomet 500.
        choose(row.findViewById(R.id.spinnerBrand), brand);
        ((TextView) row.findViewById(R.id.autoTextNoOfRxn)).setText(count);
    }

    @Test
    public void mrFillsTheFormTakesAPhotoAndTheStandInStoresThePrescription() {
        RxnForumActivity form = openRxnForum();
        Spinner specialities = form.findViewById(R.id.spinnerDoctorSpeciality);
        // Both lists put their hint at position 0, so real choices start at position 1.
        assertEquals(List.of("Select Doctor Speciality", "Cardiologist", "Diabetologist", "General Physician", "Endocrinologist"), items(specialities));
        assertEquals(List.of("Select Brand", "Pinnacor 10", "Cardiolin 5", "Glucomet 500"), items(form.findViewById(R.id.spinnerBrand)));

        form.findViewById(R.id.edtTextDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so (2025, 2, 10) is 10 March and the field reads
        // 2025-03-10 followed by a time of day.
        picker.updateDate(2025, 2, 10);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Backend.settle();
        String date = ((TextView) form.findViewById(R.id.edtTextDate)).getText().toString();
        assertTrue(date, date.matches("2025-03-10 \\d\\d:\\d\\d:\\d\\d"));
        ((TextView) form.findViewById(R.id.edtTextDoctorName)).setText("Dr. Neha Gupta");
        // Position 2 is Diabetologist, the speciality the stored record must carry.
        choose(specialities, 2);
        // Row 0 gets Cardiolin 5 (position 2) with a count of 7.
        fillRow(row(form, 0), 2, "7");

        // Camera icon → photo dialog → Take Photo asks for both permissions, and only once granted starts the camera.
        form.findViewById(R.id.imageViewCamera).performClick();
        Dialog photoDialog = ShadowDialog.getLatestDialog();
        photoDialog.findViewById(R.id.txtViewTakePhoto).performClick();
        // Take Photo closes the photo dialog before the permission request goes out.
        assertFalse(photoDialog.isShowing());
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        assertArrayEquals(CAMERA_AND_STORAGE, asked.requestedPermissions);
        // Until the grant arrives, the next started activity is not the capture intent.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(form).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_AND_STORAGE);
        // The permission result is delivered by hand with both grants, which is what makes the
        // form start the camera.
        form.onRequestPermissionsResult(asked.requestCode, CAMERA_AND_STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The camera result carries the picture as a Bitmap in the data extra; assertSame checks
        // the ImageView shows that very object.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertSame(picture, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.imageViewCamera)).getDrawable()).getBitmap());

        // The count before submitting lets the new record be found at index stored, whatever
        // earlier tests left on the server.
        int stored = Backend.get().prescriptions().size();
        // The dialog showing before submit is handed to the wait so it can tell a newer answer
        // dialog apart from it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.linearSubmitButton).performClick();
        Backend.idleUntilAnswerDialog(before);

        assertEquals(stored + 1, Backend.get().prescriptions().size());
        BackendServer.Prescription rx = Backend.get().prescriptions().get(stored);
        // 101 is the user id the record must carry for the mr1 sign-in.
        assertEquals("101", rx.userId());
        assertEquals("Dr. Neha Gupta", rx.doctorName());
        assertEquals("Diabetologist", rx.doctorSpeciality());
        assertEquals(date, rx.prescriptionDate());
        // Brands and counts are stored as parallel lists with one entry per row; here the single
        // brand entry 2 matches the position chosen in fillRow.
        assertEquals(List.of(2), rx.brands());
        assertEquals(List.of(7), rx.noOfRxn());
        assertTrue(rx.imageBytes().get(0) > 0);
        assertEquals(List.of(0, 0, 0, 0), rx.imageBytes().subList(1, 5));

        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Prescription submitted successfully", shadowOf(success).getMessage().toString());
        // OK on the success dialog finishes the activity.
        success.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void submitStopsAtTheFirstProblemWithItsOwnMessageAndRowsComeAndGoWithTheirIcons() {
        RxnForumActivity form = openRxnForum();
        // Kept so the end of the test can show that none of the failed submits stored anything.
        int stored = Backend.get().prescriptions().size();

        // Backend.submit returns a message string for row problems and null when the problem is
        // flagged on a field instead; a new row starts with no brand chosen.
        assertEquals(form.getString(R.string.validation_select_brand), Backend.submit(form));
        choose(row(form, 0).findViewById(R.id.spinnerBrand), 1);
        // A brand alone is not enough: the empty count fails next.
        assertEquals(form.getString(R.string.validation_select_rxn), Backend.submit(form));
        ((TextView) row(form, 0).findViewById(R.id.autoTextNoOfRxn)).setText("12345678901");
        // An 11-digit count is rejected with the same message as an empty one.
        assertEquals(form.getString(R.string.validation_select_rxn), Backend.submit(form));
        ((TextView) row(form, 0).findViewById(R.id.autoTextNoOfRxn)).setText("3");

        // The add icon (onAddField from the layout) adds a row with the brands, hint first.
        form.findViewById(R.id.imgViewAddRxnView).performClick();
        // The added row is appended after the first one.
        assertEquals(2, rows(form).getChildCount());
        assertEquals(List.of("Select Brand", "Pinnacor 10", "Cardiolin 5", "Glucomet 500"), items(row(form, 1).findViewById(R.id.spinnerBrand)));
        fillRow(row(form, 1), 1, "2");
        // Both rows now hold brand position 1, so the duplicate check fires once each row passes
        // on its own.
        assertEquals(form.getString(R.string.validation_already_added), Backend.submit(form));

        // A row's remove icon removes that row; with none left the form asks for a brand row.
        View second = row(form, 1);
        // Removing the first row shifts the second down to index 0 as the same view object.
        row(form, 0).findViewById(R.id.imgViewRemoveBrand).performClick();
        assertEquals(1, rows(form).getChildCount());
        assertSame(second, row(form, 0));
        second.findViewById(R.id.imgViewRemoveBrand).performClick();
        assertEquals(0, rows(form).getChildCount());
        // With no rows left, the message is the at-least-one-brand one, not the select-brand one.
        assertEquals(form.getString(R.string.validation_select_at_lest_brand), Backend.submit(form));

        // A fresh row with Glucomet 500 (position 3) and a count lets every row check pass, so
        // validation moves on to the form fields.
        form.findViewById(R.id.imgViewAddRxnView).performClick();
        fillRow(row(form, 0), 3, "4");
        // The date is the first field checked; its error goes on txtInputDate while later fields
        // such as the doctor name stay unflagged.
        assertNull(Backend.submit(form));
        assertEquals(form.getString(R.string.validation_date), Backend.error(form, R.id.txtInputDate));
        assertNull(Backend.error(form, R.id.txtInputDoctorName));

        ((TextView) form.findViewById(R.id.edtTextDate)).setText("2025-03-10 10:00:00");
        assertNull(Backend.submit(form));
        // With the date set, the doctor name is flagged next, then the speciality in turn.
        assertEquals(form.getString(R.string.validation_doctor_name), Backend.error(form, R.id.txtInputDoctorName));
        assertNull(Backend.error(form, R.id.txtInputDoctorSpeciality));

        ((TextView) form.findViewById(R.id.edtTextDoctorName)).setText("Dr. Neha Gupta");
        assertNull(Backend.submit(form));
        assertEquals(form.getString(R.string.validation_doctor_speciality), Backend.error(form, R.id.txtInputDoctorSpeciality));

        choose(form.findViewById(R.id.spinnerDoctorSpeciality), 1);
        // Choosing a speciality clears its error at once, without another submit.
        assertNull(Backend.error(form, R.id.txtInputDoctorSpeciality));
        // Once every field passes, the missing photo is the last check that stops the submit.
        assertEquals(form.getString(R.string.upload_rxn_image), Backend.submit(form));

        // None of the failed submits stored a record or closed the form.
        assertEquals(stored, Backend.get().prescriptions().size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void openedOfflineTheFormHasNoBrandsAndSubmitAsksForABrandOnceOnline() {
        Backend.signIn("mr1", "mr123");
        Intent tile = Backend.tapTile(Backend.dashboard(), "Rxn Forum");
        // Only the opening runs inside offline, so the lists never load and the submit below
        // happens outside the offline block.
        RxnForumActivity form = Backend.offline(() -> Backend.open(RxnForumActivity.class, tile));

        ((TextView) row(form, 0).findViewById(R.id.autoTextNoOfRxn)).setText("3");
        // Row 0 has a count but no brand list to pick from, so submit stops at the brand check.
        assertEquals(form.getString(R.string.validation_select_brand), Backend.submit(form));
    }
}
