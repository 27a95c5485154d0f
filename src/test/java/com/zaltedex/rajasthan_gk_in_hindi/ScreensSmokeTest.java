package com.zaltedex.rajasthan_gk_in_hindi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltedex.rajasthan_gk_in_hindi.alerts.MyFirebaseMessagingService;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Device;
import standin.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScreensSmokeTest {

    @Before
    public void server() throws Exception {
        Device.server();
    }

    @Test
    public void everyScreenOpensWithTheExtrasItsCallerPasses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Store.User user = Device.signIn("Reader");
        MyPersonalData personalData = new MyPersonalData(app);
        ModelsUtils models = new ModelsUtils(app);
        Robolectric.setupService(MyFirebaseMessagingService.class).saveAlert("Alert", "Message", "", "2024-07-16", "home", "", "1", 1);
        List<Map<String, String>> questions = List.of(Map.of("_id", "1", "subject", "History", "subjectid", "1", "question", personalData.encodeBase64("Question?"),
                "opta", personalData.encodeBase64("A"), "optb", personalData.encodeBase64("B"), "optc", personalData.encodeBase64("C"), "optd", personalData.encodeBase64("D"),
                "ans", personalData.encodeBase64("a"), "explanation", personalData.encodeBase64("nothing")));
        models.saveListToAppPrefs(questions, "favqulist_" + personalData.getDataVersion());
        models.saveListToDefaultPrefs(questions, "livetest1_" + personalData.getDataVersion());
        models.fillYourAnswers(new ArrayList<>(), 1);
        models.saveStringList(new ArrayList<>(List.of("0")), "yournotesanswer_1");
        personalData.savePref("teststarttime", "" + System.currentTimeMillis());
        personalData.savePref("testendtime", "" + System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String start = format.format(System.currentTimeMillis() - 3600000), end = format.format(System.currentTimeMillis() + 3600000);
        // Each screen with the extras (same keys and types) that its caller in the app passes.
        Object[][] screens = {
                {"activity.SplashActivity"}, {"signin.GoogleSignInActivity"}, {"profileedit.ProfileEditActivity"},
                {"activity.MainActivity", "savedinfo", "true"}, {"activity.SingleSliderActivity", "sliderid", 0},
                {"activity.AboutActivity"}, {"activity.ExitActivity"}, {"contacts.ContactsListActivity"},
                {"adfree.AdFreeActivity"}, {"adfree.Step1_AdFreeActivity"}, {"adfree.Step2_AdFreeActivity"}, {"adfree.Step3_AdFreeActivity"},
                {"alerts.AlertListActivity"}, {"alerts.AlertActivity", "offset", 0}, {"alerts.VideoFullActivity", "vidid", "3qHi9mIVd0w"},
                {"currentaffairs.ShortNotesListActivity"}, {"favorites.FavListActivity"}, {"favorites.FavQuestionActivity", "position", 0},
                {"feeds.FeedsListActivity"}, {"followers.FollowersListActivity", "userid", user.userid, "datatype", "0"},
                {"leaderboard.LeaderboardListActivity"}, {"lessons.LessonsActivity"},
                {"importantqu.NotesListActivity", "lessonposition", 0, "lessonname", "Lesson", "lessonid", "1"},
                {"importantqu.NotesActivity", "position", 0, "lessonid", "1", "lessonname", "Lesson", "lessonposition", 0},
                {"onlinetests.OnlineTestsListActivity"},
                {"onlinetests.PreOnlineTestActivity", "testid", "1", "lstatus", 1, "testtitle", "Test", "periodminute", "30", "endtime", end,
                        "wrongmarks", "0.25", "rightmarks", "1", "courseid", "1", "totalqu", 25, "startdate", start, "testattempted", "0"},
                {"onlinetests.TestFullActivity", "testid", "1", "testtitle", "Test", "periodminute", "30", "endtime", end, "wrongmarks", "0.25",
                        "rightmarks", "1", "courseid", "1", "totalqu", 25, "startdate", start, "lstatus", 1},
                {"onlinetests.TestResultActivity", "testid", "1", "testtitle", "Test", "position", 0, "periodminute", "30", "endtime", end,
                        "wrongmarks", "0.25", "rightmarks", "1", "courseid", "1", "lstatus", 1},
                {"onlinetests.attempted.AttemptedSingleTestActivity", "lessonid", "1", "mainclassid", "1", "testcat", "1", "testid", "1",
                        "testtitle", "Test", "periodminute", "30", "endtime", end, "wrongmarks", "0.25", "rightmarks", "1", "totalqu", 25, "startdate", start},
                {"onlinetests.attempted.QuestionReviewActivity", "testid", 1, "testtitle", "Test", "activityname", "onlinetests"},
                {"onlinetests.certificates.CertificateListActivity"}, {"onlinetests.certificates.CertiRulesActivity", "certid", "1"},
                {"onlinetests.certificates.CertificateActivity", "imagelink", Device.server().baseUrl() + "api/v3/adfree_upi_qr.png"},
                {"onlinetests.toppers.PapersToppersListActivity", "position", 0, "lessonid", "1", "mainclassid", "1", "testcat", "1"},
                {"otherpages.ImageZoomActivity", "imagelink", Device.server().baseUrl() + "api/v3/adfree_upi_qr.png"},
                {"pdf.PDFCatActivity"}, {"pdf.PDFListActivity", "lessonid", "1"},
                {"pdf.PDFActivity", "lessonname", "", "savednamepdf", "notes.pdf", "activityname", "pdfsactivity", "lessonid", "1"},
                {"profileedit.ProfileActivity"}, {"quiz.MainSubjectQuizActivity"}, {"quiz.MainCategoryActivity", "subjectid", 1},
                {"quiz.QuizListActivity", "catid", 1, "subjectid", 1}, {"quiz.PreQuizQuestionActivity", "catid", 1, "subjectid", 1, "position", 0},
                {"quiz.QuizQuestionActivity", "catid", 1, "position", 0, "subjectid", 1},
                {"quiz.ResultQuizActivity", "realquizid", 1, "voicestatus", 0, "quiztstring", "Quiz : 1", "catid", 1, "score", 0, "position", 0, "subjectid", 1}};
        List<String> failures = new ArrayList<>();
        for (Object[] screen : screens) {
            try {
                Class<? extends Activity> type = Class.forName("com.zaltedex.rajasthan_gk_in_hindi." + screen[0]).asSubclass(Activity.class);
                Intent intent = new Intent(app, type);
                for (int i = 1; i < screen.length; i += 2) {
                    if (screen[i + 1] instanceof Integer) intent.putExtra((String) screen[i], (int) screen[i + 1]);
                    else intent.putExtra((String) screen[i], (String) screen[i + 1]);
                }
                Robolectric.buildActivity(type, intent).setup();
                Device.runUntil(() -> false, 300);
            } catch (Throwable e) {
                e.printStackTrace();
                failures.add(screen[0] + ": " + e);
            }
        }
        assertEquals("", String.join("\n", failures));
    }
}
