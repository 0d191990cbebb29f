/*
 * Robolectric tests for the Knowledge World screen. The document and video tabs must open their
 * viewer and player. The multiple-choice tab must page through questions, refuse Next without a
 * choice, submit to the server, and then show a score, an answers screen, and an already-taken
 * notice on the next visit. Helpers find a tab's page through the fragment manager by fragment
 * class, and a question's options by the question text shown on a pager page. Tapped tabs and
 * buttons are followed by drawn frames so that pager scrolls complete. Submitted attempts are read
 * back from the server through Backend.get().mcqAttempts(), which ties what the screen shows to
 * what was actually sent.
 */
package com.garmerel.lupin.PinnacleCord.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.Backend;
import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.DashBoardActivity;
import com.garmerel.lupin.PinnacleCord.activity.GoogleDocOpenActivity;
import com.garmerel.lupin.PinnacleCord.activity.HoKnowledgeActivity;
import com.garmerel.lupin.PinnacleCord.activity.MCQAnswerActivity;
import com.garmerel.lupin.PinnacleCord.activity.VideoPlayActivity;
import com.garmerel.lupin.PinnacleCord.application.Constant;
import com.garmerel.lupin.PinnacleCord.fragments.DocumentKnowledgeFragment;
import com.garmerel.lupin.PinnacleCord.fragments.McqKnowledgeFragment;
import com.garmerel.lupin.PinnacleCord.fragments.VideoKnowledgeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeWorldTest {

    /**
     * options() uses these texts to find each question's page, so they must match the server's
     * questions character for character.
     */
    private static final String Q1 = "Which drug class is a first-line choice for uncomplicated hypertension?";
    private static final String Q2 = "What is the usual HbA1c target for adults with type 2 diabetes?";
    private static final String Q3 = "Which lifestyle change lowers blood pressure the most?";

    /** Opens Knowledge World from the dashboard tile. */
    private static HoKnowledgeActivity knowledgeWorld(DashBoardActivity dashboard) {
        // tapTile returns the intent the tile started, and Backend.open builds the activity from
        // it.
        return Backend.open(HoKnowledgeActivity.class, Backend.tapTile(dashboard, "Knowledge World"));
    }

    private static ViewGroup tabs(HoKnowledgeActivity knowledge) {
        // The same layout holds both the tabs and their badges, and it is read by position.
        return knowledge.findViewById(R.id.tl_3);
    }

    /** Draws a second of frames as the display would, so that a pager's smooth scroll runs to its end. */
    private static void frames(Activity activity) {
        // The decor view must already be laid out, because a width or height of zero makes
        // createBitmap throw.
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms make about one second of looper time. Each step is followed by a
        // draw, which is what lets a pager's scroller advance.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /** Taps the tab at this position and lets the pager scroll there. */
    private static void showTab(HoKnowledgeActivity knowledge, int position) {
        // A plain looper idle is not enough here, because the pager's smooth scroll moves only as
        // frames are drawn.
        Backend.tap(tabs(knowledge), tabs(knowledge).getChildAt(position));
        frames(knowledge);
    }

    private static String badge(HoKnowledgeActivity knowledge, int position) {
        // Unlike the HO Connect helper, this one casts to TextView before checking visibility, so
        // a second child that is not a TextView fails even when it is hidden.
        TextView badge = (TextView) ((ViewGroup) tabs(knowledge).getChildAt(position)).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    private static <T extends Fragment> View page(HoKnowledgeActivity knowledge, Class<T> type) {
        for (Fragment f : knowledge.getSupportFragmentManager().getFragments()) {
            // The first fragment of this class that has a created view is used. Fragments with no
            // view, because it is not yet created or already destroyed, are skipped.
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The options of the quiz page showing this question. */
    private static RadioGroup options(View quiz, String question) {
        // Only the pager pages currently attached are searched. A question whose page the pager
        // has not created yet ends in the AssertionError below.
        ViewPager pager = quiz.findViewById(R.id.images_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (question.equals(((TextView) page.findViewById(R.id.txtViewQuestion)).getText().toString())) {
                return page.findViewById(R.id.radioGroup);
            }
        }
        throw new AssertionError("no page for " + question);
    }

    private static List<String> labels(RadioGroup group) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) labels.add(((TextView) group.getChildAt(i)).getText().toString());
        return labels;
    }

    private static void choose(RadioGroup group, int index) {
        // The option is tapped through the group, so the group's own check logic runs, not just
        // the button's.
        Backend.tap(group, group.getChildAt(index));
    }

    private static int currentQuestion(View quiz) {
        // The item index is 0-based, so 2 means the third question.
        return ((ViewPager) quiz.findViewById(R.id.images_pager)).getCurrentItem();
    }

    private static TextView button(View quiz, int id) {
        return quiz.findViewById(id);
    }

    private static void press(View quiz, int id) {
        // performClick runs the app's handler at once. frames() then lets any page scroll it
        // started finish before the test reads the current item. The view's context must be the
        // Activity itself for the cast to work.
        button(quiz, id).performClick();
        frames((Activity) quiz.getContext());
    }

    private static List<String> rows(RecyclerView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            // Each row's chosen TextViews are joined with " | ", with no separator before the
            // first. For example, a title and a subtitle give "A | B".
            for (int id : ids) row.append(row.length() == 0 ? "" : " | ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * One run covers the whole flow, because the last step depends on the quiz submitted earlier
     * in the same test.
     */
    @Test
    public void documentsAndVideosOpenAndTheQuizIsScoredWithItsAnswersShownAndThenMarkedTaken() {
        Backend.signIn("mr1", "mr123");
        DashBoardActivity dashboard = Backend.dashboard();
        HoKnowledgeActivity knowledge = knowledgeWorld(dashboard);
        // The document and video tabs show 2 each, and the quiz tab shows no badge at all.
        assertEquals("2", badge(knowledge, 0));
        assertEquals("2", badge(knowledge, 1));
        assertNull(badge(knowledge, 2));

        // Document tab: a document opens in the viewer with its title and path.
        RecyclerView documents = page(knowledge, DocumentKnowledgeFragment.class).findViewById(R.id.recyclerView);
        assertEquals(List.of("Hypertension Guidelines | Summary of guidelines", "Diabetes Care Slides | Speaker slides"),
                rows(documents, R.id.txtViewTitle, R.id.txtViewWebNarTitle));
        Backend.tap(documents, documents.getChildAt(0));
        Intent document = shadowOf(knowledge).getNextStartedActivity();
        String documentUrl = Backend.get().baseUrl().replace("/api/", "/files/webinar/hypertension_guidelines.pdf");
        assertEquals(GoogleDocOpenActivity.class.getName(), document.getComponent().getClassName());
        // The viewer's title and URL travel under these two plain string keys.
        assertEquals("Hypertension Guidelines", document.getStringExtra("pdf_ppt_title"));
        assertEquals(documentUrl, document.getStringExtra("pdf_ppt_url"));
        GoogleDocOpenActivity viewer = Backend.open(GoogleDocOpenActivity.class, document);
        assertEquals("Hypertension Guidelines", ((TextView) viewer.findViewById(R.id.TextViewTitle)).getText().toString());
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(documentUrl),
                shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());

        // Video tab: a video opens in the player on its URL.
        showTab(knowledge, 1);
        RecyclerView videos = page(knowledge, VideoKnowledgeFragment.class).findViewById(R.id.recyclerView);
        assertEquals(List.of("Managing Hypertension | Webinar recording", "Diabetes Update 2025 | Panel discussion"),
                rows(videos, R.id.txtViewTitle, R.id.txtViewWebinar));
        View second = videos.getChildAt(1);
        // The tap is dispatched to the second row itself, not through the list.
        Backend.tap(second, second.findViewById(R.id.frameViewPlay));
        Intent video = shadowOf(knowledge).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(Backend.get().baseUrl().replace("/api/", "/files/webinar/diabetes_update.mp4"), video.getStringExtra(Constant.VIDEOURL));
        // Only the player's start with this intent is exercised; nothing in the player is checked.
        Backend.open(VideoPlayActivity.class, video);

        // MCQ tab: one question a page; the last page's Next reads Submit.
        showTab(knowledge, 2);
        View quiz = page(knowledge, McqKnowledgeFragment.class);
        assertEquals(List.of("ACE inhibitors", "Loop diuretics", "Alpha-blockers", "Nitrates"), labels(options(quiz, Q1)));
        // Three questions means three pager pages, so the third page carries Submit.
        assertEquals(3, ((ViewPager) quiz.findViewById(R.id.images_pager)).getAdapter().getCount());
        choose(options(quiz, Q1), 0);
        press(quiz, R.id.btnnext);
        assertEquals(1, currentQuestion(quiz));
        assertEquals("Next", button(quiz, R.id.btnnext).getText().toString());
        choose(options(quiz, Q2), 0);
        press(quiz, R.id.btnnext);
        assertEquals(2, currentQuestion(quiz));
        assertEquals("Submit", button(quiz, R.id.btnnext).getText().toString());
        choose(options(quiz, Q3), 2);
        // Submit is clicked without drawing frames. The wait that follows is for a dialog that
        // contains a score view, which sets the score dialog apart from any earlier dialog.
        button(quiz, R.id.btnnext).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtViewScore) != null);

        BackendServer.McqAttempt attempt = Backend.get().mcqAttempts().get(0);
        // Answers are keyed by question id, with option ids as strings. Choosing options 0, 0 and
        // 2 comes out as "1", "1" and "3", and the server counts 2 right out of 3.
        assertEquals(List.of("101", Map.of("1", "1", "2", "1", "3", "3"), 2, 3),
                List.of(attempt.userId(), attempt.answers(), attempt.right(), attempt.total()));
        Dialog score = ShadowDialog.getLatestDialog();
        assertEquals("Thank you for participating. Your Score", ((TextView) score.findViewById(R.id.txtViewMsg)).getText().toString());
        // The score text is trimmed before comparing, since only its content matters here.
        assertEquals("2/3", ((TextView) score.findViewById(R.id.txtViewScore)).getText().toString().trim());

        // Got it: the answers screen lists each question with the correct answer and the user's.
        score.findViewById(R.id.linearGotItButton).performClick();
        assertFalse(score.isShowing());
        Intent answers = shadowOf(knowledge).getNextStartedActivity();
        assertEquals(MCQAnswerActivity.class.getName(), answers.getComponent().getClassName());
        MCQAnswerActivity answerScreen = Backend.open(MCQAnswerActivity.class, answers);
        // The second question is the miss that made the score 2/3: its chosen answer differs from
        // the correct one.
        assertEquals(List.of(
                "Question: " + Q1 + " | Correct Answer: ACE inhibitors | Your Answer: ACE inhibitors",
                "Question: " + Q2 + " | Correct Answer: Below 7% | Your Answer: Below 9%",
                "Question: " + Q3 + " | Correct Answer: Reducing salt intake | Your Answer: Reducing salt intake"),
                rows(answerScreen.findViewById(R.id.recyclerViewMcqAnswer), R.id.txtViewQuestion, R.id.txtViewCorrectAnswer, R.id.txtViewAnswer));

        // Knowledge World again: the MCQ tab says the quiz was taken and offers no quiz.
        HoKnowledgeActivity again = knowledgeWorld(dashboard);
        showTab(again, 2);
        AlertDialog taken = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have already taken this quiz.", shadowOf(taken).getMessage().toString());
        // With the quiz taken, Next is hidden, so it cannot be submitted a second time.
        assertEquals(View.GONE, page(again, McqKnowledgeFragment.class).findViewById(R.id.btnnext).getVisibility());
    }

    @Test
    public void nextNeedsAChoiceAndPreviousGoesBackWithTheChoiceKept() {
        Backend.signIn("mr1", "mr123");
        HoKnowledgeActivity knowledge = knowledgeWorld(Backend.dashboard());
        showTab(knowledge, 2);
        View quiz = page(knowledge, McqKnowledgeFragment.class);
        // Previous is hidden on the first question, since there is no page before it.
        assertEquals(View.GONE, button(quiz, R.id.btnprevious).getVisibility());

        // Next with no option chosen must show the alert and stay on page 0.
        press(quiz, R.id.btnnext);
        assertEquals("Please Select Option", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, currentQuestion(quiz));

        choose(options(quiz, Q1), 3);
        press(quiz, R.id.btnnext);
        assertEquals(1, currentQuestion(quiz));
        assertEquals(View.VISIBLE, button(quiz, R.id.btnprevious).getVisibility());
        // A new alert object shows the check ran again on page 1, which starts with no choice of
        // its own.
        AlertDialog earlier = ShadowAlertDialog.getLatestAlertDialog();
        press(quiz, R.id.btnnext);
        assertNotSame(earlier, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Please Select Option", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, currentQuestion(quiz));

        // Going back must keep the fourth option (index 3) checked on the first question.
        press(quiz, R.id.btnprevious);
        assertEquals(0, currentQuestion(quiz));
        assertEquals(View.GONE, button(quiz, R.id.btnprevious).getVisibility());
        RadioGroup first = options(quiz, Q1);
        assertEquals(3, first.indexOfChild(first.findViewById(first.getCheckedRadioButtonId())));
        // With a choice already made, Next must not show a new alert, so the latest alert is still
        // the same object.
        earlier = ShadowAlertDialog.getLatestAlertDialog();
        press(quiz, R.id.btnnext);
        assertSame(earlier, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, currentQuestion(quiz));
        // Paging back and forth never submits; only Submit on the last page does.
        assertTrue(Backend.get().mcqAttempts().isEmpty());
    }

    /** The documents, videos and the quiz with its options come back when the system restores the screen. */
    @Test
    public void theContentAndTheQuizComeBackAfterTheSystemStoppedTheApp() {
        Backend.signIn("mr1", "mr123");
        HoKnowledgeActivity knowledge = knowledgeWorld(Backend.dashboard());
        showTab(knowledge, 1);
        // reopenAfterProcessDeath returns a new activity, so the pages below are looked up on the
        // restored screen.
        knowledge = Backend.reopenAfterProcessDeath(knowledge);
        // Only the first row of each list is compared.
        assertEquals(List.of("Hypertension Guidelines"), rows(page(knowledge, DocumentKnowledgeFragment.class).findViewById(R.id.recyclerView), R.id.txtViewTitle).subList(0, 1));
        assertEquals(List.of("Managing Hypertension"), rows(page(knowledge, VideoKnowledgeFragment.class).findViewById(R.id.recyclerView), R.id.txtViewTitle).subList(0, 1));
        assertEquals(List.of("ACE inhibitors", "Loop diuretics", "Alpha-blockers", "Nitrates"), labels(options(page(knowledge, McqKnowledgeFragment.class), Q1)));
    }

    @Test
    public void aOneQuestionQuizIsSubmittedAndASubmitAfterAFailedOneSendsItsAnswerOnce() {
        Backend.signIn("mr1", "mr123");
        // The server is told to keep just one question, so the first page is also the last and its
        // button reads Submit from the start.
        Backend.get().keepQuestions(1);
        HoKnowledgeActivity knowledge = knowledgeWorld(Backend.dashboard());
        showTab(knowledge, 2);
        View quiz = page(knowledge, McqKnowledgeFragment.class);
        assertEquals("Submit", button(quiz, R.id.btnnext).getText().toString());
        choose(options(quiz, Q1), 0);

        // Offline, Submit only says so; back online, Submit sends the one answer once.
        Backend.offline(() -> { press(quiz, R.id.btnnext); return null; });
        assertEquals(knowledge.getString(R.string.no_internet_connection),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Back online, the same button is clicked once, and the test idles until the server has
        // recorded an attempt.
        button(quiz, R.id.btnnext).performClick();
        Backend.idleUntil(() -> !Backend.get().mcqAttempts().isEmpty());
        // Exactly one attempt is expected: the offline press sent nothing, and this press sent
        // once.
        assertEquals(1, Backend.get().mcqAttempts().size());
        BackendServer.McqAttempt attempt = Backend.get().mcqAttempts().get(0);
        // One question answered correctly gives 1 right out of 1.
        assertEquals(List.of(Map.of("1", "1"), 1, 1), List.of(attempt.answers(), attempt.right(), attempt.total()));
    }
}
