package com.garmerel.lupin.PinnacleCord.jobs;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.Backend;
import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.DashBoardActivity;
import com.garmerel.lupin.PinnacleCord.activity.LoginActivity;
import com.garmerel.lupin.PinnacleCord.activity.RxnForumActivity;
import com.garmerel.lupin.PinnacleCord.activity.UpdateAppActivity;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static List<String> tiles(DashBoardActivity dashboard) {
        RecyclerView tiles = dashboard.findViewById(R.id.recycler_Categories);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            titles.add(((TextView) tiles.getChildAt(i).findViewById(R.id.txtViewCategoriesName)).getText().toString());
        }
        return titles;
    }

    @Test
    public void mrSignsInAndSeesTheMessageAndTheSixTiles() {
        LoginActivity login = Backend.signIn("mr1", "mr123");
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("MR", prefs().getString(CommonFunctions.USER_TYPE, null));
        assertEquals("101", prefs().getString(CommonFunctions.USER_ID, null));
        assertFalse(prefs().getString(CommonFunctions.USER_TOKEN, "").isEmpty());

        DashBoardActivity dashboard = Backend.open(DashBoardActivity.class, started);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView subtitle = ShadowDialog.getLatestDialog().findViewById(R.id.txtView_SubTitle);
        assertFalse(subtitle.getText().toString().isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.linearGotItButton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(List.of("Rxn Forum", "Camp Dias", "HO Connect", "Scientific Engagement", "Knowledge World", "HO Alert"), tiles(dashboard));
        Intent rxn = Backend.tapTile(dashboard, "Rxn Forum");
        assertEquals(RxnForumActivity.class.getName(), rxn.getComponent().getClassName());
    }

    @Test
    public void loginChecksTheUserNameFirstThenThePasswordThenTheServer() {
        Backend.get().reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextInputLayout user = login.findViewById(R.id.txtInputUserName);
        TextInputLayout password = login.findViewById(R.id.txtInputPassword);
        login.findViewById(R.id.linearLoginButton).performClick();
        assertEquals(login.getString(R.string.validation_username), String.valueOf(user.getError()));
        assertNull(password.getError());

        ((TextView) login.findViewById(R.id.edtTextUserName)).setText("mr1");
        login.findViewById(R.id.linearLoginButton).performClick();
        assertNull(user.getError());
        assertEquals(login.getString(R.string.validation_password), String.valueOf(password.getError()));

        ((TextView) login.findViewById(R.id.edtTextPassword)).setText("wrong");
        login.findViewById(R.id.linearLoginButton).performClick();
        Backend.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(prefs().getString(CommonFunctions.USER_TOKEN, null));
    }

    @Test
    public void hoUserGetsTheFiveTilesWithReports() {
        Backend.signIn("ho1", "ho123");
        DashBoardActivity dashboard = Backend.dashboard();
        assertEquals(List.of("HO Connect", "Knowledge World", "Scientific Engagement", "Reports", "HO Alert"), tiles(dashboard));
    }

    @Test
    public void anotherLatestVersionOpensTheUpdateScreenInstead() {
        Backend.get().reset();
        Backend.get().setLatestVersion("2.0");
        Intent started = shadowOf(Backend.logIn("mr1", "mr123")).getNextStartedActivity();
        DashBoardActivity dashboard = Backend.open(DashBoardActivity.class, started);
        assertEquals(UpdateAppActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        Backend.signIn("mr1", "mr123");
        DashBoardActivity dashboard = Backend.dashboard();
        dashboard.findViewById(R.id.Layout_img_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void anUnknownTokenShowsTheAuthenticationDialogWhoseOkReturnsToACleanLogin() {
        Backend.signIn("mr1", "mr123");
        Backend.get().reset();
        DashBoardActivity dashboard = Backend.dashboard();
        Backend.idleUntilAnswerDialog(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.settle();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().getAll().isEmpty());
    }
}
