/*
 * Robolectric tests for the reports screen, run as a signed-in head-office or zonal user against
 * the backend server, some after first posting prescriptions straight to its HTTP API. They drive
 * the bottom-sheet filter (zone, region, area and city spinners plus a date-range picker), the
 * search button, the prescription and camp tabs, and the mail and download actions, then read back
 * the rendered rows and totals. List and spinner contents arrive after requests, so assertShows
 * and pick idle the looper until the expected content appears, while tap and pickRange settle
 * after each click. Expected numbers add up from the server's records plus whatever each test
 * posted.
 */
package com.garmerel.lupin.PinnacleCord.jobs;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.Backend;
import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.ReportsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live reports against the stand-in. Its seed has prescriptions by Priya Nair (Chennai: 8 on
 * 2025-01-10, 4 on 2025-02-15) and Suresh Iyer, the ZM user (Chennai: 2 on 2025-03-05), and a camp
 * by each; some tests add records through the stand-in's own API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp") // tall enough for three report rows
public class ReportsTest {

    /**
     * A head-office user sees every user's records, and the filters narrow them.
     */
    @Test
    public void hoUserFiltersTheRxnForumReportByPlaceAndDates() {
        Backend.signIn("ho1", "ho123");
        // Posting 4 and 3 on two brands adds 7 to this user. With the existing 12 and 2, the list
        // totals 12 + 7 + 2 = 21, ranked from the highest count down.
        submitPrescription("mr1", "mr123", "2025-02-20 11:00:00", 4, 3); // Rahul Sharma, New Delhi
        ReportsActivity reports = openReports();
        assertShows(List.of("1 Priya Nair, Tamil Nadu, Chennai: 12", "2 Rahul Sharma, Delhi NCR, New Delhi: 7",
                "3 Suresh Iyer, Tamil Nadu, Chennai: 2"), () -> rows(reports, R.id.recyclerView));
        assertEquals("Total Rxn: 21", text(reports, R.id.txtViewTotalRxn));

        // The menu icon expands the bottom sheet that holds the filters.
        tap(reports, R.id.Layout_img_menu);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet(reports).getState());
        pick(reports, R.id.spinnerZone, "South Zone");
        pick(reports, R.id.spinnerRegion, "Tamil Nadu");
        pick(reports, R.id.spinnerArea, "Chennai Metro");
        pick(reports, R.id.spinnerCity, "Chennai");
        pickRange(reports, R.id.edtTextFromDateToDate, LocalDate.of(2025, 1, 1), LocalDate.of(2025, 2, 28));
        assertEquals("01 Jan, 2025 To 28 Feb, 2025", text(reports, R.id.edtTextFromDateToDate));

