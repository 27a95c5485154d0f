// Stand-in for the app's backend (not served here): the endpoints of one area of the app.
package standin;

import com.google.gson.JsonElement;

import java.util.Base64;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.Endpoints.b64;
import static standin.Endpoints.list;
import static standin.Endpoints.map;

/**
 * People: follows, public profile, profile pictures, follower lists, feeds, the leaderboard and
 * contacts. Follows and feeds are recorded ("follows", "feeds") and everything shown is computed
 * from the records and the recorded quiz and test scores. Rows of lists are Base64, as the app's
 * adapters decode every field; a plain answer "a" means done.
 */
final class PeopleEndpoints {

    /** Rows on a leaderboard; the app adds the user's own row after them. */
    private static final int TOPPERS = 20;

    private final Store store;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private ApiServer server;

    PeopleEndpoints(Store store) {
        this.store = store;
    }

    void register(ApiServer server) {
        this.server = server;
        server.api("followuser_api.php", this::follow);
        server.api("public_profile_api.php", this::publicProfile);
        server.api("upload_profile_image.php", this::uploadImage);
        // The uploaded pictures, as the app loads them from the address upload_profile_image.php answers.
        server.api("profile_image.php", form -> images.get(form.get("userid")));
        server.api("followers_list_api.php", this::followers);
        server.api("feed_list_api.php", this::feeds);
        server.api("addfeed_api.php", this::addFeed);
        server.api("leaderboard_new_api.php", this::leaderboard);
        server.api("addcontacts_list_api.php", this::addContacts);
    }

    /** Records that userid follows (following_status "1") or unfollows following_user. */
    Object follow(Map<String, String> form) {
        if (store.userById(form.get("userid")) == null || store.userById(form.get("following_user")) == null) {
            return "0";
        }
        store.records("follows").add(form);
        return "a";
    }

    /** Records whether userid's profile is public ("1") or not ("0"). */
    Object publicProfile(Map<String, String> form) {
        Store.User user = store.userById(form.get("userid"));
        if (user == null) {
            return "0";
        }
        synchronized (store) {
            user.public_profile = form.getOrDefault("public_profile", "1");
        }
        return "a";
    }

    /** Keeps the image part as the user's picture and answers the address it is served at. */
    Object uploadImage(Map<String, String> form) {
        Store.User user = store.userById(form.get("userid"));
        if (user == null || form.get("image") == null) {
            return "0";
        }
        images.put(user.userid, Base64.getDecoder().decode(form.get("image")));
        synchronized (store) {
            user.profile_image = server.baseUrl() + "api/v3/profile_image.php?userid=" + user.userid + "&v=" + System.nanoTime();
            return user.profile_image;
        }
    }

    /** List<UserInfoAddModel> of one page: the followers of userid (datatype "0") or whom it follows ("1"). */
    Object followers(Map<String, String> form) {
        List<Object> rows = new ArrayList<>();
        for (String userid : store.follows(form.get("userid"), !"1".equals(form.get("datatype")))) {
            Store.User user = store.userById(userid);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("_id", b64(user.userid));
            row.put("userid", b64(user.userid));
            row.put("name", b64(name(user)));
            row.put("username", b64(user.username));
            row.put("photo", b64(picture(user)));
            row.put("score", b64(String.valueOf(store.points("").getOrDefault(user.userid, 0L))));
            rows.add(row);
        }
        return page(rows, form);
    }

