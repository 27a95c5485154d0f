// Stand-in for the app's backend (not served here): the endpoints of one area of the app.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

import static standin.Endpoints.b64;
import static standin.Endpoints.list;
import static standin.Endpoints.map;
import static standin.Endpoints.plain;
import static standin.Endpoints.text;

/**
 * Online tests (data file keys "onlinetests" and "testquestions"): the test lists by type, the
 * questions, the scores the app submits (record kind "testscores"), each user's attempts, the
 * toppers ranked from those scores and the certificates they earn. A test's times are given in the
 * data file as minutes from now, so live, upcoming and old tests stay so whenever it runs. Every
 * value the app decodes goes out Base64.
 */
final class TestsEndpoints {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final Store store;
    /** When each "testscores" record was posted (the record itself holds only the posted fields). */
    private final Map<Map<String, String>, String> posted = Collections.synchronizedMap(new IdentityHashMap<>());

    TestsEndpoints(Store store) {
        this.store = store;
    }

    void register(ApiServer server) {
        server.api("onlinetests_api_new.php", this::onlineTests);
        server.api("prepaper_question_api.php", this::questions);
        server.api("test_score_new_api.php", this::testScore);
        server.api("attempted_singletest_api.php", this::attemptedSingleTest);
        server.api("leaderboardonline_api.php", this::toppers);
        server.api("certilist_api.php", this::certificates);
        server.api("cert_api.php", this::certificate);
        server.api("certificate_image.php", this::certificateImage);
    }

    /**
     * List<TestsModel> of one test type (Base64 "live", "upcoming", "attempted" or "all", which
     * lists the tests that have ended) and category (Base64, "0" for all), one page of page_size
     * (app constant 4) from page offsetvalue. A test the user has attempted carries the first
     * attempt's score, answers, time and date, the number of attempts and, for a certificate test
     * attempted live, its certid.
     */
    Object onlineTests(Map<String, String> form) {
        String type = plain(form.get("testtype"));
        String category = plain(form.get("testcat"));
        long now = System.currentTimeMillis();
        List<Object> rows = new ArrayList<>();
        for (JsonElement element : store.data("onlinetests").getAsJsonArray()) {
            JsonObject test = element.getAsJsonObject();
            long start = time(test, "starts_in_minutes"), end = time(test, "ends_in_minutes");
            List<Map<String, String>> attempts = attempts(form.get("userid"), text(test, "_id"));
            boolean shown = type.equals("live") ? start <= now && now < end
                    : type.equals("upcoming") ? start > now
                    : type.equals("attempted") ? !attempts.isEmpty() : end <= now;
            if (shown && (category.equals("0") || category.equals(text(test, "testcat")))) {
                rows.add(testRow(test, attempts));
            }
        }
        int size = Integer.parseInt(store.appConstants().get(4).value);
        int from = Math.min(rows.size(), number(form.get("offsetvalue")) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** List<QuestionsModel> of the test whose _id is posted Base64 as testid; empty for no such test. */
    Object questions(Map<String, String> form) {
        JsonElement questions = store.data("testquestions").getAsJsonObject().get(plain(form.get("testid")));
        List<Object> rows = new ArrayList<>();
        for (JsonElement element : questions == null ? new JsonArray() : questions.getAsJsonArray()) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                row.put(field.getKey(), b64(field.getValue().getAsString()));
            }
            for (String image : new String[]{"img", "aimg", "bimg", "cimg", "dimg", "expimg"}) {
                row.put(image, "");
            }
            row.put("likedvalue", b64("0"));
            row.put("reportedvalue", b64("0"));
            rows.add(row);
        }
        return rows;
    }

    /**
     * Records a submitted score (kind "testscores": userid, testid, testscore, answers, quizid,
     * totaltime, testcat, lstatus) and answers List<UserInfoAddModel> with the user, empty when the
     * user is unknown.
     */
    Object testScore(Map<String, String> form) {
        posted.put(form, new SimpleDateFormat(TIME, Locale.ENGLISH).format(new Date()));
        store.records("testscores").add(form);
        Store.User user = store.userById(form.get("userid"));
        return user == null ? list() : list(new Endpoints(store).userInfo(user));
    }

    /** List<TestsModel>: the user's attempts at test lessonid, newest first. */
    Object attemptedSingleTest(Map<String, String> form) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> attempt : attempts(form.get("userid"), form.get("lessonid"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("_id", b64(attempt.get("testid")));
            row.put("testscore", b64(attempt.get("testscore")));
            row.put("answers", b64(attempt.get("answers")));
            row.put("totaltime", b64(attempt.get("totaltime")));
            row.put("testdate", b64(posted.getOrDefault(attempt, "")));
            row.put("lstatus", b64(attempt.get("lstatus")));
            rows.add(0, row);
        }
        return rows;
    }

