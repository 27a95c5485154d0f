/*
 * Robolectric tests walk the quiz flow through subjects, categories, quiz lists, the pre-quiz,
 * question screens and results. They also check the score sync between the local database, opened
 * through DBUtils, and the server. Helpers read and write that database directly: column returns
 * the first column of the first row, and saveScore inserts a quizscore row. answer picks an option
 * from the stored answer, submits it and returns the next screen through open. Since the server
 * keeps what earlier tests posted, signIn gives each test a new user, and posted filters the
 * server's records by that user's field.
 */
package com.zaltedex.rajasthan_gk_in_hindi.quiz;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.activity.SplashActivity;
import com.zaltedex.rajasthan_gk_in_hindi.favorites.FavListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hotchemi.android.rate.AppRate;
import standin.Device;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * personalData is built on the application context, so it reads the same preferences the
     * screens write.
     */
    private final MyPersonalData personalData = new MyPersonalData(app);
    /**
     * Static, so it is shared across the per-test instances of this class and each signIn gets a
     * new name.
     */
    private static int users;
    private Store store;
    private Store.User user;

    /** Each test has a user of its own: the server stand-in keeps what earlier tests posted. */
    @Before
    public void signIn() throws Exception {
        store = Device.server().store();
        // The pre-increment numbers the users from 1.
        user = Device.signIn("Quiz Taker " + ++users);
    }

    private static Activity open() throws Exception {
        // A one-element array lets the lambda keep the activity it polled; open fails if none
        // starts within 5 s.
        Activity[] next = new Activity[1];
        assertTrue(Device.runUntil(() -> (next[0] = Device.next()) != null, 5000));
        return next[0];
    }

    /**
     * extras are name, value pairs; each value must be an Integer, since it is cast to int, and an
     * odd count would run past the array.
     */
    private static Activity start(Class<? extends Activity> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            // Values go in as ints, so the screens read them with getIntExtra.
            intent.putExtra((String) extras[i], (int) extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * performItemClick with a null view and id 0 runs the list's item click listener for that
     * position.
     */
    private static void tap(Activity activity, int list, int position) {
        ((AdapterView<?>) activity.findViewById(list)).performItemClick(null, position, 0);
    }

    private SQLiteDatabase db() {
        return new DBUtils(app).openDatabase();
    }

    private String column(String sql, String... args) {
        // try-with-resources closes the cursor; a query that finds no row gives null.
        try (Cursor cursor = db().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private void saveScore(int catid, int quiz, int score) {
        ContentValues values = new ContentValues();
        values.put("catid", catid);
        values.put("realquizid", quiz);
        values.put("score", score);
        values.put("status", 0);
        db().insert("quizscore", null, values);
    }

    /** What the app has posted of one kind for the user (its userid field), once it has arrived. */
    private List<Map<String, String>> posted(String kind, String userid) throws InterruptedException {
        List<Map<String, String>> found = new ArrayList<>();
        // The records are copied before filtering because the app may add to them while the test
        // reads. Polling ends at the first matching record, or after 10 s with an empty list.
        Device.runUntil(() -> {
            new ArrayList<>(store.records(kind)).stream().filter(posted -> userid.equals(posted.get("userid"))).forEach(found::add);
            return !found.isEmpty();
        }, 10000);
        return found;
    }

    /** Answers the shown question with its right option (right) or another one, then taps submit. */
    private Activity answer(Activity question, boolean right) throws Exception {
        // Question ids run 20 per category: catid 1 with qunumber 0 gives id 1, and catid 2 with
        // qunumber 3 gives 4 + 20 = 24. The sum is made before "" turns it into a string.
        String id = question.getIntent().getIntExtra("qunumber", 0) + 1
                + 20 * (question.getIntent().getIntExtra("catid", 0) - 1) + "";
        // The ans column decodes to the letter followed by the id, as "b122" for question 122, so
        // removing the id leaves the letter.
        String letter = personalData.decodeBase64(column("SELECT ans FROM questions WHERE _id=?", id)).replace(id, "");
        // indexOf gives 0 to 3 for a to d; a wrong answer takes the next option around, so d (3)
        // becomes a (0).
        int option = "abcd".indexOf(letter);
        question.findViewById(new int[]{R.id.opta, R.id.optb, R.id.optc, R.id.optd}[right ? option : (option + 1) % 4]).performClick();
        // Lets the option's handling finish before submit is tapped.
        Device.runUntil(() -> false, 700);
        question.findViewById(R.id.submitbutn).performClick();
        return open();
    }

    @Test
    public void subjectsShowTotalsScoresAndNewQuestionsAndOpenTheirCategories() throws Exception {
        // A score of 15 in category 1, quiz 1, feeds the first subject's score bar.
        saveScore(1, 1, 15);
        // A stored lastqunum of 110 is what makes the second subject report 10 new questions.
        personalData.savePref("lastqunum", "110");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.goquiz(null);
        Activity subjects = open();
        String screen = Device.screen(subjects);
        assertTrue(screen, screen.contains("राजस्थान का इतिहास\n  1\n  2 अभ्यास पत्र  |  40 प्रश्न\n"));
        assertTrue(screen, screen.contains("कला एवं संस्कृति\n  3\n  2 अभ्यास पत्र  |  40 प्रश्न\n  10 new"));
        // 15 of the subject's 40 questions scored: the score bar weighs 37 of 100.
        AdapterView<?> grid = subjects.findViewById(R.id.categories_Grid);
        // scoring2 is the filled part of row 0's bar, and its layout weight carries the
        // percentage.
        assertEquals(37f, ((LinearLayout.LayoutParams) grid.getChildAt(0).findViewById(R.id.scoring2).getLayoutParams()).weight, 0);
        // Position 1 opens the second subject's categories.
        tap(subjects, R.id.categories_Grid, 1);
        Activity categories = open();
        assertEquals(MainCategoryActivity.class, categories.getClass());
        assertTrue(Device.screen(categories).contains("जिले, खनिज एवं वन्यजीव"));
    }

    @Test
    public void categoriesOpenTheirQuizListAndPromptForARatingOnTheTenthLaunch() throws Exception {
        // As in a new process: the rate library keeps the context of the first app it saw.
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
        // Nine launches of the categories screen pass without a dialog; only the tenth shows the
        // rating prompt.
        for (int launch = 1; launch < 10; launch++) {
            start(MainCategoryActivity.class, "subjectid", 1);
        }
        assertEquals(null, ShadowDialog.getLatestDialog());
        Activity categories = start(MainCategoryActivity.class, "subjectid", 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Category 2 of subject 1 holds one quiz of 20 questions.
        assertTrue(Device.screen(categories).contains("युद्ध एवं स्वतंत्रता संग्राम\n  1 अभ्यास पत्र  |  20 प्रश्न"));
        tap(categories, R.id.categories_Grid, 1);
        Activity quizzes = open();
        // Tapping position 1 opens the quiz list for catid 2.
        assertEquals(2, quizzes.getIntent().getIntExtra("catid", 0));
        assertTrue(Device.screen(quizzes).contains("राजस्थान का इतिहास : युद्ध एवं स्वतंत्रता संग्राम"));
    }

    @Test
    public void theQuizListShowsEachQuizWithItsSavedPercentageAndOpensThePreQuiz() throws Exception {
        saveScore(1, 1, 15);
        Activity quizzes = start(QuizListActivity.class, "catid", 1, "subjectid", 1);
        // The saved 15 of a 20-question quiz shows as 75%.
        assertTrue(Device.screen(quizzes).contains("राजवंश एवं शासक अभ्यास : 1\n  75%"));
        tap(quizzes, R.id.quizlist, 0);
        Activity preQuiz = open();
        assertEquals(PreQuizQuestionActivity.class, preQuiz.getClass());
        assertTrue(Device.screen(preQuiz).contains("अभ्यास संख्या - 1"));
    }

    @Test
    public void thePreQuizIsRememberedAndStartsTheQuiz() throws Exception {
        PreQuizQuestionActivity preQuiz = (PreQuizQuestionActivity) start(PreQuizQuestionActivity.class, "catid", 2, "subjectid", 1, "position", 0);
        // The screen saves itself as lastactivity, with its extras written as name_value pairs
        // after prequiz#.
        assertEquals("prequiz#catid_2,subjectid_1,position_0", personalData.getStringPref("lastactivity"));
        preQuiz.gotoQuiz(null);
        Activity question = open();
        assertTrue(Device.screen(question).contains("In which year was the battle of Haldighati fought?"));
        // Starting the quiz records a start time.
        assertFalse(personalData.getStringPref("teststarttime").isEmpty());
    }

    @Test
    public void aRightAnswerCountsAWrongOneShowsTheRightOptionAndTheAnswersAreStored() throws Exception {
        Activity first = start(QuizQuestionActivity.class, "catid", 1, "position", 0, "subjectid", 1);
        Activity second = answer(first, true);
        // yourans keeps the picked letter; question 1's right answer is a.
        assertEquals("a", column("SELECT yourans FROM questions WHERE _id=1"));
        // The next screen carries the running score and the next question number in its extras.
        assertEquals(1, second.getIntent().getIntExtra("score", 0));
        assertEquals(1, second.getIntent().getIntExtra("qunumber", 0));
        Activity third = answer(second, false);
        // The wrong pick on question 2 is also a, which under the (option + 1) % 4 rule means its
        // right answer is d; the score stays 1.
        assertEquals("a", column("SELECT yourans FROM questions WHERE _id=2"));
        assertEquals(1, third.getIntent().getIntExtra("score", 0));
        // The explanation of question 7 shows once it is answered.
        Activity seventh = start(QuizQuestionActivity.class, "catid", 1, "position", 0, "subjectid", 1, "qunumber", 6);
        // qunumber 6 is the seventh question; once option c is clicked, the explanation shows.
        seventh.findViewById(R.id.optc).performClick();
        Device.runUntil(() -> false, 700);
        assertTrue(Device.screen(seventh).contains("It marks Kumbha's victory over Mahmud Khilji of Malwa."));
    }

    @Test
    public void aQuestionIsFavouritedAndUnfavouritedReportedSharedAndTheVoiceToggled() throws Exception {
        // qunumber 2 is question 3, so the favourite and the report use number 3.
        Activity question = start(QuizQuestionActivity.class, "catid", 1, "position", 0, "subjectid", 1, "qunumber", 2);
        TextView favorite = question.findViewById(R.id.favorite);
        favorite.performClick();
        assertEquals(app.getString(R.string.remove_from_favorite), favorite.getText().toString());
        favorite.performClick();
        assertEquals(app.getString(R.string.move_to_favorite), favorite.getText().toString());
        // The favourite row stays with status 0 after the second click; the newest row is the one
        // read.
        assertEquals("0", column("SELECT status FROM favorites WHERE qunum=3 AND contype='2' ORDER BY _id DESC"));

        question.findViewById(R.id.reported).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.addreport)).setText("Option C is misspelt");
        report.findViewById(R.id.submit).performClick();
        // The report is found by the user's email in its userid field, and its fields are
        // Base64-encoded.
        List<Map<String, String>> reports = posted("reports", user.email);
        assertEquals("3", personalData.decodeBase64(reports.get(0).get("report_num")));
        assertEquals("2", personalData.decodeBase64(reports.get(0).get("contype")));
        assertEquals("Option C is misspelt", personalData.decodeBase64(reports.get(0).get("detail")));
        Device.runUntil(() -> false, 300);
        // Once the report is accepted, the link reads as already reported.
        assertEquals(app.getString(R.string.yallreadyreported), ((TextView) question.findViewById(R.id.reported)).getText().toString());

        question.findViewById(R.id.questiondate).performClick();
        // The share goes through a chooser, whose EXTRA_INTENT holds the intent carrying the text.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Question: Who founded Bikaner in 1488?\nA) Rao Jodha"));

        question.findViewById(R.id.voiceonoff).performClick();
        // The voice toggle stores status 1 in the voice table.
        assertEquals("1", column("SELECT status FROM voice"));
        shadowOf(question).clickMenuItem(R.id.quiz_favorites_menu);
        assertEquals(FavListActivity.class, open().getClass());
    }

    @Test
    public void leavingAQuestionOrAResultReleasesItsSounds() throws Exception {
        // The device plays the app's tones, each a second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is collected through its shadow.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Clicking voice on the first question turns the sound on for later screens; that screen's
        // players are then dropped from the list.
        start(QuizQuestionActivity.class, "catid", 1, "position", 0, "subjectid", 1).findViewById(R.id.voiceonoff).performClick();
        players.clear();
        Intent second = new Intent(app, QuizQuestionActivity.class).putExtra("catid", 1).putExtra("qunumber", 1);
        ActivityController<QuizQuestionActivity> question = Robolectric.buildActivity(QuizQuestionActivity.class, second).setup();
        // With voice on, the second question screen creates three players.
        assertEquals(3, players.size());
        question.pause().stop().destroy();
        // The result screen without the voice.
        Intent result = new Intent(app, ResultQuizActivity.class).putExtra("catid", 1).putExtra("realquizid", 1).putExtra("score", 10);
        // The result screen adds one player, making four. After every screen is destroyed, each
        // player must be in the END state, that is, released.
        Robolectric.buildActivity(ResultQuizActivity.class, result).setup().pause().stop().destroy();
        assertEquals(4, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void aSubjectWithoutCategoriesAQuizWithoutQuestionsAndNoSubjectsShowEmptyLists() throws Exception {
        // A new subject and a category of it whose questions have not arrived yet.
        ContentValues subject = new ContentValues();
        subject.put("_id", 90);
        subject.put("subject", "नया विषय");
        subject.put("subjectorder", 90);
        db().insert("subjects", null, subject);
        // Subject 90 has no categories yet, so its grid is empty.
        Activity categories = start(MainCategoryActivity.class, "subjectid", 90);
        assertEquals(0, ((AdapterView<?>) categories.findViewById(R.id.categories_Grid)).getCount());
        ContentValues category = new ContentValues();
        category.put("_id", 90);
        category.put("catname", "नई श्रेणी");
        category.put("subjectid", 90);
        db().insert("category", null, category);
        // Category 90 has no questions, so the result's review list is empty.
        Activity result = start(ResultQuizActivity.class, "realquizid", 1, "catid", 90, "score", 0, "position", 0, "subjectid", 90);
        assertEquals(0, ((AdapterView<?>) result.findViewById(R.id.lst_questioreviewquiz)).getCount());
        // With every subject deleted, the subjects grid is empty.
        db().delete("subjects", null, null);
        Activity subjects = start(MainSubjectQuizActivity.class);
        assertEquals(0, ((AdapterView<?>) subjects.findViewById(R.id.categories_Grid)).getCount());
    }

    @Test
    public void theLastAnswerOpensTheResultWhichSavesTheScoreAndSendsItForASignedInUser() throws Exception {
        // qunumber 19 is the last of 20 questions; with 14 already scored, a right answer makes
        // 15, shown as 75.
        Activity last = start(QuizQuestionActivity.class, "catid", 1, "position", 0, "subjectid", 1, "qunumber", 19, "score", 14);
        Activity result = answer(last, true);
        assertEquals(ResultQuizActivity.class, result.getClass());
        assertEquals("75", ((TextView) result.findViewById(R.id.percent)).getText().toString());
        // The result saves the 15 locally.
        assertEquals("15", column("SELECT score FROM quizscore WHERE catid=1 AND realquizid=1"));
        Map<String, String> sent = posted("quizscores", user.userid).get(0);
        // The server gets catid 1 as testid, quiz 1 as quizid, and the score 15.
        assertEquals(Arrays.asList("1", "1", "15"), Arrays.asList(sent.get("testid"), sent.get("quizid"), sent.get("testscore")));
        // The review lists the quiz's questions with the picked answers.
        result.findViewById(R.id.btn_quizreview).performClick();
        Device.runUntil(() -> false, 300);
        // Tapping review lists the quiz's questions numbered from 1.
        assertTrue(Device.screen(result).contains("1. Who founded the city of Jaipur in 1727?"));
        result.findViewById(R.id.btn_quizlist).performClick();
        result.findViewById(R.id.btn_quizlist).performClick();
        Activity quizzes = open();
        // The quiz list now shows the new 75%.
        assertTrue(Device.screen(quizzes).contains("राजवंश एवं शासक अभ्यास : 1\n  75%"));
    }

    @Test
    public void aRetakeReplacesTheQuizScoreRow() throws Exception {
        saveScore(1, 1, 4);
        // Opening the result with 18 over a saved 4 must leave one row, holding 18.
        start(ResultQuizActivity.class, "realquizid", 1, "catid", 1, "score", 18, "position", 0, "subjectid", 1);
        assertEquals("1 18", column("SELECT COUNT(*) || ' ' || MAX(score) FROM quizscore WHERE catid=1 AND realquizid=1"));
    }

    private void postScore(String userid, String catid, String quiz, String score) {
        Map<String, String> posted = new HashMap<>();
        posted.put("userid", userid);
        posted.put("testid", catid);
        posted.put("quizid", quiz);
        posted.put("testscore", score);
        posted.put("totaltime", "60");
        store.records("quizscores").add(posted);
    }

    @Test
    public void homeRewritesTheQuizScoresFromWhatTheServerHoldsForTheUser() throws Exception {
        // This local score in catid 5 must vanish, because home rewrites the table from the
        // server's rows.
        saveScore(5, 1, 3);
        postScore(user.userid, "2", "1", "12");
        postScore(user.userid, "2", "1", "16");
        // Another user's row must be ignored.
        postScore("999", "3", "1", "20");
        Robolectric.buildActivity(MainActivity.class).setup();
        // One row remains, catid 2 with 16, from the user's two posts for quiz 1 in catid 2.
        assertTrue(Device.runUntil(() -> "1 16 2".equals(column("SELECT COUNT(*) || ' ' || MAX(score) || ' ' || MAX(catid) FROM quizscore")), 5000));
        // scoreadded set to YES marks the sync as done.
        assertEquals("YES", personalData.getStringPref("scoreadded"));
    }

    @Test
    public void withNoScoresOnTheServerTheLocalScoresStay() throws Exception {
        saveScore(5, 1, 3);
        // With nothing on the server for this user, 1.5 s pass and the local score of 3 is kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        Device.runUntil(() -> false, 1500);
        assertEquals("3", column("SELECT score FROM quizscore WHERE catid=5"));
    }

    @Test
    public void theSplashUpdatesChangedQuestionsAndAddsNewOnesWithANotification() throws Exception {
        // A cached basic-data list of two entries is saved under the current version's key before
        // the splash starts.
        new ModelsUtils(app).saveListToAppPrefs(new ArrayList<>(Arrays.asList(new Object(), new Object())), "basicdata_" + personalData.getDataVersion());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Question 122 is one the splash adds; its answer decodes to b122.
        assertTrue(Device.runUntil(() -> column("SELECT _id FROM questions WHERE _id=122") != null, 5000));
        assertTrue(Device.runUntil(() -> !personalData.getStringPref("lastquupdated").isEmpty(), 5000));
        assertEquals("b122", personalData.decodeBase64(column("SELECT ans FROM questions WHERE _id=122")));
        // Question 2's explanation is replaced by the updated text.
        assertEquals("Rao Jodha founded Jodhpur and built Mehrangarh.", personalData.decodeBase64(column("SELECT explanation FROM questions WHERE _id=2")));
        assertEquals("120", personalData.getStringPref("lastqunum"));
        assertEquals("2024-07-02 09:00:00", personalData.getStringPref("lastquupdated"));
        // The first notification announces the two added questions.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("New 2 Questions added!", shadowOf(notification).getContentTitle().toString());
        // The categories count the new questions.
        assertTrue(Device.screen(start(MainCategoryActivity.class, "subjectid", 1)).contains("राजवंश एवं शासक\n  1 अभ्यास पत्र  |  21 प्रश्न\n  1 new"));
    }
}
