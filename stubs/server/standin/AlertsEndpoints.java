// Stand-in for the app's backend (not served here): the endpoints of one area of the app.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AlertsEndpoints {

    private final Store store;

    AlertsEndpoints(Store store) {
        this.store = store;
    }

    void register(ApiServer server) {
        server.noti("apps_noti_api.php", this::alerts);
        server.api("firebasetoken_api.php", this::firebaseToken);
        server.api("activeusers_api.php", this::activeUser);
    }

    /** List<AlertsListModel> from the data's "alerts": title, message, link and dated Base64, as the list decodes them. */
    Object alerts(Map<String, String> form) {
        List<Object> alerts = Endpoints.list();
        for (JsonElement element : store.data("alerts").getAsJsonArray()) {
            JsonObject alert = element.getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("_id", alert.get("id").getAsString());
            for (String key : new String[]{"title", "message", "link", "dated"}) {
                item.put(key, Endpoints.b64(alert.get(key).getAsString()));
            }
            alerts.add(item);
        }
        return alerts;
    }

    /**
     * Records the token ("firebasetokens") and keeps it as the uid of the user whose email the
     * userkey holds (Base64 of the Base64 email, as the app sends it).
     */
    Object firebaseToken(Map<String, String> form) {
        store.records("firebasetokens").add(form);
        String userkey = form.getOrDefault("userkey", "");
        Base64.Decoder decoder = Base64.getMimeDecoder();
        String email = new String(decoder.decode(new String(decoder.decode(userkey), StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        Store.User user = store.userByEmail(email);
        if (user == null) {
            return "r";
        }
        user.uid = form.getOrDefault("fbtoken", "");
        return "a";
    }

    /** Records that the user is active now ("activeusers"). */
    Object activeUser(Map<String, String> form) {
        store.records("activeusers").add(form);
        return "a";
    }
}
