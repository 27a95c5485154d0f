// Stand-in for the app's backend (not served here): one method per endpoint, answering as the app's models read it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method takes the posted fields and returns what goes out as JSON (Lists and Maps), keyed by
 * the app models' @SerializedName names. Values the app Base64-decodes go out encoded with
 * {@link #b64(String)}; all others go out plain.
 */
final class Endpoints {

    private final Store store;
    /** The server's own address, which a constant's "{base}" stands for (an image the stand-in serves). */
    private String base = "";

    Endpoints(Store store) {
        this.store = store;
    }

    /** Registers every endpoint; adding one is a method below plus one line here. */
    void register(ApiServer server) {
        base = server.baseUrl();
        server.api("basicinfo_api.php", this::basicInfo);
        server.api("reg_new_api.php", this::signIn);
        server.api("profile_api.php", this::profile);
        server.api("profile_data_api.php", this::profileData);
    }

    /**
     * List<BasicInfoModel>: entry 0 holds the states (ProfileEditActivity reads get(0)), entry 1
     * the app constants (MyPersonalData reads get(1)). State ids and names and constant values are
     * Base64, as the app decodes them.
     */
    Object basicInfo(Map<String, String> form) {
        List<Object> states = new ArrayList<>();
        for (Store.State state : store.states()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("_id", b64(state.id));
            item.put("state_name", b64(state.name));
            states.add(item);
        }
        List<Object> constants = new ArrayList<>();
        List<Store.Constant> appConstants = store.appConstants();
        for (int i = 0; i < appConstants.size(); i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("_id", String.valueOf(i));
            item.put("title", appConstants.get(i).title);
            item.put("stringvalue", b64(appConstants.get(i).value.replace("{base}", base)));
            constants.add(item);
        }
        return list(map("states", states), map("appconstants", constants));
    }

    /**
     * List<ResultSignInModel>: the app reads get(1).getUsersData(). Finds or creates the user by
     * email; without an email the user list is empty.
     */
    Object signIn(Map<String, String> form) {
        String email = form.get("email");
        if (email == null || email.isEmpty()) {
            return signInResult("noemail", null);
        }
        boolean known = store.userByEmail(email) != null;
        Store.User user = store.signIn(form);
        return signInResult(known ? "existing" : "new", user);
    }

    /**
     * List<ResultSignInModel> like sign-in: records name, gender, dob, state, district and phone of
     * the user with the posted email and returns the user.
     */
    Object profile(Map<String, String> form) {
        Store.User user = store.updateProfile(form);
        return signInResult(user == null ? "nouser" : "updated", user);
    }

    /**
     * List<UserProfileInfoModel> of three entries, as ProfileActivity reads them: 0 the profile
     * (user_profiledata) of userid as the viewer youruserid sees it, 1 its daily points
     * of the last seven days (user1_scores), 2 those of the viewer (user2_scores, empty when no
     * viewer is sent).
     */
    Object profileData(Map<String, String> form) {
        Store.User user = store.userById(form.get("userid"));
        List<Object> profile = user == null ? list() : list(userInfo(user, form.get("youruserid")));
        List<Object> ownScores = new ArrayList<>();
        if (user != null) {
            ownScores.addAll(store.dailyPoints(user.userid));
        }
        List<Object> viewerScores = new ArrayList<>();
        String viewer = form.get("youruserid");
        if (viewer != null && !viewer.isEmpty()) {
            viewerScores.addAll(store.dailyPoints(viewer));
        }
        return list(map("user_profiledata", profile),
                map("user1_scores", ownScores),
                map("user2_scores", viewerScores));
    }

    private Object signInResult(String result, Store.User user) {
        List<Object> users = user == null ? list() : list(userInfo(user));
        Map<String, Object> second = new LinkedHashMap<>();
        second.put("result", result);
        second.put("usersdata", users);
        return list(map("result", result), second);
    }

    /** A user as UserInfoAddModel reads it; plain values, the state as its name. */
    Map<String, Object> userInfo(Store.User user) {
        return userInfo(user, null);
    }

    /**
     * A user as UserInfoAddModel reads it, with points (score and tscore: all recorded scores),
     * follower and following counts, and whether the viewer follows the user ("followed").
     */
    Map<String, Object> userInfo(Store.User user, String viewer) {
        String points = String.valueOf(store.points("").getOrDefault(user.userid, 0L));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("_id", user.userid);
        item.put("userid", user.userid);
        item.put("name", user.name);
        item.put("username", user.username);
        item.put("email", user.email);
        item.put("gender", user.gender);
        item.put("dob", user.dob);
        item.put("phonenumber", user.phonenumber);
        item.put("country", user.country);
        item.put("state", user.state.isEmpty() ? "" : store.stateName(user.state));
        item.put("district", user.district);
        item.put("occupation", "");
        item.put("referral", user.referral);
        item.put("photo", user.photo);
        item.put("profile_image", user.profile_image);
        item.put("photostatus", "0");
        item.put("uid", user.uid);
        item.put("appversion", user.appversion);
        item.put("self", user.self);
        item.put("dated", user.dated);
        item.put("public_profile", user.public_profile);
        item.put("score", points);
        item.put("tscore", points);
        item.put("power", "0");
        item.put("totalcertificates", "0");
        item.put("total_follower", String.valueOf(store.follows(user.userid, true).size()));
        item.put("total_following", String.valueOf(store.follows(user.userid, false).size()));
        item.put("followed", viewer != null && store.follows(viewer, user.userid) ? "1" : "0");
        item.put("adfree_verified", user.isAdFreeVerified() ? "1" : "0");
        return item;
    }

    /** The entries of a list section of the data file (none when it is absent). */
    static List<JsonObject> items(Store store, String key) {
        List<JsonObject> items = new ArrayList<>();
        JsonElement section = store.data(key);
        if (section != null) {
            for (JsonElement item : section.getAsJsonArray()) {
                items.add(item.getAsJsonObject());
            }
        }
        return items;
    }

    /** A field of a data entry as text, "" when absent. */
    static String text(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A value the app sends Base64 (android.util.Base64.DEFAULT ends it with a line break). */
    static String plain(String encoded) {
        return encoded == null ? "" : new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
    }

    /** Gson 2.8.5 on Java 17 cannot write the JDK's own immutable lists, so replies use ArrayList. */
    static List<Object> list(Object... items) {
        List<Object> list = new ArrayList<>();
        Collections.addAll(list, items);
        return list;
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    static String b64(String plain) {
        return Base64.getEncoder().encodeToString((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8));
    }
}
