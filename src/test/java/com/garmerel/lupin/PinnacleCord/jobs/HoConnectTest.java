/*
 * Robolectric tests that drive the HO Connect screens against the backend server reached through
 * Backend: sign in, open the brand lists, open one brand, then check its video, audio and document
 * pages and the intents they start. Helpers find tabs and rows by child position, tap through
 * Backend and then let the main looper settle, so a test reads a page only after that work has
 * run. The audio checks read each row's play icon, the visibility and animation of its views, and
 * its running clock. The playing audio row is a static field of AudioBrandFragment, so it is
 * shared across tests and reset before each one.
 */
package com.garmerel.lupin.PinnacleCord.jobs;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.garmerel.lupin.PinnacleCord.Backend;
import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.GoogleDocOpenActivity;
import com.garmerel.lupin.PinnacleCord.activity.HoConnectActivity;
import com.garmerel.lupin.PinnacleCord.activity.HoConnectBrandActivity;
import com.garmerel.lupin.PinnacleCord.activity.VideoPlayActivity;
import com.garmerel.lupin.PinnacleCord.application.Constant;
import com.garmerel.lupin.PinnacleCord.fragments.AudioBrandFragment;
import com.garmerel.lupin.PinnacleCord.fragments.DocumentBrandFragment;
import com.garmerel.lupin.PinnacleCord.fragments.MonthlyBrandFragment;
import com.garmerel.lupin.PinnacleCord.fragments.QuarterlyBrandFragment;
import com.garmerel.lupin.PinnacleCord.fragments.VideoBrandFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HoConnectTest {

    /** The stand-in serves its files under the API's host. */
    private static String file(String path) {
        // String.replace swaps every "/api/" in the server's base URL for "/files/" and then
        // appends the path. For example, a base ending in /api/ plus "konnect/x.mp4" ends in
        // /files/konnect/x.mp4, which is the URL the app is expected to hand to the player or the
        // viewer.
        return Backend.get().baseUrl().replace("/api/", "/files/") + path;
    }

    @Before
    public void nothingPlays() {
        // The playing row is static; the fragment's onStop clears it when a screen leaves, and
        // the screens here are never stopped.
        AudioBrandFragment.lastPosition = -1;
    }

    /**
     * Tab children are indexed from 0 in the order the tabs were added. Backend.settle() follows
     * the tap so that callers look at the screen after the switch rather than before it.
     */
    private static void tapTab(FragmentActivity activity, int index) {
        CommonTabLayout tabs = activity.findViewById(R.id.tl_3);
        Backend.tap(tabs, tabs.getChildAt(index));
        Backend.settle();
    }

    /**
     * Each tab is read as a ViewGroup whose second child is the badge. A hidden badge gives null
     * instead of its leftover text, so a test can tell "no count" from a count. The cast to
     * TextView is made only when the badge is visible.
     */
    private static String badge(FragmentActivity activity, int index) {
        ViewGroup tab = (ViewGroup) ((CommonTabLayout) activity.findViewById(R.id.tl_3)).getChildAt(index);
        View badge = tab.getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : null;
    }

    private static String text(View row, int id) {
        // If the id is missing the cast yields null and getText throws, which fails the test at
        // the row being read.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Taps an audio row on its play button, which leaves the tap to the row. (A playing row shows
     * its seek bar in the middle, so a tap there seeks.)
     */
    private static void tapAudio(RecyclerView audios, int row) {
        // The index is the row's position among the laid-out children, not its adapter position.
        Backend.tap(audios, audios.getChildAt(row).findViewById(R.id.fab_play));
    }

    /** Taps each brand tile; returns the intents they started. */
    private static List<Intent> tapBrands(FragmentActivity activity, RecyclerView brands) {
        // getNextStartedActivity takes the oldest started intent that has not been read yet, or
        // null if there is none. Each tile tap must therefore start exactly one activity, or the
        // list drifts out of line with the tiles.
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < brands.getChildCount(); i++) {
            Backend.tap(brands, brands.getChildAt(i));
            started.add(shadowOf(activity).getNextStartedActivity());
        }
        return started;
    }

    private static HoConnectBrandActivity openBrand(FragmentActivity hoConnect, Class<? extends Fragment> tab, int index) {
        RecyclerView brands = Backend.pageList(hoConnect, tab);
        Backend.tap(brands, brands.getChildAt(index));
        // The brand screen is built from the intent the tile actually started, so it receives the
        // same extras the app passed.
        return Backend.open(HoConnectBrandActivity.class, shadowOf(hoConnect).getNextStartedActivity());
    }

    /** The "mm : ss " a row shows, in seconds. */
    private static int elapsed(View row) {
        // The text is trimmed to drop the trailing space, then split on " : " into minutes and
        // seconds. For example, "01 : 05 " becomes 1 * 60 + 5 = 65.
        String[] time = text(row, R.id.textViewDuration_count).trim().split(" : ");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    /** Pause icon, spinning disk, and a running time that goes on. */
    private static void assertPlaying(View row) {
        // The drawable is identified through its shadow by the resource it was created from, since
        // two drawables do not compare equal.
        assertEquals(android.R.drawable.ic_media_pause,
                shadowOf(((ImageView) row.findViewById(R.id.fab_play)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgViewPause).getVisibility());
        View disk = row.findViewById(R.id.fab_bg);
        assertEquals(View.VISIBLE, disk.getVisibility());
        // A null animation would mean the disk is shown but not spinning.
        assertNotNull(disk.getAnimation());
        int before = elapsed(row);
        // Three seconds of main-looper time pass without real waiting. A row that is really
        // playing must show a later time afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(elapsed(row) > before);
    }

    /**
     * The reverse of assertPlaying: the play icon is back, the overlay and disk are hidden with no
     * animation, and the clock is back at zero, including its trailing space.
     */
    private static void assertStopped(View row) {
        assertEquals(android.R.drawable.ic_media_play,
                shadowOf(((ImageView) row.findViewById(R.id.fab_play)).getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgViewPause).getVisibility());
        View disk = row.findViewById(R.id.fab_bg);
        assertEquals(View.INVISIBLE, disk.getVisibility());
        assertNull(disk.getAnimation());
        assertEquals("00 : 00 ", text(row, R.id.textViewDuration_count));
    }

    /** Dashboard → HO Connect → the brands of each tab → a brand's video, audio and document. */
    @Test
    public void brandContentOpensItsVideoPlaysItsAudioAndOpensItsDocument() {
        // The names, counts and URLs expected below are what the server returns for this user.
        Backend.signIn("mr1", "mr123");
        Intent started = Backend.tapTile(Backend.dashboard(), "HO Connect");
        HoConnectActivity hoConnect = Backend.open(HoConnectActivity.class, started);

        List<String> monthly = new ArrayList<>();
        // Brands are compared as an ordered list, so the order in which the server returns them is
        // part of the check.
        for (Intent brand : tapBrands(hoConnect, Backend.pageList(hoConnect, MonthlyBrandFragment.class))) {
            monthly.add(brand.getStringExtra(Constant.BRAND_HO_NAME));
        }
        assertEquals(List.of("Pinnacor 10", "Glucomet 500"), monthly);
        // Tab 1 is the quarterly page. The monthly taps already used up their intents, so
        // tapBrands here reads only the quarterly ones.
        tapTab(hoConnect, 1);
        List<Intent> quarterly = tapBrands(hoConnect, Backend.pageList(hoConnect, QuarterlyBrandFragment.class));
        assertEquals(1, quarterly.size());
        assertEquals("Cardiolin 5", quarterly.get(0).getStringExtra(Constant.BRAND_HO_NAME));

        tapTab(hoConnect, 0);
        HoConnectBrandActivity brand = openBrand(hoConnect, MonthlyBrandFragment.class, 0);
        assertEquals("Pinnacor 10", ((TextView) brand.findViewById(R.id.TextViewTitle)).getText().toString());
        // There is one badge for each content tab (video, audio, document), each holding that
        // brand's item count, which is two of each here.
        assertEquals(List.of("2", "2", "2"), List.of(badge(brand, 0), badge(brand, 1), badge(brand, 2)));

        RecyclerView videos = Backend.pageList(brand, VideoBrandFragment.class);
        View video = videos.getChildAt(0);
        assertEquals("Pinnacor 10 Mode of Action", text(video, R.id.txtViewTitle));
        assertEquals("How Pinnacor works", text(video, R.id.txtViewWebinar));
        assertEquals("04 Mar, 2025", text(video, R.id.txtViewDate));
        // The tap lands on the play frame inside the row, not on the row as a whole.
        Backend.tap(videos, video.findViewById(R.id.frameViewPlay));
        Intent player = shadowOf(brand).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(file("konnect/pinnacor_moa.mp4"), player.getStringExtra(Constant.VIDEOURL));

        tapTab(brand, 1);
        RecyclerView audios = Backend.pageList(brand, AudioBrandFragment.class);
        // Switching to the audio tab and tapping row 0 must start playback, which assertPlaying
        // confirms by watching the clock move.
        tapAudio(audios, 0);
        assertPlaying(audios.getChildAt(0));

        tapTab(brand, 2);
        RecyclerView documents = Backend.pageList(brand, DocumentBrandFragment.class);
        View document = documents.getChildAt(0);
        assertEquals(R.drawable.ic_pdf, shadowOf(((ImageView) document.findViewById(R.id.imageViewPDF)).getDrawable()).getCreatedFromResId());
        // The row shortens the title to its first ten characters plus "...", while the viewer
        // below shows it in full.
        assertEquals("Pinnacor 1...", text(document, R.id.txtViewTitle));
        assertEquals("04 Mar, 2025", text(document, R.id.txtViewDate));
        Backend.tap(documents, document);
        GoogleDocOpenActivity viewer = Backend.open(GoogleDocOpenActivity.class, shadowOf(brand).getNextStartedActivity());
        assertEquals("Pinnacor 10 Brochure", ((TextView) viewer.findViewById(R.id.TextViewTitle)).getText().toString());
        // Uri.encode escapes the colon and slashes of the file URL so that it travels as a single
        // query value to the viewer.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(file("konnect/pinnacor_brochure.pdf")),
                shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** One row plays at a time: a tap on the playing row stops it, a tap on another switches. */
    @Test
    public void tappingTheRowPlayingStopsItAndTappingAnotherSwitchesToIt() {
        Backend.signIn("mr1", "mr123");
        HoConnectActivity hoConnect = Backend.open(HoConnectActivity.class, new Intent());
        HoConnectBrandActivity brand = openBrand(hoConnect, MonthlyBrandFragment.class, 0);
        tapTab(brand, 1);
        RecyclerView audios = Backend.pageList(brand, AudioBrandFragment.class);

        // Tapping row 0 twice must stop it, and row 1, which was never started, must still read as
        // stopped.
        tapAudio(audios, 0);
        assertPlaying(audios.getChildAt(0));
        tapAudio(audios, 0);
        assertStopped(audios.getChildAt(0));
        assertStopped(audios.getChildAt(1));

        // After row 0 is started, one tap on row 1 must both stop row 0 and start row 1, with no
        // separate stop tap.
        tapAudio(audios, 0);
        tapAudio(audios, 1);
        assertStopped(audios.getChildAt(0));
        assertPlaying(audios.getChildAt(1));
    }

    /** The tab's konnect_type goes with the brand into the content request (the stand-in checks it). */
    @Test
    public void aQuarterlyBrandAsksForQuarterlyContentAndGetsItsOwn() {
        Backend.signIn("mr1", "mr123");
        HoConnectActivity hoConnect = Backend.open(HoConnectActivity.class, new Intent());
        // Tab 1 shows the quarterly brands, so openBrand below picks from that list.
        tapTab(hoConnect, 1);
        HoConnectBrandActivity brand = openBrand(hoConnect, QuarterlyBrandFragment.class, 0);
        assertEquals("Quarterly", brand.getIntent().getStringExtra(Constant.BRAND_KONNECT_TYPE));
        assertEquals("Cardiolin 5", ((TextView) brand.findViewById(R.id.TextViewTitle)).getText().toString());
        // This brand has 1 video, 1 audio and 2 documents, unlike the monthly brand's 2 of each.
        assertEquals(List.of("1", "1", "2"), List.of(badge(brand, 0), badge(brand, 1), badge(brand, 2)));
        assertEquals("Cardiolin 5 Clinical Data", text(Backend.pageList(brand, VideoBrandFragment.class).getChildAt(0), R.id.txtViewTitle));
    }

    /** A brand's video, audio and document pages keep their lists when the system restores the screen (the document page was alive when it stopped). */
    @Test
    public void aBrandsContentComesBackAfterTheSystemStoppedTheApp() {
        Backend.signIn("mr1", "mr123");
        HoConnectBrandActivity brand = openBrand(Backend.open(HoConnectActivity.class, new Intent()), MonthlyBrandFragment.class, 0);
        // The audio tab is the current one when the process goes away.
        tapTab(brand, 1);
        // reopenAfterProcessDeath returns a new activity instance, so the variable is reassigned
        // and later queries go to the restored screen.
        brand = Backend.reopenAfterProcessDeath(brand);
        assertEquals("Pinnacor 10 Mode of Action", text(Backend.pageList(brand, VideoBrandFragment.class).getChildAt(0), R.id.txtViewTitle));
        assertEquals(2, Backend.pageList(brand, AudioBrandFragment.class).getChildCount());
        // Documents are counted through the adapter, which holds the items whether or not their
        // rows are laid out; the audio rows are counted as laid-out children.
        assertEquals(2, Backend.pageList(brand, DocumentBrandFragment.class).getAdapter().getItemCount());
    }
}
