// Stand-in for the app's backend (not served here): the in-memory store that the server stand-in reads and writes.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds what the data file gives (app constants, states, users) and records what the app posts
 * (sign-ins, profile edits). All values are kept plain; the endpoints encode what the app decodes.
 * Methods are synchronized because the HTTP thread and a test thread may use the store at once.
 */
public final class Store {

    /** One app constant; the app reads constant i by its position in the list. */
    public static final class Constant {
        public String title;
        public String value;
    }

    public static final class State {
        public String id;
        public String name;
    }

    /** A user as the data file may give it and as sign-in and profile edits record it. */
    public static final class User {
        public String userid;
        public String email;
        /** The name the sign-in sent (Google display name or "Guest User"); not the profile name. */
        public String displayname = "";
        /** Profile name, empty until the user fills in the profile. */
        public String name = "";
        public String username = "";
        public String gender = "";
        public String dob = "";
        public String phonenumber = "";
        public String country = "";
        /** State id as the app posts it (the decoded StatesModel _id). */
        public String state = "";
        public String district = "";
        public String photo = "";
        public String profile_image = "";
        public String uid = "";
        public String appversion = "";
        /** "true" for a Google sign-in, "false" for a guest, as the app posts it. */
        public String self = "";
        public String referral = "";
        public String androidid = "";
        public String public_profile = "1";
        /** Join time, "yyyy-MM-dd HH:mm:ss". */
        public String dated = "";
        /** Never read from the data file: only {@link #verifyAdFree(String)} sets it. */
        transient boolean adFreeVerified;

        public boolean isAdFreeVerified() {
            return adFreeVerified;
        }
    }

    private final List<Constant> appConstants;
    private final List<State> states;
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private int lastUserId;
    private final JsonObject data;
    private final Map<String, List<Map<String, String>>> records = new LinkedHashMap<>();
    /** When each record was added ("yyyy-MM-dd HH:mm:ss"), kept beside the posted fields. */
    private final Map<Map<String, String>, String> recordedAt = Collections.synchronizedMap(new IdentityHashMap<>());

    private Store(JsonObject data, List<Constant> appConstants, List<State> states, List<User> users) {
        this.data = data;
        this.appConstants = appConstants;
        this.states = states;
        for (User user : users) {
            if (user.dated == null || user.dated.isEmpty()) {
                // ProfileActivity parses the join time, so a user from the data file gets one.
                user.dated = now();
            }
            usersById.put(user.userid, user);
            lastUserId = Math.max(lastUserId, Integer.parseInt(user.userid));
        }
    }

    public static Store load(Path dataFile) throws IOException {
        Gson gson = new Gson();
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        List<Constant> constants = list(gson, data.get("appconstants"), new TypeToken<List<Constant>>() { });
        List<State> states = list(gson, data.get("states"), new TypeToken<List<State>>() { });
        List<User> users = list(gson, data.get("users"), new TypeToken<List<User>>() { });
        return new Store(data, constants, states, users);
    }