        // The place and the range keep only the first user's 8 + 4 = 12. The other Chennai user's
        // 2 falls outside the range, the posted 7 are elsewhere, and the search collapses the
        // sheet.
        tap(reports, R.id.buttonSearch);
        assertShows(List.of("1 Priya Nair, Tamil Nadu, Chennai: 12"), () -> rows(reports, R.id.recyclerView));
        assertEquals("Total Rxn: 12", text(reports, R.id.txtViewTotalRxn));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet(reports).getState());
    }

    @Test
    public void eachFilterLevelIsFilledAndEnabledByTheOneAboveAndRepickingResetsTheLevelsBelow() {
        Backend.signIn("ho1", "ho123");
        submitPrescription("mr1", "mr123", "2025-02-20 11:00:00", 4, 3);
        ReportsActivity reports = openReports();
        // These prompt strings are the first entry of each spinner before anything is picked.
        String zone = reports.getString(R.string.name_of_zone), region = reports.getString(R.string.name_of_region),
                area = reports.getString(R.string.name_of_area), city = reports.getString(R.string.name_of_city);
        tap(reports, R.id.Layout_img_menu);
        assertShows(List.of(zone, "North Zone", "South Zone"), () -> items(reports, R.id.spinnerZone));
        // At first only the zone spinner can be used; each lower level waits for the one above it.
        assertEquals(List.of(true, false, false, false), enabled(reports));

        pick(reports, R.id.spinnerZone, "South Zone");
        assertShows(List.of(region, "Tamil Nadu"), () -> items(reports, R.id.spinnerRegion));
        assertEquals(List.of(true, true, false, false), enabled(reports));
        pick(reports, R.id.spinnerRegion, "Tamil Nadu");
        assertShows(List.of(area, "Chennai Metro"), () -> items(reports, R.id.spinnerArea));
        assertEquals(List.of(true, true, true, false), enabled(reports));
        pick(reports, R.id.spinnerArea, "Chennai Metro");
        assertShows(List.of(city, "Chennai"), () -> items(reports, R.id.spinnerCity));
        assertEquals(List.of(true, true, true, true), enabled(reports));
        pick(reports, R.id.spinnerCity, "Chennai");

        // Another zone refills the regions and puts area and city back to their prompts, disabled ...
        pick(reports, R.id.spinnerZone, "North Zone");
        assertShows(List.of(region, "Delhi NCR"), () -> items(reports, R.id.spinnerRegion));
        assertShows(List.of("North Zone", region, area, city), () -> selected(reports));
        assertEquals(List.of(true, true, false, false), enabled(reports));
        // ... so their old ids are not sent: the search is for North Zone alone.
        tap(reports, R.id.buttonSearch);
        assertShows(List.of("1 Rahul Sharma, Delhi NCR, New Delhi: 7"), () -> rows(reports, R.id.recyclerView));

        // The search closed and cleared the sheet; the menu icon opens it, and closes it again.
        tap(reports, R.id.Layout_img_menu);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet(reports).getState());
        assertEquals(List.of(zone, region, area, city), selected(reports));
        assertEquals(List.of(true, false, false, false), enabled(reports));
        tap(reports, R.id.Layout_img_menu);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet(reports).getState());
    }

    @Test
    public void aRangeEndingBeforeItStartsIsRefusedAndASingleDayShowsOneDate() {
        Backend.signIn("ho1", "ho123");
        ReportsActivity reports = openReports();
        tap(reports, R.id.Layout_img_menu);
        pickRange(reports, R.id.edtTextFromDateToDate, LocalDate.of(2025, 1, 1), LocalDate.of(2025, 2, 28));
        assertEquals("01 Jan, 2025 To 28 Feb, 2025", text(reports, R.id.edtTextFromDateToDate));

        // A reversed range is refused with a toast, and the field is left empty instead of keeping
        // the earlier range.
        pickRange(reports, R.id.edtTextFromDateToDate, LocalDate.of(2025, 3, 10), LocalDate.of(2025, 3, 1));
        assertEquals("End date should be greater than Start date", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(reports, R.id.edtTextFromDateToDate));

        // A start equal to the end is accepted and shown as one date rather than as a range.
        pickRange(reports, R.id.edtTextFromDateToDate, LocalDate.of(2025, 3, 5), LocalDate.of(2025, 3, 5));
        assertEquals("05 Mar, 2025", text(reports, R.id.edtTextFromDateToDate));
        // No place filter is set, so only records from that single day count: the existing 2.
        tap(reports, R.id.buttonSearch);
        assertShows(List.of("1 Suresh Iyer, Tamil Nadu, Chennai: 2"), () -> rows(reports, R.id.recyclerView));
        assertEquals("Total Rxn: 2", text(reports, R.id.txtViewTotalRxn));
    }

    @Test
    public void aSearchSendsOnlyTheDatesTheFieldShowsAfterTheSheetWasClearedOrARangeRefused() {
        Backend.signIn("ho1", "ho123");
        // The 5 posted here fall outside both ranges used below, so the undated list reads 12, 5
        // and 2.
        submitPrescription("mr1", "mr123", "2025-07-01 11:00:00", 5); // Rahul Sharma, New Delhi
        ReportsActivity reports = openReports();
        List<String> undated = List.of("1 Priya Nair, Tamil Nadu, Chennai: 12", "2 Rahul Sharma, Delhi NCR, New Delhi: 5",
                "3 Suresh Iyer, Tamil Nadu, Chennai: 2");
        assertShows(undated, () -> rows(reports, R.id.recyclerView));
        tap(reports, R.id.Layout_img_menu);
        pickRange(reports, R.id.edtTextFromDateToDate, LocalDate.of(2025, 1, 1), LocalDate.of(2025, 2, 28));
        tap(reports, R.id.buttonSearch);
        assertShows(List.of("1 Priya Nair, Tamil Nadu, Chennai: 12"), () -> rows(reports, R.id.recyclerView));

        // The search closed and cleared the sheet: the next one is undated.
        tap(reports, R.id.Layout_img_menu);
        assertEquals("", text(reports, R.id.edtTextFromDateToDate));
        tap(reports, R.id.buttonSearch);
        assertShows(undated, () -> rows(reports, R.id.recyclerView));
        assertEquals("Total Rxn: 19", text(reports, R.id.txtViewTotalRxn));

        // A refused range empties the field, and is not sent.
        tap(reports, R.id.Layout_img_menu);
        // The refused range leaves the field empty.
        pickRange(reports, R.id.edtTextFromDateToDate, LocalDate.of(2025, 3, 10), LocalDate.of(2025, 3, 1));
        assertEquals("", text(reports, R.id.edtTextFromDateToDate));
        // Adding 1 to the first user makes the totals 20 and 13, which can only appear if the
        // search went out with no dates.
        submitPrescription("mr2", "mr234", "2025-03-05 11:00:00", 1); // Priya Nair, so this search shows a change
        tap(reports, R.id.buttonSearch);
        assertShows("Total Rxn: 20", () -> text(reports, R.id.txtViewTotalRxn));
        assertEquals("1 Priya Nair, Tamil Nadu, Chennai: 13", rows(reports, R.id.recyclerView).get(0));
    }

    @Test
    public void filtersThatMatchNothingEmptyTheListAndTheTotalOnBothTabs() {
        Backend.signIn("ho1", "ho123");
        ReportsActivity reports = openReports();
        // With nothing posted, the existing records give two rows and 12 + 2 = 14.
        assertShows("Total Rxn: 14", () -> text(reports, R.id.txtViewTotalRxn));
        assertEquals(2, rows(reports, R.id.recyclerView).size());
        tap(reports, R.id.Layout_img_menu);
        // No records are in this zone, so both the list and the total must drop to empty and 0.
        pick(reports, R.id.spinnerZone, "North Zone"); // no records there
        tap(reports, R.id.buttonSearch);
        assertShows("Total Rxn: 0", () -> text(reports, R.id.txtViewTotalRxn));
        assertEquals(List.of(), rows(reports, R.id.recyclerView));

        // Tab 1 shows camp reports, with their own list and total views.
        ViewGroup tabs = reports.findViewById(R.id.tl_3);
        Backend.tap(tabs, tabs.getChildAt(1));
        Backend.settle();
        assertShows(List.of("1 Priya Nair, Tamil Nadu, Chennai: 12 in 1 camps", "2 Suresh Iyer, Tamil Nadu, Chennai: 6 in 1 camps"),
                () -> rows(reports, R.id.recyclerViewCampDias));
        // The camp counts are 12 + 6 = 18, separate from the prescription tab's total.
        assertEquals("Total Rxn: 18", text(reports, R.id.txtViewTotalRxnCampDias));
        tap(reports, R.id.Layout_img_menu);
        pick(reports, R.id.spinnerZone, "North Zone");
        tap(reports, R.id.buttonSearch);
        // The same zone filter empties the camp tab as well.
        assertShows("Total Rxn: 0", () -> text(reports, R.id.txtViewTotalRxnCampDias));
        assertEquals(List.of(), rows(reports, R.id.recyclerViewCampDias));
    }

    @Test
    public void mailMeMailsTheReportOnScreenAndTheDownloadIconDownloadsItsLinkOnceStorageIsGranted() throws Exception {
        Backend.signIn("ho1", "ho123");
        ReportsActivity reports = openReports();
        tap(reports, R.id.Layout_img_menu);
        pickRange(reports, R.id.edtTextFromDateToDate, LocalDate.of(2025, 1, 1), LocalDate.of(2025, 2, 28));
        tap(reports, R.id.buttonSearch);
        assertShows("Total Rxn: 12", () -> text(reports, R.id.txtViewTotalRxn));
        // The same CSV is expected in the mail and in the download: a header, one row per ranked
        // user, and a total row padded with empty columns.
        String csv = "Rank,Users Name,Region,City,Prescription Rxn\n1,Priya Nair,Tamil Nadu,Chennai,12\nTotal Rxn,,,,12\n";

        tap(reports, R.id.linearMailMe);
        assertShows("Report has been sent to ho1@example.com", ShadowToast::getTextOfLatestToast);
        List<Path> mailed;
        // Each mailed report lands as a file in the server's outbox. Files.list holds the
        // directory open, hence the try-with-resources.
        try (Stream<Path> files = Files.list(Backend.get().outbox())) {
            mailed = files.collect(Collectors.toList());
        }
        // Exactly one file means exactly one mail was sent.
        assertEquals(1, mailed.size());
        assertEquals(csv, Files.readString(mailed.get(0)));

        // Storage refused: nothing is downloaded.
        DownloadManager downloads = (DownloadManager) reports.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download icon first asks for storage permission, and the request is answered by hand
        // below.
        tap(reports, R.id.Layout_img_download);
        ShadowActivity.PermissionsRequest asked = shadowOf(reports).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        reports.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Backend.settle();
        // A denied result must start no DownloadManager request.
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // Granted: the stand-in's link for the same report is handed to the DownloadManager.
        tap(reports, R.id.Layout_img_download);
        asked = shadowOf(reports).getLastRequestedPermission();
        // The permission is granted on the application before the result callback runs, so any
        // check made from that callback also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        reports.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertShows(1, () -> shadowOf(downloads).getRequestCount());
        assertEquals("Downloading is in progress...", ShadowToast.getTextOfLatestToast());
        // The queued request's URI is fetched over HTTP and must serve the same CSV that was
        // mailed.
        String link = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        assertTrue(link, link.startsWith(Backend.get().baseUrl().replace("/api/", "/files/reports/")));
        assertEquals(csv, get(link));
    }

    @Test
    public void aZmUserPicksARangeStraightFromTheMenuAndSeesOnlyTheirOwnRecords() {
        Backend.signIn("zm1", "zm123");
        // This user's own 5 join the existing 2 for a total of 7.
        submitPrescription("zm1", "zm123", "2025-04-10 10:00:00", 5);
        ReportsActivity reports = openReports();
        // The download action is hidden for this user.
        assertEquals(View.GONE, reports.findViewById(R.id.Layout_img_download).getVisibility());
        assertShows(List.of("1 Suresh Iyer, Tamil Nadu, Chennai: 7"), () -> rows(reports, R.id.recyclerView));

        // For this user, the menu icon opens the range picker directly, and the sheet stays
        // collapsed.
        pickRange(reports, R.id.Layout_img_menu, LocalDate.of(2025, 3, 1), LocalDate.of(2025, 3, 31));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet(reports).getState());
        // Only the existing 2 fall within the chosen month.
        assertShows(List.of("1 Suresh Iyer, Tamil Nadu, Chennai: 2"), () -> rows(reports, R.id.recyclerView));
        assertEquals("Total Rxn: 2", text(reports, R.id.txtViewTotalRxn));

        // A reversed range is refused with a toast, and the earlier results stay on screen.
        pickRange(reports, R.id.Layout_img_menu, LocalDate.of(2025, 4, 30), LocalDate.of(2025, 4, 1));
        assertEquals("End date should be greater than Start date", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("1 Suresh Iyer, Tamil Nadu, Chennai: 2"), rows(reports, R.id.recyclerView));
    }

    // ---- helpers ----

    private static ReportsActivity openReports() {
        // The tile must start ReportsActivity itself before the screen is built from its intent.
        Intent started = Backend.tapTile(Backend.dashboard(), "Reports");
        assertEquals(ReportsActivity.class.getName(), started.getComponent().getClassName());
        return Backend.open(ReportsActivity.class, started);
    }

    /** Lets the stand-in answer until the screen shows what is expected (or time runs out), then checks it. */
    private static <T> void assertShows(T expected, Supplier<T> shown) {
        // idleUntil stops either when the value appears or when time runs out. The assertEquals
        // after it turns a timeout into a failure that shows both values.
        Backend.idleUntil(() -> expected.equals(shown.get()));
        assertEquals(expected, shown.get());
    }

    private static void tap(ReportsActivity reports, int id) {
        // performClick runs the app's handler at once, and settle lets any work it queued run
        // before the next read.
        reports.findViewById(id).performClick();
        Backend.settle();
    }

    private static BottomSheetBehavior<View> sheet(ReportsActivity reports) {
        return BottomSheetBehavior.from(reports.findViewById(R.id.bottom_sheet));
    }

    private static String text(ReportsActivity reports, int id) {
        return ((TextView) reports.findViewById(id)).getText().toString();
    }

    /** Each row on screen as "rank name, region, city: count", camp rows with " in N camps". */
    private static List<String> rows(ReportsActivity reports, int listId) {
        // Only laid-out children are read. Camp rows are told apart by having a camp count view,
        // so rank 1, count 12 and 1 camp read "1 Name, Region, City: 12 in 1 camps".
        RecyclerView list = reports.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String line = ((TextView) row.findViewById(R.id.txtView_Rank)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txtViewMR)).getText() + ", "
                    + ((TextView) row.findViewById(R.id.txtViewRegion)).getText() + ", "
                    + ((TextView) row.findViewById(R.id.txtViewCity)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.txtViewRxnCount)).getText();
            TextView camps = row.findViewById(R.id.txtViewCampCount);
            rows.add(camps == null ? line : line + " in " + camps.getText() + " camps");
        }
        return rows;
    }

    private static List<String> items(ReportsActivity reports, int spinnerId) {
        Spinner spinner = reports.findViewById(spinnerId);
        List<String> items = new ArrayList<>();
        // String.valueOf turns a null entry into "null" instead of throwing.
        for (int i = 0; i < spinner.getCount(); i++) items.add(String.valueOf(spinner.getItemAtPosition(i)));
        return items;
    }

    /** The entries the zone, region, area and city spinners show. */
    private static List<String> selected(ReportsActivity reports) {
        // A spinner with no selection reads as "null" here.
        return Stream.of(R.id.spinnerZone, R.id.spinnerRegion, R.id.spinnerArea, R.id.spinnerCity)
                .map(id -> String.valueOf(((Spinner) reports.findViewById(id)).getSelectedItem())).collect(Collectors.toList());
    }

    /** Whether the zone, region, area and city spinners are enabled. */
    private static List<Boolean> enabled(ReportsActivity reports) {
        return Stream.of(R.id.spinnerZone, R.id.spinnerRegion, R.id.spinnerArea, R.id.spinnerCity)
                .map(id -> reports.findViewById(id).isEnabled()).collect(Collectors.toList());
    }

    /** Chooses the spinner's entry with this label, once the stand-in has filled it in. */
    private static void pick(ReportsActivity reports, int spinnerId, String label) {
        // The code waits until the server has filled the spinner with this label. Index 0 is the
        // prompt, so position > 0 makes picking the prompt itself, or a missing label, fail.
        Backend.idleUntil(() -> items(reports, spinnerId).contains(label));
        int position = items(reports, spinnerId).indexOf(label);
        assertTrue(label + " in " + items(reports, spinnerId), position > 0);
        ((Spinner) reports.findViewById(spinnerId)).setSelection(position);
        Backend.settle();
    }

    /** Taps the view that opens the range picker, sets its start and end dates and taps OK. */
    private static void pickRange(ReportsActivity reports, int openerId, LocalDate from, LocalDate to) {
        tap(reports, openerId);
        // The picker is found by its "datePicker" tag and must be showing before its dates are
        // set.
        DialogFragment picker = (DialogFragment) reports.getSupportFragmentManager().findFragmentByTag("datePicker");
        assertTrue("the range picker is shown", picker != null && picker.getDialog().isShowing());
        View view = picker.getView();
        ((DatePicker) view.findViewById(R.id.startDatePicker)).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        ((DatePicker) view.findViewById(R.id.endDatePicker)).updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        view.findViewById(R.id.buttonOk).performClick();
        Backend.settle();
    }

    /** Signs the user in on the stand-in and submits a prescription (one brand per count) through its HTTP API. */
    private static void submitPrescription(String user, String password, String date, int... rxn) {
        JsonObject login = new JsonObject();
        login.addProperty("username", user);
        login.addProperty("password", password);
        // Logging in as the given user yields the access token that the add call needs in its
        // token header.
        String token = post("login/user_login", null, login).getAsJsonObject("data").get("access_token").getAsString();
        JsonObject body = new JsonObject();
        body.addProperty("doctor_name", "Dr. Test");
        body.addProperty("doctor_speciality", "Cardiologist");
        body.addProperty("prescription_date", date);
        // Brand ids run from 1 to n, one per count. For example, counts 4 and 3 give brands [1, 2]
        // with 4 and 3 prescriptions.
        body.add("brands", new Gson().toJsonTree(IntStream.rangeClosed(1, rxn.length).toArray()));
        body.add("no_of_rxn", new Gson().toJsonTree(rxn));
        // The call's success is read from the code in the response body, not just from the HTTP
        // status.
        assertEquals(200, post("prescription/add_prescription", token, body).get("code").getAsInt());
    }

    private static JsonObject post(String path, String token, JsonObject body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(Backend.get().baseUrl() + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            // The token header is set only when given, so the login call goes without it.
            if (token != null) http.setRequestProperty("token", token);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (IOException e) {
            // Any I/O failure fails the test, including an error status, since getInputStream
            // throws for those.
            throw new AssertionError(e);
        }
    }

    private static String get(String link) throws IOException {
        try (InputStream in = new URL(link).openStream()) {
            // The whole body is read and decoded as UTF-8 text.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
