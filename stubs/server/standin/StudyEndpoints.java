// Stand-in for the app's backend (not served here): the endpoints of one area of the app.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static standin.Endpoints.b64;
import static standin.Endpoints.items;
import static standin.Endpoints.map;
import static standin.Endpoints.plain;
import static standin.Endpoints.text;

/**
 * Lessons and their important questions, current affairs by month, PDF categories, their PDFs and
 * the PDF files themselves, from the data file's "lessons", "importantqu", "shortnotes",
 * "pdfcats" and "pdfs". Every value the app reads goes out Base64, as the app decodes it.
 */
final class StudyEndpoints {

    private final Store store;

    StudyEndpoints(Store store) {
        this.store = store;
    }

    void register(ApiServer server) {
        server.api("lessons_api.php", this::lessons);
        server.api("importantqu_new_api.php", this::importantQuestions);
        server.api("monthdate_api.php", this::months);
        server.api("shortnotes_api.php", this::shortNotes);
        server.api("pdfcat_api.php", this::pdfCategories);
        server.api("pdffiles_api.php", this::pdfs);
        for (JsonObject pdf : items(store, "pdfs")) {
            server.api("pdf/" + text(pdf, "file"), form -> pdfFile(text(pdf, "title")));
        }
    }

    /** List<LessonsModel>: every lesson with the number of its important questions. */
    Object lessons(Map<String, String> form) {
        List<Object> lessons = new ArrayList<>();
        for (JsonObject lesson : items(store, "lessons")) {
            Map<String, Object> item = map("_id", b64(text(lesson, "id")));
            item.put("lesson_eng", b64(text(lesson, "eng")));
            item.put("lesson_hin", b64(text(lesson, "hin")));
            item.put("lesson_img", b64(""));
            item.put("lessoncat", b64(text(lesson, "cat")));
            item.put("totalcount", b64(String.valueOf(matching("importantqu", "lessonid", text(lesson, "id")).size())));
            lessons.add(item);
        }
        return lessons;
    }

    /** List<NotesModel>: the important questions of the lesson whose id is posted Base64. */
    Object importantQuestions(Map<String, String> form) {
        List<Object> questions = new ArrayList<>();
        for (JsonObject question : matching("importantqu", "lessonid", plain(form.get("lessonid")))) {
            // No user is posted, so no favourite can be known here.
            questions.add(importantQuestion(question, "0"));
        }
        return questions;
    }

    /** List<MonthsModel>: the months ("yyyy-MM") that have current affairs, newest first. */
    Object months(Map<String, String> form) {
        TreeSet<String> months = new TreeSet<>();
        for (JsonObject note : items(store, "shortnotes")) {
            months.add(text(note, "month"));
        }
        List<Object> list = new ArrayList<>();
        for (String month : months.descendingSet()) {
            Map<String, Object> item = map("_id", b64(month.replace("-", "")));
            item.put("month", b64(month));
            list.add(item);
        }
        return list;
    }

    /**
     * List<ShortNotesModel>: page offsetvalue (from 0) of itemcount notes of the month monthdata,
     * in data order; favstatus is "1" where the user's last recorded favourite of the note
     * (contype 1) has status 1.
     */
    Object shortNotes(Map<String, String> form) {
        List<Object> notes = new ArrayList<>();
        for (JsonObject note : page(matching("shortnotes", "month", form.get("monthdata")), form)) {
            notes.add(shortNote(note, favoriteStatus(form.get("userid"), "1", text(note, "id"))));
        }
        return notes;
    }

    /** An important question as NotesModel reads it (favourite-question lists use it too). */
    static Map<String, Object> importantQuestion(JsonObject question, String favstatus) {
        Map<String, Object> item = map("_id", b64(text(question, "id")));
        item.put("lessonid", b64(text(question, "lessonid")));
        item.put("title", b64(text(question, "title")));
        item.put("detail", b64(text(question, "detail")));
        item.put("exam_name", b64(text(question, "exam")));
        item.put("explanation", b64(text(question, "explanation")));
        item.put("favstatus", b64(favstatus));
        return item;
    }

