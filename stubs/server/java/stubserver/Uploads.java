package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for Qiniu storage: upload tokens for signed-in users, the form upload the Qiniu Android SDK
 * 7.0.9 sends (multipart: token, key, crc32, file), and the stored files served back at /files/<key>.
 * Files are rows of the table "files" (key, mime, data, uid, name, size, created_at).
 */
final class Uploads implements Area {

    private final byte[] mSecret = new byte[20];

    Uploads() {
        new SecureRandom().nextBytes(mSecret);
    }

    @Override
    public void register(Router router, final Store store) {
        // the upload token as plain text: VolleyHelper.getQiNiuToken hands the answer on as it is
        router.add("/qiniu/token", r -> token(r, false));
        router.add("/qiniu/video-token", r -> token(r, true));
        router.add("/qiniu/upload", r -> upload(r, store));
        router.add("/files/", r -> file(r, store));
    }

    /**
     * A token as Qiniu makes them, "access key:signature:policy" (the SDK reads the policy's scope and
     * deadline before it uploads), signed here so that the upload can tell it is ours and still valid.
     */
    private Object token(Req r, boolean video) throws Exception {
        JSONObject user = r.user();
        JSONObject policy = new JSONObject(true);
        policy.put("scope", "quavavio:" + r.param("key", ""));
        policy.put("deadline", Store.now() + 3600);
        policy.put("uid", user.getString("uid"));
        policy.put("video", video);
        String encoded = b64(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        String token = "quavavio:" + b64(sign(encoded)) + ":" + encoded;
        return new Res.Raw(200, "text/plain; charset=utf-8", token.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Stores the file under a key of its own (hash + the extension of the key asked for: the app asks
     * for keys like "jpg" or "avatar.jpg" over and over) and answers as Qiniu does, plus the file's url:
     * {"key", "hash", "url", "previewUrl", "name", "size", "w", "h", "mime"}; errors are {"error"} with
     * Qiniu's HTTP codes. The SDK counts an upload as done only with the X-Reqid header.
     */
    private Object upload(Req r, Store store) throws Exception {
        JSONObject policy = policy(r.param("token", ""));
        Req.Part file = r.file("file");
        String crc = r.param("crc32");
        if (policy == null || policy.getLongValue("deadline") < Store.now()) {
            return error(401, "bad token");
        } else if (file == null || file.data.length == 0) {
            return error(400, "file is empty");
        } else if (crc != null && !crc.equals(String.valueOf(crc32(file.data)))) {
            return error(406, "crc32 not match");
        }
        String asked = r.param("key", file.filename);
        String ext = asked.substring(asked.lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]", "");
        String hash = etag(file.data);
        String key = hash + (ext.isEmpty() ? "" : "." + ext);
        String mime = !file.mime.startsWith("application/octet-stream") ? file.mime
                : "mp4".equalsIgnoreCase(ext) ? "video/mp4" : URLConnection.guessContentTypeFromName(key);
        mime = mime != null ? mime : file.mime;
        store.delete("files", "key", key);
        JSONObject row = new JSONObject(true);
        row.put("key", key);
        row.put("mime", mime);
        row.put("data", file.data);
        row.put("uid", policy.getString("uid"));
        row.put("name", asked);
        row.put("size", file.data.length);
        row.put("created_at", Store.now());
        store.insert("files", row);

        String url = System.getProperty("quavavio.root") + "/files/" + key;
        JSONObject o = new JSONObject(true);
        o.put("key", key);
        o.put("hash", hash);
        o.put("url", url);
        o.put("previewUrl", url);
        o.put("name", asked);
        o.put("size", String.valueOf(file.data.length));
        o.put("mime", mime);
        BufferedImage image = mime.startsWith("image/") ? ImageIO.read(new ByteArrayInputStream(file.data)) : null;
        if (image != null) {
            o.put("w", String.valueOf(image.getWidth()));
            o.put("h", String.valueOf(image.getHeight()));
        }
        Res.Raw raw = Res.json(200, o);
        raw.headers.put("X-Reqid", "stub-" + row.getString("id"));
        return raw;
    }

    /** A stored file, or one of the seed's files (stubs/server/data/files/). */
    private Object file(Req r, Store store) throws Exception {
        JSONObject row = store.find("files", "key", r.tail());
        if (row != null) {
            return new Res.Raw(200, row.getString("mime"), (byte[]) row.get("data"));
        }
        InputStream in = r.tail().contains("..") ? null : Uploads.class.getClassLoader().getResourceAsStream("files/" + r.tail());
        if (in == null) {
            return new Res.Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
        String mime = URLConnection.guessContentTypeFromName(r.tail());
        return new Res.Raw(200, mime != null ? mime : "application/octet-stream", Req.readAll(in));
    }

    /** The policy of one of our tokens, or null for any other text. */
    private JSONObject policy(String token) {
        String[] parts = token.split(":");
        try {
            return parts.length == 3 && Arrays.equals(sign(parts[2]), Base64.getUrlDecoder().decode(parts[1]))
                    ? JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Res.Raw error(int status, String message) {
        JSONObject o = new JSONObject();
        o.put("error", message);
        Res.Raw raw = Res.json(status, o);
        raw.headers.put("X-Reqid", "stub-error");
        return raw;
    }

    private byte[] sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(mSecret, "HmacSHA1"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    /** Qiniu's etag: 0x16 + SHA-1 of the data up to 4 MB; above, 0x96 + SHA-1 of the 4 MB blocks' SHA-1s. */
    private static String etag(byte[] data) throws Exception {
        int block = 4 << 20;
        if (data.length <= block) {
            return b64(prefixed(0x16, MessageDigest.getInstance("SHA-1").digest(data)));
        }
        MessageDigest all = MessageDigest.getInstance("SHA-1");
        for (int from = 0; from < data.length; from += block) {
            MessageDigest one = MessageDigest.getInstance("SHA-1");
            one.update(data, from, Math.min(block, data.length - from));
            all.update(one.digest());
        }
        return b64(prefixed(0x96, all.digest()));
    }

    private static byte[] prefixed(int prefix, byte[] sha1) {
        byte[] out = new byte[sha1.length + 1];
        out[0] = (byte) prefix;
        System.arraycopy(sha1, 0, out, 1, sha1.length);
        return out;
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