    private static <T> List<T> list(Gson gson, JsonElement element, TypeToken<List<T>> type) {
        if (element == null || element.isJsonNull()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(gson.<List<T>>fromJson(element, type.getType()));
    }

    /** A section of the data file (lessons, tests, questions, ...) as it stands there; null when absent. */
    public JsonElement data(String key) {
        return data.get(key);
    }

    /**
     * What the app has posted of one kind (scores, favourites, follows, ...), oldest first: an
     * endpoint adds the posted fields to record a post and reads them to compute what depends on it.
     */
    public synchronized List<Map<String, String>> records(String kind) {
        return records.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<Map<String, String>>() {
            @Override
            public boolean add(Map<String, String> record) {
                recordedAt.put(record, now());
                return super.add(record);
            }
        }));
    }

    /** When a record was added with add(), "yyyy-MM-dd HH:mm:ss" (now for one added otherwise). */
    public String recordedAt(Map<String, String> record) {
        String at = recordedAt.get(record);
        return at == null ? now() : at;
    }

    public synchronized List<Constant> appConstants() {
        return Collections.unmodifiableList(new ArrayList<>(appConstants));
    }

    public synchronized List<State> states() {
        return Collections.unmodifiableList(new ArrayList<>(states));
    }

    /** The state's name for a state id, or the id itself when no state has it. */
    public synchronized String stateName(String stateId) {
        for (State state : states) {
            if (state.id.equals(stateId)) {
                return state.name;
            }
        }
        return stateId;
    }

    public synchronized User userById(String userid) {
        return userid == null ? null : usersById.get(userid);
    }

    public synchronized User userByEmail(String email) {
        if (email == null || email.isEmpty()) {
            return null;
        }
        for (User user : usersById.values()) {
            if (email.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return Collections.unmodifiableList(new ArrayList<>(usersById.values()));
    }

    /**
     * Finds the user by email, or creates one with a new userid and an empty profile. The posted
     * values (display name, photo, phone, app version, uid, ...) are recorded on a new user; an
     * existing user keeps its profile and only gets its app version updated.
     */
    public synchronized User signIn(Map<String, String> posted) {
        String email = posted.get("email");
        User user = userByEmail(email);
        if (user == null) {
            user = new User();
            user.userid = String.valueOf(++lastUserId);
            user.email = email;
            user.displayname = value(posted, "name");
            user.photo = value(posted, "photo");
            user.phonenumber = value(posted, "phonenumber");
            user.uid = value(posted, "uid");
            user.self = value(posted, "self");
            user.referral = value(posted, "referrerUrl");
            user.androidid = value(posted, "androidid");
            user.dated = now();
            usersById.put(user.userid, user);
        }
        user.appversion = value(posted, "appversion");
        return user;
    }

    /**
     * Records a profile edit for the user with the posted email: the posted username becomes both
     * name and username. Returns null when no user has that email.
     */
    public synchronized User updateProfile(Map<String, String> posted) {
        User user = userByEmail(posted.get("email"));
        if (user == null) {
            return null;
        }
        user.username = value(posted, "username");
        user.name = user.username;
        user.gender = value(posted, "gender");
        user.dob = value(posted, "dob");
        user.state = value(posted, "state");
        user.district = value(posted, "district");
        user.phonenumber = value(posted, "phone");
        return user;
    }

    /**
     * Per-day points of a user over the last seven days, today and the six before it ("dated"
     * yyyy-MM-dd ascending, "score"): the recorded quiz and test scores of each day added up.
     */
    public synchronized List<Map<String, String>> dailyPoints(String userid) {
        Map<String, Long> days = new TreeMap<>();
        String since = daysAgo(6);
        for (String[] score : scores()) {
            if (score[0].equals(userid) && score[1].compareTo(since) >= 0) {
                days.merge(score[1], Long.parseLong(score[2]), Long::sum);
            }
        }
        List<Map<String, String>> points = new ArrayList<>();
        for (Map.Entry<String, Long> day : days.entrySet()) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("dated", day.getKey());
            item.put("score", String.valueOf(day.getValue()));
            points.add(item);
        }
        return points;
    }

    /** Each user's points from the day sinceDay (yyyy-MM-dd, "" for all) on, by userid. */
    public synchronized Map<String, Long> points(String sinceDay) {
        Map<String, Long> points = new LinkedHashMap<>();
        for (String[] score : scores()) {
            if (score[1].compareTo(sinceDay) >= 0) {
                points.merge(score[0], Long.parseLong(score[2]), Long::sum);
            }
        }
        return points;
    }

    /**
     * The recorded quiz scores (test_score_api.php) and online test scores (test_score_new_api.php)
     * as {userid, day, points}: "testscore" of each, rounded; one that is no number counts 0.
     */
    private List<String[]> scores() {
        List<String[]> scores = new ArrayList<>();
        for (String kind : new String[]{"quizscores", "testscores"}) {
            for (Map<String, String> record : new ArrayList<>(records(kind))) {
                long points;
                try {
                    points = Math.round(Double.parseDouble(value(record, "testscore")));
                } catch (NumberFormatException e) {
                    points = 0;
                }
                scores.add(new String[]{value(record, "userid"), recordedAt(record).substring(0, 10), String.valueOf(points)});
            }
        }
        return scores;
    }

    /**
     * Whom a user follows now ("1") or not, by the last recorded follow post
     * (followuser_api.php: userid follows following_user when following_status is "1").
     */
    public synchronized boolean follows(String userid, String followed) {
        boolean following = false;
        for (Map<String, String> follow : new ArrayList<>(records("follows"))) {
            if (value(follow, "userid").equals(userid) && value(follow, "following_user").equals(followed)) {
                following = value(follow, "following_status").equals("1");
            }
        }
        return following;
    }

    /** The userids that follow userid now (followers) or that userid follows now (!followers), oldest first. */
    public synchronized List<String> follows(String userid, boolean followers) {
        List<String> users = new ArrayList<>();
        for (Map<String, String> follow : new ArrayList<>(records("follows"))) {
            String other = value(follow, followers ? "userid" : "following_user");
            if (value(follow, followers ? "following_user" : "userid").equals(userid) && !users.contains(other)
                    && (followers ? follows(other, userid) : follows(userid, other))) {
                users.add(other);
            }
        }
        return users;
    }

    /** For tests only: marks the user's ad-free purchase as verified. */
    public synchronized void verifyAdFree(String userid) {
        User user = usersById.get(userid);
        if (user == null) {
            throw new IllegalArgumentException("no user " + userid);
        }
        user.adFreeVerified = true;
    }

    /** For tests only: records a post of one kind as made at the given time ("yyyy-MM-dd HH:mm:ss"). */
    public synchronized void recordAt(String kind, Map<String, String> record, String at) {
        records(kind).add(record);
        recordedAt.put(record, at);
    }

    /** The day that lies the given number of days before today, yyyy-MM-dd. */
    public static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static String value(Map<String, String> posted, String name) {
        String value = posted.get(name);
        return value == null ? "" : value;
    }
}
