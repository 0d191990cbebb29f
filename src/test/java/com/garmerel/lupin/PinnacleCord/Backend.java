package com.garmerel.lupin.PinnacleCord;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.activity.DashBoardActivity;
import com.garmerel.lupin.PinnacleCord.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * One backend stand-in per Robolectric sandbox; the app reaches it through api.base.url, which
 * must be set before ApiUtils is first loaded. Also signs in and opens screens the way a user does.
 */
public class Backend {

    private static BackendServer server;

    public static synchronized BackendServer get() {
        if (server == null) {
            // Retrofit answers on the main looper only on Android's VM; the host says so before
            // Retrofit first loads.
            System.setProperty("java.vm.name", "Dalvik");
            // Port 0 lets the system pick a free port. The real one is known only from baseUrl()
            // afterwards.
            server = BackendServer.start(0);
            // Needs the port that start() chose, so it cannot be set any earlier.
            System.setProperty("api.base.url", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (Retrofit answers on the main thread). */
    public static void idleUntil(BooleanSupplier done) {
        // At most 200 rounds of 25 ms, about 5 s. On timeout it returns without failing, and the
        // caller's assertion reports it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try { Thread.sleep(25); } catch (InterruptedException e) { return; }
        }
        // Reached when the condition held from the start or the rounds ran out. Queued main-thread
        // work still runs once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until a dialog other than {@code before} shows that is not a progress dialog: the answer's dialog. */
    public static void idleUntilAnswerDialog(AlertDialog before) {
        // A ProgressDialog is an AlertDialog, so the one shown while waiting would otherwise pass
        // for the answer.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    /** Lets the pending calls answer: idles until the stand-in has been quiet for a while. */
    public static void settle() {
        // Eight rounds of 40 ms, about 320 ms in all, with no check of what is pending. Slower
        // answers are missed; use idleUntil for those.
        for (int i = 0; i < 8; i++) {
            try { Thread.sleep(40); } catch (InterruptedException e) { return; }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Resets the stand-in's data, then signs in. */
    public static LoginActivity signIn(String user, String password) {
        get().reset();
        return logIn(user, password);
    }

    /** Signs in on the login screen; returns the login activity (finished on success). */
    public static LoginActivity logIn(String user, String password) {
        // setup() runs create, start, resume and makes the activity visible, so the fields exist
        // before text goes in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtTextUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edtTextPassword)).setText(password);
        login.findViewById(R.id.linearLoginButton).performClick();
        // Returns after about 5 s even when sign-in fails. Callers then get an activity that is
        // not finishing.
        idleUntil(login::isFinishing);
        return login;
    }

    /** Starts the activity the given intent names, as the system would; earlier starts are forgotten. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Cleared so that a later getNextStartedActivity sees only what this screen starts, not
        // the intent that led here.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen as the system brings it back after stopping the app's process: its saved state goes through a Parcel. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T reopenAfterProcessDeath(T activity) {
        Bundle saved = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(activity, saved);
        Parcel parcel = Parcel.obtain();
        // Going through a Parcel makes any saved value that cannot be parcelled fail here, as it
        // would on a device.
        saved.writeToParcel(parcel, 0);
        // Rewind before reading, or readBundle starts at the end of the written data.
        parcel.setDataPosition(0);
        // The activity's class loader is needed to read its own Parcelable and Serializable
        // values.
        Bundle restored = parcel.readBundle(activity.getClassLoader());
        parcel.recycle();
        // Same class and intent as before, with the restored state, as the system relaunches it.
        T again = Robolectric.buildActivity((Class<T>) activity.getClass(), activity.getIntent()).setup(restored).get();
        settle();
        return again;
    }

    /** Runs a step with no network connection, then gives the connection back; returns what the step returned. */
    public static <T> T offline(Supplier<T> step) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            return step.get();
        } finally {
            // Restored in finally, so a failing step does not leave later steps offline.
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }

    /** The dashboard as opened after sign-in. */
    public static DashBoardActivity dashboard() {
        Intent intent = new Intent().putExtra("Doctor_Dialog", true);
        return open(DashBoardActivity.class, intent);
    }

    /** Taps the dashboard tile with this title; returns the intent it started. */
    public static Intent tapTile(DashBoardActivity dashboard, String title) {
        RecyclerView tiles = dashboard.findViewById(R.id.recycler_Categories);
        // Only tiles the RecyclerView has laid out are children. A tile scrolled off screen is not
        // found.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (title.equals(((TextView) tile.findViewById(R.id.txtViewCategoriesName)).getText().toString())) {
                tap(tiles, tile);
                // Null when the tapped tile started nothing.
                return shadowOf(dashboard).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** A finger down and up on the centre of a view anywhere inside parent, through parent's touch handling. */
    public static void tap(View parent, View child) {
        int[] origin = new int[2], at = new int[2];
        parent.getLocationInWindow(origin);
        child.getLocationInWindow(at);
        // Relative to parent's top left, as dispatchTouchEvent expects. E.g. child at window x
        // 120, parent at 20, width 100: x = 100 + 50 = 150.
        float x = at[0] - origin[0] + child.getWidth() / 2f, y = at[1] - origin[1] + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN at the same point, well short of a long press.
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list that a tab page of this type shows. */
    public static RecyclerView pageList(FragmentActivity activity, Class<? extends Fragment> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of that type wins, and its root view must itself be the list.
            if (page.isInstance(f)) return (RecyclerView) f.getView();
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Taps a form's Submit; returns the message of the dialog it opened, or null when it opened none. */
    public static String submit(Activity form) {
        // Kept to compare by identity, which tells a new dialog from one still left from earlier.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.linearSubmitButton).performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null covers both errors shown on the fields and a dialog that has not appeared within
        // settle().
        if (dialog == before) return null;
        // String.valueOf turns a missing message into the text "null", not null.
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.dismiss();
        return message;
    }

    /** The error a form field's TextInputLayout shows, or null. */
    public static String error(Activity form, int layout) {
        CharSequence error = ((TextInputLayout) form.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }
}
