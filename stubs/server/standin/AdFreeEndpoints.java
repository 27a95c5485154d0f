// Stand-in for the app's backend (not served here): the endpoints of one area of the app.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The ad-free purchase: payment receipts the app uploads (record kind "adfreereceipts", the posted
 * parts with the image Base64-encoded) and the status the app reads back. A receipt is pending ("2")
 * until a test marks the user verified with {@link Store#verifyAdFree(String)}; nothing else does.
 */
final class AdFreeEndpoints {

    /** The UPI QR code that constant 8 names: an 8x8 grey PNG. */
    private static final byte[] QR_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAAAAADhZOFXAAAADklEQVR4nGNogAIGyhgAgIQgAQ2AJGEAAAAASUVORK5CYII=");

    private final Store store;
    private String base = "";

    AdFreeEndpoints(Store store) {
        this.store = store;
    }

    void register(ApiServer server) {
        base = server.baseUrl();
        server.api("adfree_api.php", this::adFree);
        server.api("upload_payment_recipt.php", this::uploadReceipt);
        server.api("payment_recipt.php", form -> Base64.getDecoder().decode(receipt(Integer.parseInt(form.get("id"))).get("image")));
        server.api("adfree_upi_qr.png", form -> QR_PNG);
    }

    /**
     * List<AdFreeModel>: the user's latest receipt with its status, "1" once verified, else "2"
     * (pending); a verified user without a receipt gets a record without one; otherwise empty.
     * payment_recipt, verify_status and dated are Base64, as the app decodes them.
     */
    Object adFree(Map<String, String> form) {
        Store.User user = store.userById(form.get("userid"));
        List<Object> result = new ArrayList<>();
        int latest = -1;
        List<Map<String, String>> receipts = store.records("adfreereceipts");
        for (int i = 0; i < receipts.size(); i++) {
            if (user != null && user.userid.equals(receipts.get(i).get("userid"))) {
                latest = i;
            }
        }
        if (user == null || (latest < 0 && !user.isAdFreeVerified())) {
            return result;
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("_id", String.valueOf(latest + 1));
        item.put("userid", user.userid);
        item.put("email", user.email);
        item.put("payment_recipt", latest < 0 ? "" : Endpoints.b64(receiptUrl(latest)));
        item.put("verify_status", Endpoints.b64(user.isAdFreeVerified() ? "1" : "2"));
        item.put("verify_date", "");
        item.put("dated", latest < 0 ? "" : Endpoints.b64(receipts.get(latest).get("dated")));
        result.add(item);
        return result;
    }

    /**
     * Multipart image, email, userid and apikey: records the receipt of a known user and answers
     * with the address of its image as plain text; an unknown user gets "no user".
     */
    Object uploadReceipt(Map<String, String> form) {
        if (store.userById(form.get("userid")) == null || form.get("image") == null) {
            return "no user";
        }
        Map<String, String> receipt = new LinkedHashMap<>(form);
        receipt.remove(ApiServer.RAW_BODY);
        receipt.put("dated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        List<Map<String, String>> receipts = store.records("adfreereceipts");
        synchronized (receipts) {
            receipts.add(receipt);
            return receiptUrl(receipts.size() - 1);
        }
    }

    private Map<String, String> receipt(int id) {
        return store.records("adfreereceipts").get(id - 1);
    }

    private String receiptUrl(int index) {
        return base + "api/v3/payment_recipt.php?id=" + (index + 1);
    }
}
