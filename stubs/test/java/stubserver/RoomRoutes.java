package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The password room endpoints of the server stand-in (i/api/secretGroup/...), plus the staff
 * list that rooms invite from. Rooms keep their creator, password, members with a joined flag,
 * expiry tag and each user's mute and pin; every answer is worked out from the request and this state.
 */
public class RoomRoutes {
    static final List<String> TAGS = Arrays.asList("1H", "3H", "24H", "1M", "L");
    static final List<String> LABELS = Arrays.asList("一小时", "三小时", "当天有效", "本月有效", "永久有效");
    private static final Map<StubServer, RoomRoutes> ALL = new WeakHashMap<>();

    /** A room; members map user ids to whether they joined. */
    public static class Room {
        public String id, name, password, creator, expireType = "L";
        public final Map<String, Boolean> members = new LinkedHashMap<>();
        public final Set<String> muted = new HashSet<>(), pinned = new HashSet<>();
    }

    interface RoomRoute {
        Object handle(StubServer.Request r, Room room) throws Exception;
    }

    public final Map<String, Room> rooms = new LinkedHashMap<>();
    private final StubServer server;
    private int nextId = 1;


    /** The rooms of a server. */
    public static RoomRoutes of(StubServer server) {
        return ALL.get(server);
    }

    public static void register(StubServer server) {
        ALL.put(server, new RoomRoutes(server));
    }

    /** Makes a room with its creator as the one joined member. */
    public Room addRoom(StubServer.User creator, String password) {
        Room room = new Room();
        room.id = "G" + nextId++;
        room.name = creator.empName + "的密码房";
        room.password = password;
        room.creator = creator.userId;
        room.members.put(creator.userId, true);
        rooms.put(room.id, room);
        return room;
    }

    private RoomRoutes(StubServer server) {
        this.server = server;
        server.route("i/api/staff/list", r -> {
            JSONArray rows = new JSONArray();
            for (StubServer.User u : server.users.values()) {
                rows.put(new JSONObject().put("userId", u.userId).put("empName", u.empName).put("avatar", u.avatar));
            }
            return StubServer.success(true).put("rows", rows);
        });
        server.route("i/api/secretGroup/list", r -> {
            List<Room> mine = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (joined(room, r.user.userId)) {
                    mine.add(room);
                }
            }
            mine.sort((a, b) -> Boolean.compare(b.pinned.contains(r.user.userId), a.pinned.contains(r.user.userId)));
            JSONArray rows = new JSONArray();
            for (Room room : mine) {
                rows.put(new JSONObject().put("groupId", room.id).put("groupName", room.name)
                        .put("password", room.password)
                        .put("top", StubServer.yn(room.pinned.contains(r.user.userId)))
                        .put("isCreator", room.creator.equals(r.user.userId)));
            }
            return StubServer.success(true).put("rows", rows);
        });
        server.route("i/api/secretGroup/create", r -> {
            String password = r.body.optString("password");
            return password.isEmpty() ? fail("请输入房间密码") : info(addRoom(r.user, password));
        });
        room("members", (r, room) -> {
            JSONArray rows = new JSONArray();
            for (Map.Entry<String, Boolean> member : room.members.entrySet()) {
                StubServer.User u = user(member.getKey());
                rows.put(new JSONObject().put("userId", u.userId).put("userName", u.empName).put("avatar", u.avatar)
                        .put("joined", StubServer.yn(member.getValue())));
            }
            return StubServer.success(true).put("rows", rows).put("isCreator", room.creator.equals(r.user.userId));
        });
        room("info", (r, room) -> info(room));
        room("setExpire", (r, room) -> {
            String tag = r.body.optString("expireType");
            if (!room.creator.equals(r.user.userId) || !TAGS.contains(tag)) {
                return fail("无权修改有效期");
            }
            room.expireType = tag;
            return info(room);
        });
        room("setting", (r, room) -> setting(room, r.user.userId));
        room("updateSetting", (r, room) -> {
            flag(room.muted, r.user.userId, r.body.optString("disturb"));
            flag(room.pinned, r.user.userId, r.body.optString("top"));
            return setting(room, r.user.userId);
        });
        room("quit", (r, room) -> {
            if (room.creator.equals(r.user.userId)) {
                return fail("创建者只能解散密码房");
            }
            room.members.remove(r.user.userId);
            return StubServer.success(true);
        });
        room("dismiss", (r, room) -> {
            if (!room.creator.equals(r.user.userId)) {
                return fail("只有创建者可以解散");
            }
            rooms.remove(room.id);
            return StubServer.success(true);
        });
        room("addMembers", (r, room) -> {
            if (!room.password.equals(r.body.optString("password"))) {
                return fail("房间密码错误");
            }
            JSONArray ids = r.body.getJSONArray("userIds");
            for (int i = 0; i < ids.length(); i++) {
                if (user(ids.getString(i)) != null && !room.members.containsKey(ids.getString(i))) {
                    room.members.put(ids.getString(i), false);
                }
            }
            return StubServer.success(true);
        });
        room("removeMembers", (r, room) -> {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < r.body.getJSONArray("userIds").length(); i++) {
                ids.add(r.body.getJSONArray("userIds").getString(i));
            }
            if (!room.creator.equals(r.user.userId) || ids.contains(room.creator)) {
                return fail("不能移除该成员");
            }
            room.members.keySet().removeAll(ids);
            return StubServer.success(true);
        });
    }

    /** A route on a room ("groupId") that the user has joined. */
    private void room(String name, RoomRoute route) {
        server.route("i/api/secretGroup/" + name, r -> {
            Room room = rooms.get(r.body.optString("groupId"));
            return room == null || !joined(room, r.user.userId) ? fail("密码房不存在") : route.handle(r, room);
        });
    }

    private static boolean joined(Room room, String userId) {
        return Boolean.TRUE.equals(room.members.get(userId));
    }

    private StubServer.User user(String userId) {
        for (StubServer.User u : server.users.values()) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    private static void flag(Set<String> set, String userId, String yn) {
        if ("Y".equals(yn)) {
            set.add(userId);
        } else if ("N".equals(yn)) {
            set.remove(userId);
        }
    }

    private static JSONObject info(Room room) throws JSONException {
        return StubServer.rows(new JSONObject().put("groupId", room.id).put("groupName", room.name)
                .put("expireType", room.expireType).put("expireMsg", LABELS.get(TAGS.indexOf(room.expireType))));
    }

    private static JSONObject setting(Room room, String userId) throws JSONException {
        return StubServer.rows(new JSONObject().put("disturb", StubServer.yn(room.muted.contains(userId)))
                .put("top", StubServer.yn(room.pinned.contains(userId))));
    }

    private static JSONObject fail(String message) throws JSONException {
        return StubServer.success(false).put("message", message);
    }
}
