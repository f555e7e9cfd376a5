// Stand-in for the app's HTTP backend (local development only): the shared services of the base
// layer: image upload.
package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Endpoints of the base layer. Store collections:
 * <ul>
 * <li>{@code upload_tokens}: {token, userToken}: tokens handed out by /image/upload/token/get; an
 * upload must name one in its Authorization header ("token &lt;token&gt;").</li>
 * <li>{@code uploaded_images}: {id, name, bytes, uploadToken}: one record per uploaded picture; its
 * address is answered as imageUrl.</li>
 * <li>{@code short_links}: {url, target}: what /api/original/ answers for a link; a link with no
 * record stands for itself. Each parse asked is kept in {@code url_parses} {url, answer}.</li>
 * </ul>
 */
public final class BaseHandlers {
    private BaseHandlers() {
    }

    public static void register(Router r) {
        // IPhotoRequest (PhotoUploadService): BaseResp envelopes
        r.get("/image/upload/token/get", BaseHandlers::uploadToken);
        r.post("/image/upload", BaseHandlers::imageUpload);
        // UrlParseRequest.parseUrl (UrlParseAction): BaseResp<UrlParseEntity {originalUrl, url}>
        r.post("/api/original/", BaseHandlers::parseUrl);
    }

    private static Object parseUrl(Request req) {
        String url = req.param("url");
        if (url == null || url.isEmpty()) {
            return Wrap.respFail("400", "url is empty");
        }
        Map<String, Object> link = req.store().findFirst("short_links", "url", url);
        String answer = link != null && link.get("target") != null ? String.valueOf(link.get("target")) : url;
        Map<String, Object> asked = new LinkedHashMap<>();
        asked.put("url", url);
        asked.put("answer", answer);
        req.store().add("url_parses", asked);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("originalUrl", url);
        out.put("url", answer);
        return Wrap.resp(out);
    }

    private static Object uploadToken(Request req) {
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("token", UUID.randomUUID().toString().replace("-", ""));
        rec.put("userToken", req.param("token"));
        rec = req.store().add("upload_tokens", rec);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uploadToken", rec.get("token"));
        return Wrap.resp(data);
    }

    private static Object imageUpload(Request req) {
        String auth = req.header("Authorization");
        String token = auth != null && auth.startsWith("token ") ? auth.substring(6).trim() : null;
        if (token == null || req.store().findFirst("upload_tokens", "token", token) == null) {
            return Wrap.respFail("401", "上传凭证无效");
        }
        if (req.body == null || req.body.isEmpty()) {
            return Wrap.respFail("400", "上传图片内容不能为空");
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("name", fileName(req.body));
        rec.put("bytes", req.body.length());
        rec.put("uploadToken", token);
        rec = req.store().add("uploaded_images", rec);
        String host = req.header("Host");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("imageUrl", "http://" + (host == null ? "127.0.0.1:18080" : host)
                + "/static/img/upload-" + rec.get("id") + "?w=300&h=300");
        return Wrap.resp(data);
    }

    /** The filename of the multipart "file" part, or "image.jpg". */
    private static String fileName(String body) {
        int i = body.indexOf("filename=\"");
        if (i < 0) {
            return "image.jpg";
        }
        int end = body.indexOf('"', i + 10);
        return end > i ? body.substring(i + 10, end) : "image.jpg";
    }
}