    /**
     * List<FeedModel> of one page for userid, newest first: a row for each follower ("feedkinds"
     * 1, action 2: a link to the follower's profile) and one for each feed posted to the user, with
     * the action the poster sent; status "0" once the user has answered that feed (a feed of the
     * user whose feedmappingid is its id).
     */
    Object feeds(Map<String, String> form) {
        String userid = form.get("userid");
        List<Map<String, String>> posts = new ArrayList<>();
        for (Map<String, String> follow : new ArrayList<>(store.records("follows"))) {
            if (userid.equals(follow.get("following_user")) && store.follows(follow.get("userid"), userid)) {
                posts.removeIf(post -> post.get("userid").equals(follow.get("userid")));
                posts.add(feed(follow.get("userid"), "1", "2", "f" + follow.get("userid"), "1", store.recordedAt(follow), userid));
            }
        }
        List<Map<String, String>> sent = new ArrayList<>(store.records("feeds"));
        for (int i = 0; i < sent.size(); i++) {
            Map<String, String> post = sent.get(i);
            String id = String.valueOf(i + 1);
            if (userid.equals(post.get("receiver")) && store.userById(post.get("userid")) != null) {
                boolean answered = sent.stream().anyMatch(answer -> userid.equals(answer.get("userid")) && id.equals(answer.get("feedmappingid")));
                posts.add(feed(post.get("userid"), post.get("feed_id"), post.get("feed_actionid"), id, answered ? "0" : "1", store.recordedAt(post), userid));
            }
        }
        Collections.reverse(posts);
        posts.sort((a, b) -> b.get("dated").compareTo(a.get("dated")));
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> post : posts) {
            Map<String, Object> row = new LinkedHashMap<>();
            post.forEach((key, value) -> row.put(key, b64(value)));
            rows.add(row);
        }
        return page(rows, form);
    }

    private Map<String, String> feed(String sender, String feedId, String actionId, String id, String status, String dated, String receiver) {
        Store.User user = store.userById(sender);
        Map<String, String> kind = new LinkedHashMap<>();
        JsonElement kinds = store.data("feedkinds");
        if (kinds != null) {
            for (JsonElement element : kinds.getAsJsonArray()) {
                if (element.getAsJsonObject().get("feed_id").getAsString().equals(feedId)) {
                    kind.put("message", element.getAsJsonObject().get("message").getAsString());
                    kind.put("action", element.getAsJsonObject().get("action").getAsString());
                }
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("_id", id);
        row.put("userid", sender);
        row.put("username", name(user));
        row.put("photo", picture(user));
        row.put("sender", sender);
        row.put("receiver", receiver);
        row.put("feed_action", kind.getOrDefault("action", ""));
        row.put("feed_actionid", actionId == null || actionId.isEmpty() ? "0" : actionId);
        row.put("feed_msg", kind.getOrDefault("message", ""));
        row.put("feed_id", feedId);
        row.put("feedmappingid", id);
        row.put("followed", store.follows(receiver, sender) ? "1" : "0");
        row.put("status", status);
        row.put("dated", dated);
        return row;
    }

    /** Records a feed that userid sends to receiver (feed_id, feed_actionid, feedmappingid as posted). */
    Object addFeed(Map<String, String> form) {
        if (store.userById(form.get("userid")) == null || store.userById(form.get("receiver")) == null) {
            return "0";
        }
        store.records("feeds").add(form);
        return "a";
    }

    /**
     * List<TestToppersModel>: 0 {testdata: [the user's yourrank and score]}, 1 {topperdata: the
     * first 20 users by points}. Points are the recorded quiz and test scores of today (ranktype
     * "1"), of the last 7 days ("2") or of all days ("3"); users without points are not ranked and
     * a user's rank then is one past the last.
     */
    Object leaderboard(Map<String, String> form) {
        Map<String, Long> points = store.points("3".equals(form.get("ranktype")) ? ""
                : Store.daysAgo("2".equals(form.get("ranktype")) ? 6 : 0));
        List<Store.User> ranked = new ArrayList<>();
        for (Store.User user : store.users()) {
            if (points.getOrDefault(user.userid, 0L) > 0) {
                ranked.add(user);
            }
        }
        ranked.sort((a, b) -> Long.compare(points.get(b.userid), points.get(a.userid)));
        List<Object> toppers = new ArrayList<>();
        for (Store.User user : ranked.subList(0, Math.min(TOPPERS, ranked.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("_id", b64(user.userid));
            row.put("toppername", b64(name(user)));
            row.put("district", b64(user.district));
            row.put("sumscore", b64(String.valueOf(points.get(user.userid))));
            row.put("email", "");
            row.put("state_name", b64(user.state.isEmpty() ? "" : store.stateName(user.state)));
            row.put("userid", b64(user.userid));
            row.put("photo", b64(user.photo));
            row.put("profile_image", b64(user.profile_image));
            row.put("photostatus", b64("1"));
            toppers.add(row);
        }
        Store.User you = store.userById(form.get("userid"));
        int rank = you == null || !ranked.contains(you) ? ranked.size() + 1 : ranked.indexOf(you) + 1;
        Map<String, Object> yours = new LinkedHashMap<>();
        yours.put("yourrank", b64(String.valueOf(rank)));
        yours.put("score", b64(String.valueOf(you == null ? 0 : points.getOrDefault(you.userid, 0L))));
        return list(map("testdata", list(yours)), map("topperdata", toppers));
    }

    /** Records the contacts list that userid sent ("contacts"). */
    Object addContacts(Map<String, String> form) {
        store.records("contacts").add(form);
        return "a";
    }

    /** The name the app shows for a user: the profile name, else the name sign-in sent. */
    private static String name(Store.User user) {
        return user.name.isEmpty() ? user.displayname : user.name;
    }

    /** The picture the app shows for a user: the uploaded one, else the sign-in photo. */
    private static String picture(Store.User user) {
        return user.profile_image.isEmpty() ? user.photo : user.profile_image;
    }

    /** Page "offsetvalue" (0 first) of the rows, "page_size" app constant rows a page. */
    private Object page(List<Object> rows, Map<String, String> form) {
        int size = 20;
        for (Store.Constant constant : store.appConstants()) {
            if (constant.title.equals("page_size")) {
                size = Integer.parseInt(constant.value);
            }
        }
        int from = Math.min(rows.size(), size * Integer.parseInt(form.getOrDefault("offsetvalue", "0")));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
