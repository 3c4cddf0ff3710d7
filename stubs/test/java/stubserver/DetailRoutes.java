package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The server stand-in's endpoints of the detail screens: collected messages, business card
 * recognition, channel subscriptions and messages, and each application's messages. Its state is
 * per server; {@link #of} gives it to a test.
 */
public class DetailRoutes {
    private static final Map<StubServer, DetailRoutes> ALL = new WeakHashMap<>();

    /** A channel: its subscribers' accounts and its messages, oldest first. */
    public static class Channel {
        public final String id, name;
        public final Set<String> subscribers = new HashSet<>();
        public final List<JSONObject> messages = new ArrayList<>();

        Channel(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** "account/messageId" of each collected message. */
    public final Set<String> collected = new HashSet<>();
    public final Map<String, Channel> channels = new LinkedHashMap<>();
    /** The messages of each application, by menu id. */
    public final Map<String, List<JSONObject>> appMessages = new HashMap<>();

    public static void register(StubServer server) {
        final DetailRoutes d = new DetailRoutes();
        ALL.put(server, d);
        server.route("i/api/collectMsg", r -> {
            String key = r.user.account + "/" + r.body.optString("messageId");
            boolean changed = "Y".equals(r.body.optString("isCollect")) ? d.collected.add(key) : d.collected.remove(key);
            return StubServer.success(changed);
        });
        server.route("i/api/businessCard/recognize", r -> {
            String card = pngText(Base64.getDecoder().decode(r.body.optString("image")), "card");
            return card == null ? StubServer.success(false).put("message", "未能识别名片")
                    : StubServer.success(true).put("card", new JSONObject(card));
        });
        server.route("i/api/channel/subscriptions", r -> {
            boolean subscribed = "Y".equals(r.body.optString("subscribed"));
            JSONArray rows = new JSONArray();
            for (Channel c : d.channels.values()) {
                if (c.subscribers.contains(r.user.account) == subscribed) {
                    rows.put(new JSONObject().put("channelId", c.id).put("channelName", c.name));
                }
            }
            return StubServer.success(true).put("total", rows.length()).put("rows", rows);
        });
        server.route("i/api/channel/messages", r -> {
            Channel c = d.channels.get(r.body.optString("channelId"));
            return c == null ? StubServer.success(false).put("message", "no such channel")
                    : StubServer.success(true).put("total", c.messages.size()).put("rows", new JSONArray(c.messages));
        });
        server.route("i/api/channel/sendMessage", r -> {
            Channel c = d.channels.get(r.body.optString("channelId"));
            if (c == null || r.body.optString("content").isEmpty()) {
                return StubServer.success(false);
            }
            c.messages.add(new JSONObject().put("content", r.body.getString("content")).put("senderName", r.user.empName)
                    .put("creationDate", String.valueOf(System.currentTimeMillis())));
            return StubServer.success(true);
        });
        server.route("i/api/userMessage/queryByMenuId", r -> {
            List<JSONObject> rows = d.appMessages.get(r.body.optString("menuId"));
            JSONArray array = rows == null ? new JSONArray() : new JSONArray(rows);
            return StubServer.success(true).put("total", array.length()).put("rows", array);
        });
    }

    public static DetailRoutes of(StubServer server) {
        return ALL.get(server);
    }

    public Channel addChannel(String id, String name) {
        Channel channel = new Channel(id, name);
        channels.put(id, channel);
        return channel;
    }

    /**
     * The text of the PNG's tEXt chunk with the keyword, or null when the picture has none.
     */
    static String pngText(byte[] png, String keyword) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(png));
        if (png.length < 8 || in.readLong() != 0x89504E470D0A1A0AL) {
            return null;
        }
        while (in.available() >= 12) {
            byte[] data = new byte[in.readInt()];
            String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
            in.readFully(data);
            in.readInt();
            String text = new String(data, "ISO-8859-1");
            if ("tEXt".equals(type) && text.startsWith(keyword + "\0")) {
                return text.substring(keyword.length() + 1);
            }
        }
        return null;
    }
}
