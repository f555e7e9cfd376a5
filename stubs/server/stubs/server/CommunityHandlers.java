// Stand-in for the app's HTTP backend (local development only): endpoints of the community screens.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints the community screens call (PostApi on the v3 root). Answers come from these store
 * collections (seeded from seed.json):
 * <ul>
 * <li>{@code bbs_message_types}: {type, name, logo}; the rows of the message center
 * (61 notify, 62 comment, 63 fans, 64 collect: BbsMsgType).</li>
 * <li>{@code bbs_messages}: {id, type, modeType, title, imageUrl, url, content, sendTime, read};
 * content is the JSON text of MsgContentEntity {userId, nick, headerUrl, info, cover, status}.
 * Listing a type marks its messages read, so the center's unread counts drop.</li>
 * </ul>
 */
public final class CommunityHandlers {
    private CommunityHandlers() {
    }

    public static void register(Router r) {
        // PostRepository.loadBbsMsgCenterList: BaseResp<List<BbsMsgCenterItem>>, offset/pageSize.
        r.post("/sns/message/center", CommunityHandlers::messageCenter);
        // PostRepository.loadBbsMsgListByType: BaseResp<List<MessageEntity>>, type, page (0-based), pageSize.
        r.post("/sns/message/list", CommunityHandlers::messageList);
    }

    private static int intParam(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<Map<String, Object>> messagesOf(Store store, Object type) {
        List<Map<String, Object>> list = new ArrayList<>(store.find("bbs_messages", "type", String.valueOf(type)));
        // newest first: sendTime is epoch ms as text
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> Long.parseLong(String.valueOf(m.getOrDefault("sendTime", "0")))).reversed());
        return list;
    }

    private static Map<String, Object> message(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"id", "modeType", "title", "imageUrl", "url", "content", "sendTime"}) {
            out.put(k, m.get(k));
        }
        return out;
    }

    private static Object messageCenter(Request req) {
        Store store = req.store();
        int offset = intParam(req, "offset", 0);
        int size = intParam(req, "pageSize", 20);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : store.list("bbs_message_types")) {
            List<Map<String, Object>> msgs = messagesOf(store, t.get("type"));
            int unread = 0;
            for (Map<String, Object> m : msgs) {
                if (!Boolean.TRUE.equals(m.get("read"))) {
                    unread++;
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", String.valueOf(t.get("type")));
            row.put("name", t.get("name"));
            row.put("logo", t.get("logo"));
            row.put("hasUnread", unread > 0);
            row.put("unreadSize", unread);
            row.put("lastMessage", msgs.isEmpty() ? null : message(msgs.get(0)));
            rows.add(row);
        }
        return Wrap.resp(rows.subList(Math.min(offset, rows.size()), Math.min(offset + size, rows.size())));
    }

    private static Object messageList(Request req) {
        Store store = req.store();
        String type = req.param("type", "");
        int page = intParam(req, "page", 0);
        int size = intParam(req, "pageSize", 20);
        List<Map<String, Object>> msgs = messagesOf(store, type);
        int from = Math.min(page * size, msgs.size());
        int to = Math.min(from + size, msgs.size());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : msgs.subList(from, to)) {
            out.add(message(m));
            if (!Boolean.TRUE.equals(m.get("read"))) {
                Map<String, Object> read = new LinkedHashMap<>();
                read.put("read", true);
                store.update("bbs_messages", m.get("id"), read);
            }
        }
        return Wrap.resp(out);
    }
}
