// Stand-in for the app's backend (not served here): the endpoints of one area of the app.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.Endpoints.b64;
import static standin.Endpoints.items;
import static standin.Endpoints.list;
import static standin.Endpoints.map;
import static standin.Endpoints.plain;
import static standin.Endpoints.text;

/**
 * The offline quiz's server side: scores (record kind "quizscores") and the user's scores sent
 * back, changed and new quiz questions from the data file's "quizquestions", reports (kind
 * "reports") and favourites (kind "favorites": the JSON array the app posts, values Base64), with
 * the favourite exam questions and current affairs taken from "importantqu" and "shortnotes".
 */
final class QuizEndpoints {

    private final Store store;
    /** When each "quizscores" record was posted (dd-MM-yyyy, as the app dates a quiz). */
    private final Map<Map<String, String>, String> scoreDates = Collections.synchronizedMap(new IdentityHashMap<>());

    QuizEndpoints(Store store) {
        this.store = store;
    }

    void register(ApiServer server) {
        server.api("test_score_api.php", this::addScore);
        server.api("send_score_data.php", this::scores);
        server.api("updatequ_api.php", this::changedQuestions);
        server.api("insertqu_api.php", this::newQuestions);
        server.api("reported_api.php", this::report);
        server.api("addfavorite_api.php", this::addFavorites);
        server.api("favquizqu_api.php", this::favoriteQuizQuestions);
        server.api("favoldqu_api.php", this::favoriteExamQuestions);
        server.api("favcurrent_api.php", this::favoriteCurrentAffairs);
    }

    /** Records a quiz score (userid, testid = category, quizid, testscore, totaltime); "a" = stored. */
    Object addScore(Map<String, String> form) {
        scoreDates.put(form, new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date()));
        store.records("quizscores").add(form);
        return "a";
    }

    /**
     * List<ScoresModel> of one entry whose "testscores" holds the user's latest recorded score of
     * each category and quiz, every value Base64.
     */
    Object scores(Map<String, String> form) {
        Map<String, Map<String, String>> latest = new LinkedHashMap<>();
        for (Map<String, String> score : new ArrayList<>(store.records("quizscores"))) {
            if (score.get("userid").equals(form.get("userid"))) {
                latest.remove(score.get("testid") + "/" + score.get("quizid"));
                latest.put(score.get("testid") + "/" + score.get("quizid"), score);
            }
        }
        List<Object> scores = new ArrayList<>();
        for (Map<String, String> score : latest.values()) {
            Map<String, Object> item = map("userid", b64(score.get("userid")));
            for (String field : new String[]{"testid", "quizid", "testscore", "totaltime"}) {
                item.put(field, b64(score.get(field)));
            }
            item.put("testdate", b64(scoreDates.get(score)));
            scores.add(item);
        }
        return list(map("testscores", scores));
    }

    /** List<FavQuestionsModel>: the questions changed after ludate, oldest change first. */
    Object changedQuestions(Map<String, String> form) {
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject question : items(store, "quizquestions")) {
            if (text(question, "updatetime").compareTo(form.get("ludate")) > 0) {
                changed.add(question);
            }
        }
        changed.sort((a, b) -> text(a, "updatetime").compareTo(text(b, "updatetime")));
        return questions(changed);
    }

    /** List<FavQuestionsModel>: the questions with ids above lastquid, by id. */
    Object newQuestions(Map<String, String> form) {
        List<JsonObject> added = new ArrayList<>();
        for (JsonObject question : items(store, "quizquestions")) {
            if (Integer.parseInt(text(question, "id")) > Integer.parseInt(form.get("lastquid"))) {
                added.add(question);
            }
        }
        added.sort((a, b) -> Integer.parseInt(text(a, "id")) - Integer.parseInt(text(b, "id")));
        return questions(added);
    }

    /** Questions as the app stores them: every value Base64, ans the right option's letter. */
    private List<Object> questions(List<JsonObject> questions) {
        List<Object> list = new ArrayList<>();
        for (JsonObject question : questions) {
            Map<String, Object> item = map("_id", b64(text(question, "id")));
            for (String field : new String[]{"question", "opta", "optb", "optc", "optd", "ans", "catid", "explanation", "updatetime"}) {
                item.put(field, b64(text(question, field)));
            }
            list.add(item);
        }
        return list;
    }

    /** Records a report (userid, contype, report_num, detail as posted); "a" = the report is on record. */
    Object report(Map<String, String> form) {
        store.records("reports").add(form);
        return "a";
    }

    /** Records the posted favourites rows (a JSON array of Base64 values under the raw body). */
    Object addFavorites(Map<String, String> form) {
        store.records("favorites").add(form);
        return "a";
    }

    /** List<FavQuestionsModel>: the user's favourite quiz questions (contype 2), qunum Base64. */
    Object favoriteQuizQuestions(Map<String, String> form) {
        List<Object> list = new ArrayList<>();
        for (String id : favorites(form.get("userid"), "2")) {
            list.add(map("qunum", b64(id)));
        }
        return list;
    }

    /** List<NotesModel>: page offsetvalue (from 0) of the user's favourite exam questions (contype 3). */
    Object favoriteExamQuestions(Map<String, String> form) {
        List<Object> list = new ArrayList<>();
        for (JsonObject question : page(favoriteItems("importantqu", favorites(form.get("userid"), "3")), form)) {
            list.add(StudyEndpoints.importantQuestion(question, "1"));
        }
        return list;
    }

    /** List<ShortNotesModel>: page offsetvalue (from 0) of the user's favourite current affairs (contype 1). */
    Object favoriteCurrentAffairs(Map<String, String> form) {
        List<Object> list = new ArrayList<>();
        for (JsonObject note : page(favoriteItems("shortnotes", favorites(form.get("userid"), "1")), form)) {
            list.add(StudyEndpoints.shortNote(note, "1"));
        }
        return list;
    }

    /**
     * The ids of the user's favourites of one content type: those whose last posted row has status
     * 1, in the order they were first marked.
     */
    private List<String> favorites(String userid, String contype) {
        Map<String, String> status = new LinkedHashMap<>();
        for (Map<String, String> posted : new ArrayList<>(store.records("favorites"))) {
            for (JsonElement row : new JsonParser().parse(posted.getOrDefault(ApiServer.RAW_BODY, "[]")).getAsJsonArray()) {
                JsonObject favorite = row.getAsJsonObject();
                if (plain(text(favorite, "userid")).equals(userid) && plain(text(favorite, "contype")).equals(contype)) {
                    status.put(plain(text(favorite, "qunum")), plain(text(favorite, "status")));
                }
            }
        }
        List<String> ids = new ArrayList<>();
        status.forEach((id, value) -> {
            if (value.equals("1")) {
                ids.add(id);
            }
        });
        return ids;
    }

    private List<JsonObject> favoriteItems(String key, List<String> ids) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids) {
            for (JsonObject item : items(store, key)) {
                if (text(item, "id").equals(id)) {
                    found.add(item);
                }
            }
        }
        return found;
    }

    private static List<JsonObject> page(List<JsonObject> all, Map<String, String> form) {
        int count = Integer.parseInt(form.get("itemcount"));
        int from = Math.min(all.size(), Integer.parseInt(form.get("offsetvalue")) * count);
        return all.subList(from, Math.min(all.size(), from + count));
    }
}
