// Stand-in for the app's HTTP backend (local development only): the statistics collector.
package stubs.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The collector the click/page statistics (com.common.stat RemoteService, through
 * OkNetWorkHelper) post to: a form with m_info (the sender) and data (a JSON array of
 * {type, data} records). Collection {@code stat_records}: {type, record, m_info}, one per record.
 */
final class StatHandlers {
    private StatHandlers() {
    }

    static void register(Router r) {
        // Config.MONITOR_URL's path
        r.post("/a/b.jpg", StatHandlers::collect);
    }

    private static Object collect(Request req) {
        String data = req.param("data");
        Map<String, Object> answer = new LinkedHashMap<>();
        Object parsed = data == null || data.isEmpty() ? null : Json.parse(data);
        if (!(parsed instanceof List)) {
            answer.put("ret", false);
            answer.put("msg", "data must be a JSON array");
            return answer;
        }
        int count = 0;
        for (Object item : (List<?>) parsed) {
            Map<String, Object> rec = new LinkedHashMap<>();
            if (item instanceof Map) {
                rec.put("type", ((Map<?, ?>) item).get("type"));
                rec.put("record", ((Map<?, ?>) item).get("data"));
            } else {
                rec.put("record", item);
            }
            rec.put("m_info", req.param("m_info"));
            req.store().add("stat_records", rec);
            count++;
        }
        answer.put("ret", true);
        answer.put("count", count);
        return answer;
    }
}