    /**
     * List<LeaderboardModel> of two entries: 0 the toppers of test lessonid (each user's first live
     * attempt, lstatus 1, highest score first), 1 the requesting user's own score, rank and lstatus
     * (score and rank "0", lstatus "0" without a live attempt).
     */
    Object toppers(Map<String, String> form) {
        List<Map<String, String>> ranked = ranking(form.get("lessonid"));
        List<Object> rows = new ArrayList<>();
        Map<String, Object> own = new LinkedHashMap<>();
        own.put("sc", b64("0"));
        own.put("rank_a", b64("0"));
        own.put("lstatus", b64("0"));
        for (Map<String, String> attempt : ranked) {
            Store.User user = store.userById(attempt.get("userid"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userid", b64(user.userid));
            row.put("name", b64(user.name));
            row.put("username", b64(user.username));
            row.put("photo", b64(user.photo));
            row.put("profile_image", b64(user.profile_image));
            row.put("photostatus", b64("1"));
            row.put("sumscore", b64(attempt.get("testscore")));
            row.put("userstate", user.state.isEmpty() ? "" : b64(store.stateName(user.state)));
            rows.add(row);
            if (user.userid.equals(form.get("userid"))) {
                own.put("sc", b64(attempt.get("testscore")));
                own.put("rank_a", b64(String.valueOf(rows.size())));
                own.put("lstatus", b64("1"));
            }
        }
        return list(map("leaderboardusers", rows), map("singleuserdata", list(own)));
    }

    /** List<TestsModel>: a certificate (certid, title, endtime) for each certificate test the user attempted live. */
    Object certificates(Map<String, String> form) {
        List<Object> rows = new ArrayList<>();
        for (JsonElement element : store.data("onlinetests").getAsJsonArray()) {
            JsonObject test = element.getAsJsonObject();
            String certid = certid(test, attempts(form.get("userid"), text(test, "_id")));
            if (certid != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("certid", b64(certid));
                row.put("title", b64(text(test, "title")));
                row.put("endtime", b64(format(time(test, "ends_in_minutes"))));
                rows.add(row);
            }
        }
        return rows;
    }

    /** Plain text: the address of the certificate's image, served below; empty for a certid no one earned. */
    Object certificate(Map<String, String> form) {
        String certid = String.valueOf(form.get("certid"));
        String[] parts = certid.split("-");
        JsonObject test = parts.length == 2 ? test(parts[0]) : null;
        if (test == null || !certid.equals(certid(test, attempts(parts[1], parts[0])))) {
            return "";
        }
        return System.getProperty("api.base") + "api/v3/certificate_image.php?certid=" + certid;
    }

    /** A small PNG certificate: a cream card between two gold bands. */
    Object certificateImage(Map<String, String> form) throws IOException {
        BufferedImage image = new BufferedImage(320, 220, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 220; y++) {
            for (int x = 0; x < 320; x++) {
                image.setRGB(x, y, y < 16 || y >= 204 ? 0xB8860B : 0xFFF8E1);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private Map<String, Object> testRow(JsonObject test, List<Map<String, String>> attempts) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : new String[]{"_id", "testid", "testcat", "title", "description", "subject", "qcount",
                "periodminute", "right_marks", "wrong_marks", "certistatus", "lstatus", "img"}) {
            row.put(field, b64(text(test, field)));
        }
        row.put("starttime", b64(format(time(test, "starts_in_minutes"))));
        row.put("endtime", b64(format(time(test, "ends_in_minutes"))));
        row.put("totalplayed", b64(String.valueOf(attempts.size())));
        if (!attempts.isEmpty()) {
            Map<String, String> first = attempts.get(0);
            row.put("testscore", b64(first.get("testscore")));
            row.put("answers", b64(first.get("answers")));
            row.put("totaltime", b64(first.get("totaltime")));
            row.put("testdate", b64(posted.getOrDefault(first, "")));
            String certid = certid(test, attempts);
            if (certid != null) {
                row.put("certid", b64(certid));
            }
        }
        return row;
    }

    /** "<test _id>-<userid>" when the test gives certificates and the user attempted it live, else null. */
    private static String certid(JsonObject test, List<Map<String, String>> attempts) {
        for (Map<String, String> attempt : attempts) {
            if (text(test, "certistatus").equals("1") && "1".equals(attempt.get("lstatus"))) {
                return text(test, "_id") + "-" + attempt.get("userid");
            }
        }
        return null;
    }

    /** The user's recorded attempts at a test, oldest first. */
    private List<Map<String, String>> attempts(String userid, String testid) {
        List<Map<String, String>> attempts = new ArrayList<>();
        synchronized (store.records("testscores")) {
            for (Map<String, String> record : store.records("testscores")) {
                if (Objects.equals(record.get("testid"), testid) && Objects.equals(record.get("userid"), userid)) {
                    attempts.add(record);
                }
            }
        }
        return attempts;
    }

    /** Each known user's first live attempt at a test, highest score first (earlier first on a tie). */
    private List<Map<String, String>> ranking(String testid) {
        Map<String, Map<String, String>> first = new LinkedHashMap<>();
        synchronized (store.records("testscores")) {
            for (Map<String, String> record : store.records("testscores")) {
                if (Objects.equals(record.get("testid"), testid) && "1".equals(record.get("lstatus"))
                        && store.userById(record.get("userid")) != null) {
                    first.putIfAbsent(record.get("userid"), record);
                }
            }
        }
        List<Map<String, String>> ranked = new ArrayList<>(first.values());
        ranked.sort((a, b) -> Double.compare(Double.parseDouble(b.get("testscore")), Double.parseDouble(a.get("testscore"))));
        return ranked;
    }

    private JsonObject test(String id) {
        for (JsonElement element : store.data("onlinetests").getAsJsonArray()) {
            if (text(element.getAsJsonObject(), "_id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static long time(JsonObject test, String minutesFromNow) {
        return System.currentTimeMillis() / 60000 * 60000 + test.get(minutesFromNow).getAsLong() * 60000;
    }

    private static String format(long time) {
        return new SimpleDateFormat(TIME, Locale.ENGLISH).format(new Date(time));
    }

    private static int number(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
