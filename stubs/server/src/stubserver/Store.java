/*
 * Stand-in for the app's backend server (the hosts in cn.wellerel.api.WelleRelApi and the processors):
 * its data. The catalogue (regions, scenics, spots, relics, explainers, an attested explainer account,
 * contents, routes, banners, magazines) comes from stubs/server/data/catalogue.json; everything users create while it runs
 * (users, tokens, SMS codes, collections, likes, follows, comments, marks, contents, uploaded files)
 * lives here in memory and is gone at the next start. Pictures and audio of the catalogue are
 * generated placeholders (a blank JPEG, a second of silent WAV), named after the ids.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Store {
    // catalogue, flattened; ids are the keys, insertion order is the catalogue's order
    final String updateTime;
    final Map<String, JsonObject> regions = new LinkedHashMap<>();
    final Map<String, JsonObject> explainers = new LinkedHashMap<>();
    final Map<String, JsonObject> scenics = new LinkedHashMap<>();
    final Map<String, JsonObject> spots = new LinkedHashMap<>();     // + scenicId, relicIds
    final Map<String, JsonObject> relics = new LinkedHashMap<>();    // + scenicId, vspotId
    final Map<String, JsonObject> contents = new LinkedHashMap<>();  // + relicId, scenicId, authorId, pic, audio, contentStatus
    final List<JsonObject> lines = new ArrayList<>();                // + scenicId
    final List<JsonObject> banners = new ArrayList<>();
    final Map<String, JsonObject> magazines = new LinkedHashMap<>();
    final Map<String, JsonObject> periods = new LinkedHashMap<>();   // + magazineId, explainerId

    // run-time state
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();   // token -> userId
    final Map<String, String> smsCodes = new ConcurrentHashMap<>(); // "8044:phone" -> code
    final Map<String, Set<String>> collections = new LinkedHashMap<>(); // userId -> relicIds
    final Map<String, Set<String>> wantGo = new LinkedHashMap<>();      // userId -> scenicIds
    final Map<String, Set<String>> follows = new LinkedHashMap<>();     // userId -> explainerIds (or userIds)
    final Map<String, Set<String>> downloads = new LinkedHashMap<>();   // userId -> scenicIds
    final Map<String, Set<String>> relicLikes = new LinkedHashMap<>();  // relicId|explainerId -> userIds
    final Map<String, Set<String>> magLikes = new LinkedHashMap<>();    // periodMagazineId -> userIds
    final List<JsonObject> comments = new ArrayList<>();    // relic comments
    final List<JsonObject> magComments = new ArrayList<>(); // magazine comments
    final List<JsonObject> experts = new ArrayList<>();     // expert notes
    final List<JsonObject> marks = new ArrayList<>();       // '到此一游'

    // media: generated placeholders and uploads, by basename
    final Map<String, byte[]> media = new ConcurrentHashMap<>();
    final Map<String, Path> uploads = new ConcurrentHashMap<>();
    final Path uploadDir;
    private final byte[] jpeg = placeholderJpeg();
    private final byte[] wav = silentWav();
    private final String runTag = Long.toString(System.currentTimeMillis(), 36);
    private int seq = 1000;

    Store(Path catalogue) throws IOException {
        JsonObject cat = JsonParser.parseString(Files.readString(catalogue, StandardCharsets.UTF_8)).getAsJsonObject();
        updateTime = str(cat, "updateTime");
        uploadDir = Files.createTempDirectory("stubserver-uploads");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            for (Path p : uploads.values()) p.toFile().delete();
            uploadDir.toFile().delete();
        }));
        for (JsonElement e : arr(cat, "regions")) put(regions, e, "prvnCode");
        for (JsonElement e : arr(cat, "explainers")) {
            JsonObject x = put(explainers, e, "explainerId");
            x.addProperty("pic", picture(x, "explainerId"));
            x.addProperty("levelIcon", register(str(x, "explainerId") + "_level.jpg", jpeg));
        }
        for (JsonElement e : arr(cat, "users")) put(users, e, "userId"); // accounts the backend attested (userType "1")
        for (JsonElement se : arr(cat, "scenics")) {
            JsonObject s = put(scenics, se, "scenicId");
            String sid = str(s, "scenicId");
            s.addProperty("pic", picture(s, "scenicId"));
            if (!s.has("updateTime")) s.addProperty("updateTime", updateTime);
            for (JsonElement ve : arr(s, "spots")) {
                JsonObject v = put(spots, ve, "vspotId");
                v.addProperty("scenicId", sid);
                JsonArray relicIds = new JsonArray();
                for (JsonElement re : arr(v, "relics")) {
                    JsonObject r = put(relics, re, "relicId");
                    relicIds.add(str(r, "relicId"));
                    r.addProperty("scenicId", sid);
                    r.addProperty("vspotId", str(v, "vspotId"));
                    r.addProperty("pic", picture(r, "relicId"));
                    for (JsonElement xe : arr(r, "explains")) {
                        String author = str(xe.getAsJsonObject(), "explainerId");
                        for (JsonElement ce : arr(xe.getAsJsonObject(), "contents")) {
                            JsonObject c = put(contents, ce, "contentId");
                            c.addProperty("relicId", str(r, "relicId"));
                            c.addProperty("scenicId", sid);
                            c.addProperty("authorId", author);
                            c.addProperty("pic", picture(c, "contentId"));
                            c.addProperty("audio", register(str(c, "contentId").toLowerCase() + ".wav", wav));
                            c.addProperty("contentStatus", "1");
                            c.addProperty("statusDes", "");
                        }
                    }
                    r.remove("explains");
                }
                v.add("relicIds", relicIds);
                v.remove("relics");
            }
            for (JsonElement le : arr(s, "lines")) {
                JsonObject l = le.getAsJsonObject();
                l.addProperty("scenicId", sid);
                lines.add(l);
            }
            s.remove("spots");
            s.remove("lines");
        }
        for (JsonElement e : arr(cat, "banners")) {
            JsonObject b = e.getAsJsonObject();
            b.addProperty("pic", picture(b, "bannerId"));
            banners.add(b);
        }
        for (JsonElement me : arr(cat, "magazines")) {
            JsonObject m = put(magazines, me, "magazineId");
            m.addProperty("pic", picture(m, "magazineId"));
            m.addProperty("thumb", register(str(m, "magazineId").toLowerCase() + "_thumb.jpg", jpeg));
            for (JsonElement pe : arr(m, "periods")) {
                JsonObject p = put(periods, pe, "periodMagazineId");
                p.addProperty("magazineId", str(m, "magazineId"));
                p.addProperty("explainerId", str(m, "explainerId"));
                p.addProperty("pic", picture(p, "periodMagazineId"));
                p.addProperty("thumb", register(str(p, "periodMagazineId").toLowerCase() + "_thumb.jpg", jpeg));
                p.addProperty("audio", register(str(p, "periodMagazineId").toLowerCase() + ".wav", wav));
                if (!p.has("updateTime")) p.addProperty("updateTime", str(p, "createTime"));
            }
            m.remove("periods");
        }
    }

    // ---- ids, time, files

    synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** Keeps an uploaded file under a new unique lower-case basename with the upload's extension. */
    String saveUpload(String filename, byte[] data, String defaultExt) throws IOException {
        String ext = defaultExt;
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        if (dot >= 0 && filename.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) ext = filename.substring(dot + 1).toLowerCase();
        String name = "up" + runTag + nextId("") + "." + ext;
        Path p = uploadDir.resolve(name);
        Files.write(p, data);
        uploads.put(name, p);
        return name;
    }

    /** The bytes of a served file, or null. */
    byte[] file(String name) throws IOException {
        byte[] b = media.get(name);
        if (b != null) return b;
        Path p = uploads.get(name);
        return p == null ? null : Files.readAllBytes(p);
    }

    private String picture(JsonObject o, String idKey) {
        return register(str(o, idKey).toLowerCase() + ".jpg", jpeg);
    }

    private String register(String name, byte[] data) {
        media.put(name.toLowerCase(), data);
        return name.toLowerCase();
    }

    // ---- per-user sets

    static Set<String> set(Map<String, Set<String>> m, String key) {
        return m.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    static int count(Map<String, Set<String>> m, String key) {
        Set<String> s = m.get(key);
        return s == null ? 0 : s.size();
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (phone.equals(str(u, "phoneNum"))) return u;
        return null;
    }

    JsonObject userByThirdPart(String thirdPart) {
        for (JsonObject u : users.values()) if (thirdPart.equals(str(u, "thirdPart"))) return u;
        return null;
    }

    String newToken(String userId) {
        String t = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    // ---- JSON helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    static void inc(JsonObject o, String k, int by) {
        int v = 0;
        try { v = Integer.parseInt(str(o, k)); } catch (NumberFormatException ignored) { }
        o.addProperty(k, String.valueOf(v + by));
    }

    private static JsonObject put(Map<String, JsonObject> m, JsonElement e, String idKey) {
        JsonObject o = e.getAsJsonObject();
        m.put(str(o, idKey), o);
        return o;
    }

    // ---- generated media

    private static byte[] placeholderJpeg() {
        System.setProperty("java.awt.headless", "true");
        try {
            BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xE0E0E0));
            g.fillRect(0, 0, 320, 240);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One second of silence: RIFF/WAVE, PCM 16-bit mono 8 kHz. */
    private static byte[] silentWav() {
        int rate = 8000, dataLen = rate * 2;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + dataLen).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLen).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLen);
        return b.array(); // the samples are already zero
    }
}
