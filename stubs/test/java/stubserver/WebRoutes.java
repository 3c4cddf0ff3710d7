package stubserver;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The server stand-in's endpoints of the web pages and push: a page to show, and which messages
 * each user has read.
 */
public class WebRoutes {
    private static final Map<StubServer, Map<String, Set<String>>> READ = Collections.synchronizedMap(new WeakHashMap<>());

    public static void register(StubServer server) {
        Map<String, Set<String>> read = new HashMap<>();
        READ.put(server, read);
        server.route("web/notice.html", r -> StubServer.html("通知").getBytes("UTF-8"));
        server.route("i/api/userMessage/setMessageRead", r -> {
            synchronized (read) {
                read.computeIfAbsent(r.user.account, k -> new HashSet<>()).add(r.body.getString("messageLineId"));
            }
            return StubServer.success(true);
        });
    }

    /** The ids of the messages the account has read on this server. */
    public static Set<String> read(StubServer server, String account) {
        Map<String, Set<String>> read = READ.get(server);
        synchronized (read) {
            return new HashSet<>(read.getOrDefault(account, Collections.<String>emptySet()));
        }
    }
}
