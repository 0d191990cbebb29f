/*
 * Robolectric tests of the HO Alert screen, opened from the dashboard tile. The first test reads
 * the message page's rows together with what each row's timeline piece draws, and checks the file
 * icons on the appreciations page. It also checks that tapping an appreciation opens the viewer on
 * Google's document viewer link for that file. The second test rebuilds the screen from parcelled
 * saved state and checks that both pages still list their first entries.
 */
package com.garmerel.lupin.PinnacleCord.jobs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.garmerel.lupin.PinnacleCord.Backend;
import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.GoogleDocOpenActivity;
import com.garmerel.lupin.PinnacleCord.activity.HoAlertActivity;
import com.garmerel.lupin.PinnacleCord.fragments.MessageHoAlertFragment;
import com.garmerel.lupin.PinnacleCord.fragments.NotificationHoAlertFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.shadow.api.Shadow.extract;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // the canvas records what the timeline draws
public class HoAlertTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What the row's piece of the timeline draws: its line pieces and the marker. */
    private static String timeline(View row) {
        // Draws the marker view onto an offscreen canvas of its own size; under legacy graphics
        // the canvas records the calls rather than pixels.
        View timeline = row.findViewById(R.id.time_marker);
        Canvas canvas = new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888));
        timeline.draw(canvas);
        ShadowLegacyCanvas drawn = extract(canvas);
        // The count is the number of line draws recorded. The description names drawable/ic_marker
        // only when the marker drawable was drawn.
        return drawn.getLinePaintHistoryCount() + " line(s)"
                + (drawn.getDescription().contains("drawable/ic_marker") ? " and the marker" : "");
    }

    /** Dashboard → HO Alert: the messages' timeline, the appreciations, and one opened in the viewer. */
    @Test
    public void messagesShowAsATimelineAndAnAppreciationOpensInTheViewer() {
        Backend.signIn("mr1", "mr123");
        HoAlertActivity alert = Backend.open(HoAlertActivity.class, Backend.tapTile(Backend.dashboard(), "HO Alert"));

        RecyclerView messages = Backend.pageList(alert, MessageHoAlertFragment.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < messages.getChildCount(); i++) {
            View row = messages.getChildAt(i);
            rows.add(text(row, R.id.text_timeline_date) + " | " + text(row, R.id.text_timeline_name) + " | "
                    + text(row, R.id.text_timeline_description) + " | " + timeline(row));
        }
        // Rows run newest date first, and the two end rows draw one line piece each while the
        // middle row draws two.
        assertEquals(List.of(
                "March 03, 2025 | - Anil Mehta | Quarterly review meeting on 15 March. Bring your camp reports. | 1 line(s) and the marker",
                "February 03, 2025 | - Anil Mehta | Focus on Pinnacor 10 prescriptions this month. | 2 line(s) and the marker",
                "January 06, 2025 | - Anil Mehta | Welcome to Pinnacle Cord. Keep your Rxn entries up to date. | 1 line(s) and the marker"), rows);

        CommonTabLayout tabs = alert.findViewById(R.id.tl_3);
        // Taps the second tab through the layout's touch handling, as a finger would, rather than
        // selecting the page in code.
        Backend.tap(tabs, tabs.getChildAt(1));
        RecyclerView appreciations = Backend.pageList(alert, NotificationHoAlertFragment.class);
        View first = appreciations.getChildAt(0), second = appreciations.getChildAt(1);
        assertEquals("Top Performer January", text(first, R.id.txtViewTitle));
        // getCreatedFromResId tells which resource the icon came from, so the first file shows the
        // PDF icon and the second the PPT icon.
        assertEquals(R.drawable.ic_pdf, shadowOf(((ImageView) first.findViewById(R.id.imageViewPDF)).getDrawable()).getCreatedFromResId());
        assertEquals("Best Camp Award", text(second, R.id.txtViewTitle));
        assertEquals(R.drawable.ic_ppt, shadowOf(((ImageView) second.findViewById(R.id.imageViewPDF)).getDrawable()).getCreatedFromResId());

        Backend.tap(appreciations, first);
        // The viewer is built from the intent that the tap started, as the system would.
        GoogleDocOpenActivity viewer = Backend.open(GoogleDocOpenActivity.class, shadowOf(alert).getNextStartedActivity());
        assertEquals("Top Performer January", text(viewer.getWindow().getDecorView(), R.id.TextViewTitle));
        // The file's address is the API base with /api/ replaced by the file's path under
        // /files/appreciation/.
        String path = Backend.get().baseUrl().replace("/api/", "/files/appreciation/top_performer_january.pdf");
        // The viewer loads the encoded file address inside a docs.google.com gview embed link.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(path),
                shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The alerts' pages keep their lists when the system restores the screen after stopping the app. */
    @Test
    public void theAlertsComeBackAfterTheSystemStoppedTheApp() {
        Backend.signIn("mr1", "mr123");
        // The saved state passes through a Parcel before the screen is rebuilt, so whatever the
        // pages keep must survive parcelling.
        HoAlertActivity alert = Backend.reopenAfterProcessDeath(Backend.open(HoAlertActivity.class, Backend.tapTile(Backend.dashboard(), "HO Alert")));
        // The first message row must still show the sender after the restore.
        assertEquals("- Anil Mehta", text(Backend.pageList(alert, MessageHoAlertFragment.class).getChildAt(0), R.id.text_timeline_name));
        assertEquals("Top Performer January", text(Backend.pageList(alert, NotificationHoAlertFragment.class).getChildAt(0), R.id.txtViewTitle));
    }
}
