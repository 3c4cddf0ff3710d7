package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The application home's part of the server stand-in: the banners and the menu of each
 * organization (with the organization list and the app's version data), the pages of the banners
 * and ONLINE apps, the LOCAL apps' packages (zips built from their entries when asked for) and files
 * to download by URL.
 */
public class HomeRoutes {
    /** Organizations: id, name. The first one is every user's default. */
    static final String[][] ORGS = {{"ORG1", "总公司"}, {"ORG2", "华东分公司"}};
    /** Banners: organization, title, material type (1 content, 2 link), the page it opens. */
    static final String[][] BANNERS = {
            {"ORG1", "公司新闻", "1", "pages/news.html"},
            {"ORG1", "内部招聘", "2", "pages/jobs.html"},
            {"ORG2", "分公司公告", "1", "pages/notice.html"}};
    /** Apps: organization, group, menu id, name, type, flags (D downloaded by default, M under maintenance). */
    static final String[][] MENU = {
            {"ORG1", "办公", "101", "考勤", "ONLINE", ""},
            {"ORG1", "办公", "102", "报销", "LOCAL", ""},
            {"ORG1", "人事", "103", "请假", "LOCAL", "D"},
            {"ORG1", "人事", "104", "薪资", "ONLINE", "M"},
            {"ORG1", "学习", "105", "课程", "LOCAL", ""},
            {"ORG2", "销售", "201", "客户", "ONLINE", ""}};

    private static final Map<StubServer, HomeRoutes> ALL = new WeakHashMap<>();

    public final List<String[]> banners = new ArrayList<>(Arrays.asList(BANNERS));
    public final List<String[]> menu = new ArrayList<>(Arrays.asList(MENU));
    /** The LOCAL apps' packages by menu id: entry name to text. Without one, its download fails. */
    public final Map<String, Map<String, String>> packages = new HashMap<>();
    /** Files served at files/NAME. */
    public final Map<String, byte[]> files = new HashMap<>();
    public String appVersion = "3.0.1", minAppVersion = "1.0.0", appVersionInfo = "修复已知问题";
    private final StubServer server;

    private HomeRoutes(StubServer server) {
        this.server = server;
    }

    public static void register(StubServer server) {
        HomeRoutes home = new HomeRoutes(server);
        ALL.put(server, home);
        server.route("i/api/banner/list", home::banners);
        server.route("i/api/menu/list", home::menu);
        server.route("pages/", home::page);
        for (String[] app : MENU) {
            if (app[4].equals("LOCAL")) {
                Map<String, String> entries = new HashMap<>();
                entries.put("index.html", StubServer.html(app[3]));
                home.packages.put(app[2], entries);
                server.route("apps/" + app[2] + ".zip", r -> home.zip(home.packages.get(app[2])));
            }
        }
        home.addFile("banner.png", home.png());
        home.addFile("hrms.apk", new byte[]{'P', 'K'});
    }

    public static HomeRoutes of(StubServer server) {
        return ALL.get(server);
    }

    public void addFile(String name, byte[] content) {
        files.put(name, content);
        server.route("files/" + name, r -> files.get(name));
    }

    private static String orgOf(StubServer.Request r) {
        return r.body.optString("organizationId", ORGS[0][0]);
    }

    private Object banners(StubServer.Request r) throws JSONException {
        List<Object> rows = new ArrayList<>();
        for (String[] b : banners) {
            if (b[0].equals(orgOf(r))) {
                String url = server.baseUrl() + b[3];
                rows.add(new JSONObject().put("picUrl", server.baseUrl() + "files/banner.png").put("materialTitle", b[1])
                        .put("materialType", b[2]).put(b[2].equals("1") ? "contentRedirectUrl" : "redirectUrl", url));
            }
        }
        return StubServer.rows(rows.toArray());
    }

    private Object menu(StubServer.Request r) throws JSONException {
        String org = orgOf(r);
        JSONObject reply = new JSONObject().put("appVersion", appVersion).put("minAppVersion", minAppVersion)
                .put("appVersionInfo", appVersionInfo).put("appResource", server.baseUrl() + "files/hrms.apk");
        JSONArray orgs = new JSONArray();
        for (String[] o : ORGS) {
            orgs.put(new JSONObject().put("organizationId", o[0]).put("corpName", o[1]));
            if (o[0].equals(org)) {
                reply.put("organizationId", o[0]).put("corpName", o[1]).put("isMasterOrganization", StubServer.yn(o == ORGS[0]));
            }
        }
        if (!reply.has("organizationId")) {
            return null;
        }
        Map<String, JSONArray> groups = new java.util.LinkedHashMap<>();
        for (String[] app : menu) {
            if (app[0].equals(org)) {
                groups.computeIfAbsent(app[1], g -> new JSONArray()).put(app(app));
            }
        }
        JSONArray categories = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            categories.put(new JSONObject().put("cateoryName", group.getKey()).put("categoryIcon", "").put("menus", group.getValue()));
        }
        return reply.put("organizationList", orgs).put("menuCateories", new JSONObject().put("mineMenus", new JSONArray())
                .put("commonsApplication", new JSONArray().put(new JSONObject().put("menus", new JSONArray())))
                .put("categoryMenus", categories));
    }

    /** The page of a banner or of an ONLINE app (pages/MENU_ID.html): its name in a plain HTML page. */
    private byte[] page(StubServer.Request r) throws IOException {
        for (String[] b : banners) {
            if (b[3].equals(r.path)) {
                return StubServer.html(b[1]).getBytes("UTF-8");
            }
        }
        for (String[] app : menu) {
            if (app[4].equals("ONLINE") && r.path.equals("pages/" + app[2] + ".html")) {
                return StubServer.html(app[3]).getBytes("UTF-8");
            }
        }
        return null;
    }

    private JSONObject app(String[] app) throws JSONException {
        boolean local = app[4].equals("LOCAL");
        return new JSONObject().put("menuId", app[2]).put("menuName", app[3]).put("menuType", app[4])
                .put("menuVersion", "1.0").put("menuVersionDesc", "").put("isCoverNavBar", "N").put("menuIcon", "")
                .put("menuResource", server.baseUrl() + (local ? "apps/" + app[2] + ".zip" : "pages/" + app[2] + ".html"))
                .put("menuLocalPath", local ? "index.html" : "").put("defaultDownload", StubServer.yn(app[5].contains("D")))
                .put("maintenanceStatus", app[5].contains("M") ? "start" : "stop")
                .put("maintenanceDescribe", app[5].contains("M") ? app[3] + "系统维护中，预计明天恢复" : "");
    }

    private byte[] zip(Map<String, String> entries) throws IOException {
        if (entries == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(entry.getKey()));
                out.write(entry.getValue().getBytes("UTF-8"));
            }
        }
        return bytes.toByteArray();
    }

    private byte[] png() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