    /** A current-affairs note as ShortNotesModel reads it (favourite lists use it too). */
    static Map<String, Object> shortNote(JsonObject note, String favstatus) {
        Map<String, Object> item = map("_id", b64(text(note, "id")));
        item.put("title", b64(text(note, "title")));
        item.put("content", b64(text(note, "content")));
        item.put("dated", b64(text(note, "dated")));
        item.put("highlight", b64(note.has("highlight") ? text(note, "highlight") : "0"));
        item.put("img", b64(""));
        item.put("favstatus", b64(favstatus));
        return item;
    }

    /**
     * List<PdfCatModel>: page offsetvalue (from 0, the first when not sent) of the PDF categories,
     * 20 a page (the app sends no itemcount), each with the number of its PDFs.
     */
    Object pdfCategories(Map<String, String> form) {
        List<Object> categories = new ArrayList<>();
        form.putIfAbsent("offsetvalue", "0");
        form.putIfAbsent("itemcount", "20");
        for (JsonObject category : page(items(store, "pdfcats"), form)) {
            Map<String, Object> item = map("_id", b64(text(category, "id")));
            item.put("catname", b64(text(category, "name")));
            item.put("catimg", b64(""));
            item.put("totalc", b64(String.valueOf(matching("pdfs", "catid", text(category, "id")).size())));
            categories.add(item);
        }
        return categories;
    }

    /**
     * List<PdfsModel>: page offsetvalue (from 0) of itemcount PDFs of the category lessonid (sent
     * plain); pdflink is the file's address on this server.
     */
    Object pdfs(Map<String, String> form) {
        List<Object> pdfs = new ArrayList<>();
        for (JsonObject pdf : page(matching("pdfs", "catid", form.get("lessonid")), form)) {
            Map<String, Object> item = map("_id", b64(text(pdf, "id")));
            item.put("title", b64(text(pdf, "title")));
            item.put("detail", b64(text(pdf, "detail")));
            item.put("dated", b64(text(pdf, "dated")));
            item.put("pdflink", b64(System.getProperty("api.base") + "api/v3/pdf/" + text(pdf, "file")));
            pdfs.add(item);
        }
        return pdfs;
    }

    /** A one-page PDF showing the title (ASCII), made at answer time with a correct xref table. */
    static String pdfFile(String title) {
        String page = "BT /F1 12 Tf 20 70 Td (" + title.replaceAll("[^ -~]|[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 144] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + page.length() + " >>\nstream\n" + page + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
    }

    /**
     * "1" when the last favourite that the user posted (addfavorite_api.php, recorded as the JSON
     * array it arrives as, values Base64) for this content type and id has status 1, else "0".
     */
    private String favoriteStatus(String userid, String contype, String id) {
        String status = "0";
        for (Map<String, String> posted : new ArrayList<>(store.records("favorites"))) {
            String body = posted.get(ApiServer.RAW_BODY);
            if (body == null) {
                continue;
            }
            for (JsonElement row : new JsonParser().parse(body).getAsJsonArray()) {
                JsonObject favorite = row.getAsJsonObject();
                if (plain(text(favorite, "userid")).equals(userid) && plain(text(favorite, "contype")).equals(contype)
                        && plain(text(favorite, "qunum")).equals(id)) {
                    status = plain(text(favorite, "status"));
                }
            }
        }
        return status;
    }

    private List<JsonObject> page(List<JsonObject> all, Map<String, String> form) {
        int count = Integer.parseInt(form.get("itemcount"));
        int from = Math.min(all.size(), Integer.parseInt(form.get("offsetvalue")) * count);
        return all.subList(from, Math.min(all.size(), from + count));
    }

    private List<JsonObject> matching(String key, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items(store, key)) {
            if (text(item, field).equals(value)) {
                found.add(item);
            }
        }
        return found;
    }
}
